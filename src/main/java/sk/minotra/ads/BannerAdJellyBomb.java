/*
 * Keeps one banner ad in its own window above the activity, hidden until shown, with an icon-only
 * close button laid over the banner's top-left corner. View and window setup is posted to the UI
 * thread first, and startCache then posts the ad request, so adView exists by the time the request
 * is built. Show and hide requests change the visible and closed flags on the caller's thread and
 * post the view change. After closeAd, showAd stays blocked until forceShowAd, called 20 or more
 * seconds later, clears the block.
 */
package sk.minotra.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAdJellyBomb extends AdListener {
	private Activity act;
	private Context context;
	private RelativeLayout adLayout;
	
	private AdView adView;
	private View.OnClickListener closeViewListener;

	private boolean visible = false;
	private boolean closed;
	
	public long closeAdTimeMillis = 0;
	
	private RelativeLayout rootLayout;

	private boolean show;

	public BannerAdJellyBomb(final Activity act, final Context context, final String publisherId, final int gravity, final int closeViewIcon, final View.OnClickListener closeViewListener) {
		


		this.act = act;
		this.context = context;
		// Assigned before the UI post because CloseView2, an inner class, reads it when the posted
		// setup builds the close button.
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


			

				// Both children go into a RelativeLayout with no positioning rules, so each starts
				// at its top-left corner, and the close button, added second, is drawn over the
				// banner.
				adLayout = new RelativeLayout(context);
				adLayout.setBackgroundColor(Color.TRANSPARENT);
							
				
				adLayout.addView(adView);
				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

				      // Margins are in pixels, so the dp values are scaled by density and
				      // truncated. At density 2.0 the offsets are -10 and -16 px, and at 1.5 they
				      // are -7 and -12 px, moving the button up and to the left.
				      DisplayMetrics metrics = context.getResources().getDisplayMetrics();
				      float logicalDensity = metrics.density;
				      p.topMargin = (int) (-5*logicalDensity);
				      p.leftMargin = (int) (-8*logicalDensity);
					
				
				
				
				adLayout.addView(new CloseView2(context, closeViewIcon),p);
	

				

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
				// Added now but left GONE, so later showAd calls only change visibility.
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
	
				// getBannerAd supplies the outer object, because this here is the Runnable.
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

			closeBtn = BitmapFactory.decodeResource(this.getResources(), res);
			
			this.setBackgroundResource(res);
			
			this.setMaxHeight(closeBtn.getHeight());
			this.setMaxWidth(closeBtn.getWidth());
			
			this.setOnClickListener(closeViewListener);
			
		}
	}
	
	private class CloseView2 extends ImageButton {


		Bitmap closeBtn;

		@SuppressWarnings("deprecation")
		public CloseView2(Context context, int res) {
			super(context);

			// Decoded only to read the icon's pixel size for the max width and height below.
			closeBtn = BitmapFactory.decodeResource(this.getResources(), res);
			
			this.setImageResource(res);
			// Clearing the background leaves just the icon, with no default button frame behind
			// it.
			this.setBackgroundDrawable(null);
			this.setScaleType(ImageView.ScaleType.FIT_CENTER);
			
			
			
			this.setMaxHeight(closeBtn.getHeight());
			this.setMaxWidth(closeBtn.getWidth());
			
			this.setOnClickListener(closeViewListener);

			
			
			

		}

	}
	
	private BannerAdJellyBomb getBannerAd() {

		return this;

	}
	
	public void forceShowAd(final Context context) {
		
		
	
		
		// Truncated to whole seconds: 19.9 s since closeAd gives 19 and fails the > 19 test, while
		// 20.0 s gives 20 and clears closed.
		long timeSinceLastClose = ((System.currentTimeMillis() - closeAdTimeMillis)/1000);
		
		if (timeSinceLastClose > (20 - 1)) {
			closed = false;
			if(context != null) showAd(context);
		}
		
		
		
		
	}

	public void showAd(final Context context) {

	
		// visible is set before the posted change runs, so repeated calls in between post nothing
		// more.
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

		// closed stays true until forceShowAd resets it; showAd on its own cannot undo a close.
		closed =  true;
		closeAdTimeMillis = System.currentTimeMillis();
		hideAd();


	}

	public void hideAd() {

		// Only acts after showAd has set visible, so hiding an ad that was never shown posts
		// nothing.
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

		
		// Checked at load time, so calling destroyAd before a load completes keeps that ad hidden.
		if (destroyed == false && show) {
			showAd(context);
		}
		
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		
		// retry on internal error, invalid request or no fill
		if(errorCode == 3 || errorCode == 1|| errorCode == 0 ) {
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
