/*
 * Stand-in for the Google Mobile Ads SDK's AdListener: no ad service is rebuilt here; the stand-in
 * ads only report what a loaded or closed ad would report.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
