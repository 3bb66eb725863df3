// Stand-in for the Facebook SDK (an AAR not on Maven Central), a plain sign-in: an error of the
// SDK.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
