// Stand-in for Google Mobile Ads (an AAR not on Maven Central): hears that initialisation ended.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
