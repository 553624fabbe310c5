/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest: no ad service is rebuilt here, so a request
 * carries nothing.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.mediation.admob.AdMobExtras;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		/**
		 * Ignored in this stub; the SDK's builder records the test device.
		 */
		public Builder addNetworkExtras(AdMobExtras extras) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
