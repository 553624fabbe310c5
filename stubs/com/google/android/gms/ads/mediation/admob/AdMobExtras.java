/*
 * Stand-in for the Google Mobile Ads SDK's AdMobExtras: no ad service is rebuilt here; the extras
 * are dropped.
 */
package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

public final class AdMobExtras {

	public AdMobExtras(Bundle extras) {
	}
}
