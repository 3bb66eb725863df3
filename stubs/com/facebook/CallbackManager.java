// Stand-in for the Facebook SDK (an AAR not on Maven Central), a plain sign-in: hands activity
// results to the SDK's dialogs. The stand-in's sign-in and dialogs answer at once, so no result is
// left for it.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
