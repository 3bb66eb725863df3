// Stand-in for Firebase (AARs not on Maven Central): messaging's registration token of this
// install, made once.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseMessaging {

    private static final FirebaseMessaging sInstance = new FirebaseMessaging();

    private String token;

    public static FirebaseMessaging getInstance() {
        return sInstance;
    }

    public synchronized Task<String> getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        return new Task<>(token, null);
    }
}
