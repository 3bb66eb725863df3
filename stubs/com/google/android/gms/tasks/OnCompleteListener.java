// Stand-in for Google Play services tasks (an AAR not on Maven Central): hears that a task ended.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
