// Stand-in for Google Mobile Ads (an AAR not on Maven Central): the state of initialisation.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
