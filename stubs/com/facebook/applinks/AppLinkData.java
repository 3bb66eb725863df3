// Stand-in for the Facebook SDK (an AAR not on Maven Central), a plain sign-in: deferred app links;
// this install has none.
package com.facebook.applinks;

import android.content.Context;
import android.util.Log;

public class AppLinkData {

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        Log.d("AppLinkData", "deferred app link data asked for " + context.getPackageName() + ": none");
        completionHandler.onDeferredAppLinkDataFetched(null);
    }
}
