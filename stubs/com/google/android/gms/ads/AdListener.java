// Stand-in for the ads SDK, a service that is not rebuilt here: the interstitial's callbacks.
// c() is called when the interstitial closes.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
