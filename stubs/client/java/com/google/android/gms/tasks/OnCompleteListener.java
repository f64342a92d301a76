// Stand-in for Google Play services' tasks OnCompleteListener (the on-device host is absent under Robolectric).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
