// Stand-in for the Facebook SDK (an AAR not on Maven Central), a plain sign-in: why a Graph request
// failed.
package com.facebook;

public final class FacebookRequestError {

    private final String errorMessage;

    FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
