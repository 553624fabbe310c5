/*
 * Keeps one banner ad in a separate window over the activity, hidden at first, with a close button
 * laid on it, and shows or hides that window on request. The constructor posts the view and window
 * setup to the UI thread, then startCache posts the ad request; both use runOnUiThread, so the
 * setup runs first and adView exists when the request is made. The visible and closed flags change
 * on the caller's thread while the matching view change is posted. closeAd sets closed, which
 * blocks showAd until forceShowAd clears it at least 20 seconds later.
 */
package sk.minotra.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAd extends AdListener {
	private Activity act;
	private Context context;
	private RelativeLayout adLayout;
	
	private AdView adView;
	private View.OnClickListener closeViewListener;

	private boolean visible = false;
	private boolean closed;
	
	/**
	 * Epoch milliseconds of the last closeAd; until then it is 0, which makes the first
	 * forceShowAd see a huge gap and pass its check.
	 */
	public long closeAdTimeMillis = 0;
	
	private RelativeLayout rootLayout;

	private boolean show;

	


	public BannerAd(final Activity act, final Context context, final String publisherId, final int gravity, final int closeViewIcon, final View.OnClickListener closeViewListener) {
		


		this.act = act;
		this.context = context;
		// Stored before the UI post because CloseView, an inner class, reads this field when the
		// posted Runnable creates it.
		this.closeViewListener = closeViewListener;

		show = false;

		
		act.runOnUiThread(new Runnable() {
			

			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				
				
				//Creates the ad View

				adView = new AdView(act.getBaseContext());
				adView.setAdSize(AdSize.BANNER);
				adView.setAdUnitId(publisherId);

				adView.setId(150679);

				 //Looks up the root Layout
			

				setRootLayout( (RelativeLayout) act.findViewById(790615));


			

				adLayout = new RelativeLayout(context);
				adLayout.setBackgroundColor(Color.TRANSPARENT);
				adLayout.addView(adView);
				adLayout.addView(new CloseView(context, closeViewIcon));

				WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

				windowParams.y = 0;
				windowParams.x = 0;
				windowParams.gravity = gravity;
				windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
				windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
				windowParams.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN);
				windowParams.format = PixelFormat.TRANSLUCENT;
				windowParams.windowAnimations = 0;

				WindowManager wm = act.getWindowManager();
				wm.addView(adLayout, windowParams);
				// The window is added right away but left GONE, so showAd only has to change
				// visibility instead of adding a view.
				adLayout.setVisibility(View.GONE);
				
			

			}
		});

		startCache();

		
	}

	private void startCache() {
		act.runOnUiThread(new Runnable() {

			public void run() {
				AdRequest adRequest = new AdRequest.Builder().
			    addTestDevice("1901B34B31C3E8965AB30B4330A8C1DB").
			    addTestDevice("C57C0799624363021685C865834372AE").
			    build();

				// getBannerAd is used because this inside the Runnable names the Runnable, not the
				// BannerAd that must receive the load callbacks.
				adView.setAdListener(getBannerAd());
				adView.loadAd(adRequest);
				
				

			}
		});

	}

	public void pause() {
		if (adView != null)
			adView.pause();
	}

	public void resume() {
		if (adView != null)
			adView.resume();
	}

	public void destroy() {
		if (adView != null)
			adView.destroy();
		if (adLayout != null)
			act.getWindowManager().removeView(adLayout);
	}

	private class CloseView extends Button {

		Bitmap closeBtn;

		public CloseView(Context context, int res) {
			super(context);

			// The bitmap is decoded only to read its pixel size, which caps the button's size to
			// that of the icon used as its background.
			closeBtn = BitmapFactory.decodeResource(this.getResources(), res);
			
			this.setBackgroundResource(res);

			this.setMaxHeight(closeBtn.getHeight());
			this.setMaxWidth(closeBtn.getWidth());
			
			this.setOnClickListener(closeViewListener);
			
			
			

		}
	}
	
	private BannerAd getBannerAd() {

		return this;

	}
	
	public void forceShowAd(final Context context) {
		
		
	
		
		// Whole seconds, truncated: closed 19.9 s ago gives 19, which fails the > 19 test; 20.0 s
		// gives 20 and the ad may show.
		long timeSinceLastClose = ((System.currentTimeMillis() - closeAdTimeMillis)/1000);
		
		if (timeSinceLastClose > (20 - 1)) {
			closed = false;
			if(context != null) showAd(context);
		}
		
		
		
		
	}

	public void showAd(final Context context) {

	
		// visible is set before the posted change runs, so a second call made in between posts
		// nothing.
		if(!visible && !closed){
			visible = true;
			
			if (act != null) {
				act.runOnUiThread(new Runnable() {

				

					public void run() {
						
						if(adLayout != null){
							
							adLayout.setVisibility(View.VISIBLE);
							adLayout.bringToFront();
							
						
						} 
					}
				});
			
			}
			
		}
	}

	public boolean isVisible() {

		
		return  (adLayout.getVisibility() == View.VISIBLE? true : false);
	}
	
	public void closeAd() {

		// The timestamp feeds the wait in forceShowAd, the only method that clears closed again.
		closed =  true;
		closeAdTimeMillis = System.currentTimeMillis();
		hideAd();


	}

	public void hideAd() {

		if(visible){
			
			visible = false;
			if (act != null) {
				act.runOnUiThread(new Runnable() {

					@Override
					public void run() {

					
							if(adLayout != null){
								
								adLayout.setVisibility(View.GONE);
								
								
							}					

					}
				});
			
			}
		}
	}
	
	boolean destroyed = false;

	public void destroyAd() {
		
	
		
		destroyed = true;

		
		
	}

	@Override
	public void onAdLoaded() {

		
		// destroyAd only sets the flag checked here; it stops later loads from showing the ad but
		// leaves the window in place, which destroy removes.
		if (destroyed == false && show) {
			showAd(context);
		}
		
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		
		// retry on internal error, invalid request or no fill
		if(errorCode == 3 || errorCode == 1|| errorCode == 0 ) {
			// Any other error code ends loading with no new request.
			startCache();
			
		}
		

	}
	
	public RelativeLayout getRootLayout() {
		return rootLayout;
	}

	public void setRootLayout(RelativeLayout rootLayout) {
		this.rootLayout = rootLayout;
	}

	

}
