// Stand-in for Firebase (AARs not on Maven Central): a message: its sender under "from" and
// its data under the other keys of a Bundle.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            if (!key.equals("from")) {
                data.put(key, String.valueOf(bundle.get(key)));
            }
        }
        return data;
    }
}
