// Stand-in for the Facebook SDK (an AAR not on Maven Central), a plain sign-in: sends a game
// request under a new request id; a request without a message is an error.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog {

    private static long sLastRequestId = System.currentTimeMillis();

    private FacebookCallback<Result> callback;

    public GameRequestDialog(Activity activity) {
    }

    public static final class Result {
        private final String requestId;

        Result(String requestId) {
            this.requestId = requestId;
        }

        public String getRequestId() {
            return requestId;
        }
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    public void show(GameRequestContent content) {
        if (content.getMessage() == null || content.getMessage().isEmpty()) {
            callback.onError(new FacebookException("Must specify a message for the request"));
            return;
        }
        String requestId = String.valueOf(++sLastRequestId);
        Log.d("GameRequestDialog", "request " + requestId + " sent: " + content);
        callback.onSuccess(new Result(requestId));
    }
}
