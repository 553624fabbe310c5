/*
 * Wraps one interstitial ad: it is created and requested on the UI thread at construction, shown
 * on demand, and replaced by a fresh object that is requested again each time it closes. show
 * waits 120 seconds after the last close, while showAlways skips that wait and requests a new ad
 * when none is ready.
 */
package sk.minotra.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class FullScreenAd extends AdListener {

	private Activity act;
	private Context context;

	private InterstitialAd interstitial;

	private String adID;
	
	boolean wasVisible = false;
	
	public long closeAdTimeMillis = 0;
	
	OnFullscrenCloseListener onCloseListener = null;

	public FullScreenAd(final Activity act, final Context context, final String adId) {

		this.act = act;
		this.context = context;
		this.adID = adId;

		act.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// Create the interstitial.

				interstitial = new InterstitialAd(context);

				interstitial.setAdUnitId(adId);

			}
		});

		// Posted after the creation Runnable, so loadAd finds interstitial already set; its null
		// check rebuilds the object after onAdClosed clears it.
		loadAd();

	}

	// onFullScreenCLoseListener
	
	public void setOnCloseListener(OnFullscrenCloseListener listener) {
    	
    	onCloseListener = listener;
    	
    }
	
	
	private void loadAd() {
		
		act.runOnUiThread(new Runnable() {

			public void run() {

				AdRequest adRequest = new AdRequest.Builder().
				    addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").
			    	addTestDevice("C57C0799624363021685C865834372AE").				    
			    build();
				
				if(interstitial == null) {
				interstitial = new InterstitialAd(context);

				interstitial.setAdUnitId(adID);
				}

				
				interstitial.loadAd(adRequest);

				interstitial.setAdListener(getFullScreenAd());

				
				
				
			

			}
		});
	}

	private FullScreenAd getFullScreenAd() {

		return this;

	}
	
	public void show() {
		
		// Whole seconds since the last close. With the starting value 0, the first call passes;
		// after a close, 120.9 s gives 120 and is skipped, while 121 s shows the ad.
		long timeSinceCloseAd = ((System.currentTimeMillis() - closeAdTimeMillis)/1000);
		if(timeSinceCloseAd > 120) {
			
			act.runOnUiThread(new Runnable() {
				
				public void run() {

					// If nothing is loaded, this call does nothing and requests no ad.
					if (interstitial.isLoaded()) {

						interstitial.show();



					} 

				}
			});
		}
	}
	
		public void showAlways() {
		
		act.runOnUiThread(new Runnable() {
			
			public void run() {

				if (interstitial.isLoaded()) {

					interstitial.show();



				} else {

					loadAd();

				}

			}
		});
	}
		
		
	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		
		Log.d("FULLSCREENAD", "fullscreenad loaded!");
	}
	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
	}

	@Override
	public void onAdClosed() {
	
		Log.i("FULLSCREENAD","CLOSED");
		
		closeAdTimeMillis = System.currentTimeMillis();
		super.onAdClosed();
		// Clearing the field makes loadAd build a new InterstitialAd with the stored unit id
		// before it sends the request.
		interstitial = null;

		loadAd();
		
		if(onCloseListener != null) {
			
			onCloseListener.doThisOnClose();
			
		}
		
	
		
	}


}
