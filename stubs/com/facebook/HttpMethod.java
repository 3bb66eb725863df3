// Stand-in for the Facebook SDK (an AAR not on Maven Central), a plain sign-in: a Graph request's
// method.
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}
