// Stand-in for the Facebook SDK (an AAR not on Maven Central), a plain sign-in: hears how a sign-in
// or a dialog ended.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
