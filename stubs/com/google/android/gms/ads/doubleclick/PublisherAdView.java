/*
 * Stand-in for the Google Mobile Ads SDK's PublisherAdView: no ad service is rebuilt here. It is
 * the placeholder banner of AdView, and loading always succeeds at once.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class PublisherAdView extends AdView {

	public PublisherAdView(Context context) {
		super(context);
	}

	/**
	 * Keeps only the first size; the SDK accepts all listed sizes.
	 */
	public void setAdSizes(AdSize... adSizes) {
		setAdSize(adSizes[0]);
	}

	public void loadAd(PublisherAdRequest adRequest) {
		loadAd((com.google.android.gms.ads.AdRequest) null);
	}
}
