/*
 * Shows a banner ad from the Google Mobile Ads SDK in a separate overlay window pinned to the top
 * of the activity, unless a content provider reports the app as owned. The constructor builds the
 * ad view, a close button and a bundle of installer, partner and package-version values sent as
 * network extras, adds the window hidden and starts loading. showAd, hideAd and closeAd then
 * switch the window's visibility on the UI thread, guarded by the visible and closed flags.
 * Closing records a time that forceShowAd waits out before showing again.
 */
package sk.minotra.ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.util.List;

public class WildTangentBannerAd {
	private final String wildTangentAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
	private static final String TAG="WILDTANGENTBANNERAD";
	
	PublisherAdView adView;
	RelativeLayout adLayout;
	RelativeLayout rootLayout;
	
	/**
	 * visible holds the last requested state on the calling thread, which can run ahead of the
	 * view's real visibility set later on the UI thread.
	 */
	private boolean visible=false;
	private boolean closed;
	/**
	 * Time of the last user close in epoch milliseconds; starting at 0 lets the first forceShowAd
	 * pass its wait.
	 */
	public long closeAdTimeMillis = 0;
	
	private Context context;
	private Activity act;
	
	public WildTangentBannerAd(Context c) {
		context = c;
		// The Context must be an Activity or this cast throws; the activity supplies the UI thread
		// and window manager used below.
		act = (Activity) c;
		
		// For an owned app nothing is built and adLayout stays null, so every later method checks
		// adLayout before touching views.
		if(!isOwned(act.getPackageName())) {
			// Views are created on the UI thread after the constructor returns, so an immediate
			// showAd may still find adLayout null.
			act.runOnUiThread(new Runnable() {
			    @Override
			    public void run() {

					adView = new PublisherAdView(context);
					adView.setAdUnitId(wildTangentAdUnitId);
					adView.setAdSizes(AdSize.SMART_BANNER);
					
					// Each lookup falls back to "na", the value the wti check compares against.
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

					adLayout = new RelativeLayout(context);
			
					RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
	                        RelativeLayout.LayoutParams.WRAP_CONTENT,
	                        RelativeLayout.LayoutParams.WRAP_CONTENT);
					relParams.leftMargin = 0;
		            relParams.rightMargin = 0;
					
					adLayout.setBackgroundColor(0x00000000);
					adLayout.addView(adView, relParams);
					// No layout rules are given, so the close button sits at the layout's top-left
					// corner over the ad.
					adLayout.addView(new CloseView(context, R.drawable.close));

					WindowManager wm = ((Activity)context).getWindowManager();
				    WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
				    wmParams.y = 0;
				    wmParams.x = 0;
				    wmParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
				    wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
				    wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
				    // Not focusable and not touch-modal, so key input stays with the activity and
				    // touches outside the banner pass through to it.
				    wmParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				    wmParams.format = PixelFormat.TRANSLUCENT;
				    wmParams.windowAnimations = 0;				  
				    wm.addView(adLayout, wmParams);				  
				    // The window starts hidden while the ad loads; only showAd makes it visible.
				    adLayout.setVisibility(View.GONE);
					adView.loadAd(new PublisherAdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").addNetworkExtras(new AdMobExtras(bundle)).build());
			    }
			});
		}
	}
	
	public PublisherAdView getadAdView() {
		return adView;
	}
	
	/**
	 * For the host's onDestroy: removes the overlay window and destroys the ad view.
	 */
	public void destroy() {
		act.runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    	// Null when the app was owned, so there is no window to remove.
		    	if (adLayout != null) {
		    		act.getWindowManager().removeView(adLayout);
		    		adView.destroy();
		    	}
		    }
		});
	}
	
	public void forceShowAd() {
		// Whole seconds since the last close; at 19,999 ms this is 19 and nothing happens, at
		// 20,000 ms it is 20 and the ad shows.
		long timeFromLastAd = (System.currentTimeMillis() - closeAdTimeMillis)/1000;
		if (timeFromLastAd > 19) {
			closed = false;
			showAd();
		}
	}
	
	public void showAd() {
		// A user close keeps the banner hidden until forceShowAd clears closed.
		if (visible || closed) {
			return;
		}
						
		// Set before posting so repeated calls return early even before the UI task runs.
		visible = true;
		if (act != null) {
			act.runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
			    	if (adLayout != null) {
			    		adLayout.setVisibility(View.VISIBLE);  
			    		adLayout.bringToFront();
			    	}
			    }
			});
		}
	}
	
	public boolean isVisible() {
		// Reads the view itself, so it stays false for an owned app even after showAd set visible.
		return adLayout != null && adLayout.getVisibility() == View.VISIBLE;
	}
	
	public void closeAd() {
		closed = true;
		// Starts the 20-second wait checked by forceShowAd.
		closeAdTimeMillis = System.currentTimeMillis();
		hideAd();
	}
	
	public void hideAd() {
		if (!visible) {
			return;
		}
		
		visible = false;
		if (act != null) {
			act.runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
			    	if (adLayout != null)
			    		adLayout.setVisibility(View.GONE);  
			    }
			});
		}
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
	
	/**
	 * Scans all installed packages for an exact name match and returns its versionCode as text, or
	 * "na" if none matches.
	 */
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
	    // A null or empty installer name becomes "na".
	    String installer = act.getPackageManager().getInstallerPackageName(act.getPackageName());
	    if(installer == null || installer.isEmpty())
	    	installer = "na";
	    logInfo("getInstallerPackage() : " + installer);
	    return installer;
	}
	
	/**
	 * Uses the drawable as background; zero minimums with maximums equal to the bitmap's size keep
	 * the button at the image's dimensions.
	 */
	private class CloseView extends Button {
		Bitmap closeBtn;
		public CloseView(Context context, int closeButtonid) {
			super(context);
			closeBtn = BitmapFactory.decodeResource(getResources(), closeButtonid);
			setBackgroundResource(closeButtonid);
			setMinHeight(0);
			setMinWidth(0);
			setMaxHeight(closeBtn.getHeight());
			setMaxWidth(closeBtn.getWidth());
			this.invalidate();
			
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Routes through closeAd, so a tap both hides the banner and starts its wait.
					closeAd();
				}
			});
		}
	}
	
	/**
	 * Variant that draws the bitmap as the button image, scaled to fit, with no background.
	 */
	private class CloseViewTest extends ImageButton {
		Bitmap closeBtn;
		public CloseViewTest(Context context, int closeButtonid) {
			super(context);
			closeBtn = BitmapFactory.decodeResource(getResources(), closeButtonid);
			setImageBitmap(closeBtn);
			setScaleType(ImageView.ScaleType.FIT_CENTER);
			setAdjustViewBounds(true);
			setBackground(null);
			this.invalidate();
			
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					closeAd();
				}
			});
		}
	}
	
	private View.OnClickListener closeViewListener;
	
	private static void logInfo(String message)
	{
		Log.i(TAG,message);
	}
	
	/**
	 * True only when the provider's first matching row parses as "true" (any case); no row,
	 * another value or an exception gives false, so ads go ahead.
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
