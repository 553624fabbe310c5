/*
 * Shows an interstitial ad from the Google Mobile Ads SDK, with this object as the ad's listener.
 * The constructor stamps the current time as the last close and posts loadAd, which does nothing
 * for owned apps and otherwise creates the interstitial once and requests an ad with the same
 * network extras as the banner. The three show methods differ only in gating: show needs more than
 * 120 seconds since the last close, showAlwaysAfterTime also accepts an earlier pass, showAlways
 * has no gate. onAdClosed records the close time and loads the next ad.
 */
package sk.minotra.ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.util.List;

public class WildTangentFullscreenAd extends AdListener {
	private final String wildTangentAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	/**
	 * Static, so shared by every instance; true from a show until onAdClosed.
	 */
	public static boolean adWasCreated = false;
	
	InterstitialAd interstitial;
	RelativeLayout adLayout;
	RelativeLayout rootLayout;
	
    public long closeAdTimeMillis = 0;
    
	private Context context;
	private Activity act;
	
	private final String TAG = "WILDTANGENTFULLSCREEN";
	
	/**
	 * Once any timed check has passed, showAlwaysAfterTime skips the wait; nothing in this class
	 * sets it back to false.
	 */
	boolean ignoreTime = false;
	
	public WildTangentFullscreenAd(Context c) {
		context = c;
		act = (Activity) c;
		

		// Counting from construction means the first timed show waits the full interval, e.g. a
		// show 60 seconds after start is skipped.
		closeAdTimeMillis = System.currentTimeMillis();

			
		act.runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    	loadAd();
		    }
		});
	}
	
	public WildTangentFullscreenAd getWildTangentFullscreenAd() {
		return this;
	}
	
	public void show() {
		long timeFromLastAd = (System.currentTimeMillis() - closeAdTimeMillis)/1000;
		logInfo("Time from last ad: " + timeFromLastAd);
		// Integer seconds, so 120,999 ms gives 120 and is still skipped; 121 seconds is the first
		// that passes.
		if (timeFromLastAd > 120) {
			ignoreTime = true;
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
		            if (interstitial != null && interstitial.isLoaded()) {
		            	interstitial.show();
		            	adWasCreated = true;
		            } else {
		            	logInfo("AD NOT LOADED!");
		            	// Showing never waits for a load; this only starts a request, so a later
		            	// call shows the ad once it is ready.
		            	loadAd();
		            }
		         }
			});
		}
	}
	
	public void showAlwaysAfterTime() {
		long timeFromLastAd = (System.currentTimeMillis() - closeAdTimeMillis)/1000;
		logInfo("Time from last ad: " + timeFromLastAd);
		if (timeFromLastAd > 120 || ignoreTime) {
			ignoreTime = true;
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
		            if (interstitial != null && interstitial.isLoaded()) {
		            	interstitial.show();
		            	adWasCreated = true;
		            } else {
		            	logInfo("AD NOT LOADED!");
		            	loadAd();
		            }
		         }
			});
		}
	}
	
	public void showAlways() {		
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
	            if (interstitial != null && interstitial.isLoaded()) {
	            	interstitial.show();
	            	adWasCreated = true;
	            } else {
	            	logInfo("AD NOT LOADED!");
	            	loadAd();
	            }
	         }
		});
	}
	
	private void loadAd() {
		// For an owned app interstitial stays null, so every show call logs and calls here again
		// without effect.
		if (!isOwned(act.getPackageName())) {
			// From the constructor's posted task this is already the UI thread, so runOnUiThread
			// runs the body at once.
			act.runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
			    	
			    	// One interstitial is kept and reused for every later request.
			    	if (interstitial == null) {
			    		interstitial = new InterstitialAd(act);
				        interstitial.setAdUnitId(wildTangentAdUnitId);
			    	}
			    	
			    	String isrc = getInstallerPackage();
					String dp = getPartner("com.wildtangent.android.provider.propertyprovider", context);
					String ap = getPartner("com.ampsvc.providers.propertyprovider", context);
					Bundle bundle = new Bundle();
					bundle.putString("agsv", getPackageVersion("com.wildtangent.android", context));
					bundle.putString("ampv", getPackageVersion("com.ampsvc.android", context));
					bundle.putString("ap", ap);
					bundle.putString("dp", dp);
					bundle.putString("isrc", isrc);
					bundle.putString("pkg", act.getPackageName());
					// true when there is no installer but a partner id is present
					bundle.putString("wti", isrc.equals("na") && (!dp.equals("na") || !ap.equals("na")) ? "true" : "false");
					
			    	AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").addNetworkExtras(new AdMobExtras(bundle)).build();
			    	interstitial.loadAd(adRequest);
			    	// Set after the request is made; each call sets it again to this same object.
			    	interstitial.setAdListener(getWildTangentFullscreenAd());
			    }
			});
		}
	}
	
	@Override
	public void onAdClosed() {
		Log.i("FULLSCREENAD", "CLOSED");
		// Restarts the 120-second wait used by show and showAlwaysAfterTime.
		closeAdTimeMillis = System.currentTimeMillis();
		adWasCreated = false;
		super.onAdClosed();
		// Requests the next ad right away so it can be loaded by the next show.
		loadAd();
	}
	
	/**
	 * Returns the "dp" column of the provider's first row, or "na" when the provider is missing,
	 * empty or throws.
	 */
	private String getPartner(String authority, Context context) {
		String dp = "na";
		try {
		    Cursor cursor = context.getContentResolver()
		        .query(Uri.parse("content://" + authority + "/dp"),
		            new String[] { "dp" }, null, null, null);
		
		    if (cursor != null && cursor.moveToFirst()) {
		    	int columnIndex = cursor.getColumnIndex("dp");
		    	dp = cursor.getString(columnIndex);
		    }
		    if (cursor != null)
		    	cursor.close();
		} catch (Exception e) {
		    // Provider unavailable; keep the default
	    }
		return dp;
	}
	
	private String getPackageVersion(String packageName, Context context) {
		String version = "na";
	    try {
	    	List<PackageInfo> appList = context.getPackageManager().getInstalledPackages(0);
	    		
	        for ( PackageInfo appInfo : appList ) { 
	            if ( appInfo.packageName.equals(packageName) ) { 
	            	version = Integer.toString(appInfo.versionCode);
	                break;
	            }
	        }
	    } catch (Exception e) {
	    	// Ignored; keep the default
	    }
	    return version;
	}
	
	public String getInstallerPackage() {
	    String installer = act.getPackageManager().getInstallerPackageName(act.getPackageName());
	    if(installer == null || installer.isEmpty())
	    	installer = "na";
	    logInfo("getInstallerPackage() : " + installer);
	    return installer;
	}
	
	private void logInfo(String message)
	{
		Log.i(TAG,message);
	}
	
	/**
	 * True only when the first matching row parses as "true"; no row, another value or an
	 * exception gives false, so loading goes ahead.
	 */
	public boolean isOwned(String packageName) {
		boolean b = false;
		final Uri CONTENT_URI = Uri.parse("content://com.wildtangent.android.provider.propertyprovider/ownership");
		try {
		    String[] projection = new String[]{"package_name"};
		    String selection = "package_name = ?"; 
		    String[] parameters = new String[]{packageName};
		
		    Cursor cursor = context.getContentResolver().query(CONTENT_URI,
		        projection, selection, parameters, null);
		    
		    if (cursor != null && cursor.moveToFirst()) {
		        b = Boolean.parseBoolean(cursor.getString(0));
		    }
		} catch (Exception e) {
			Log.e(TAG, "IS OWNED EXCEPTION: " + e);
		}
			
		return b;
	}
}
