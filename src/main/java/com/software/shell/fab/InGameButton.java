/*
 * Shows one floating image button in its own window over the activity, and opens a Facebook page
 * when it is tapped. The constructor sets up the window parameters and posts the addView and
 * styling to the UI thread. hideButton, showButton and destroyButton each post their change the
 * same way, so they run after that add and act on the same button.
 */
package com.software.shell.fab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class InGameButton {

    private static final String TAG = "INGAMEBUTTON";
    /**
     * Set once in the constructor and read by every later method; after the posted add, the
     * activity's window manager holds it as the root of its own window.
     */
    ActionButton actionButton = null;

    Activity activity = null;


    public InGameButton(Context context, final int btnImg) {

        // Taken before the UI post, so the logged init time includes any wait in the UI queue, not
        // only the addView work.
        final long start = System.currentTimeMillis();

        activity = (Activity) context;
        if (actionButton == null) {
            actionButton = new ActionButton(activity);
            WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
            windowParams.gravity = Gravity.BOTTOM;
            windowParams.y = 0;
            windowParams.x = 0;
            windowParams.format = PixelFormat.TRANSLUCENT;
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            // FLAG_NOT_FOCUSABLE keeps key input with the activity, and FLAG_NOT_TOUCH_MODAL lets
            // touches outside the button pass to the windows below, so the game underneath still
            // gets them.
            windowParams.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN);
            final WindowManager wm = activity.getWindowManager();

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    wm.addView(actionButton, windowParams);
                    actionButton.setImageResource(btnImg);
                    actionButton.setButtonColor(activity.getResources().getColor(R.color.facebook));
                    actionButton.setButtonColorPressed(activity.getResources().getColor(R.color.facebook_pressed));
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i(TAG, "KLIK");
                            openFacebook();

                        }
                    });

                    Log.i(TAG, "Init time: " + (System.currentTimeMillis() - start));
                }
            });
        } else {
            Log.i(TAG, "Button already created!!");
        }
    }

    public void hideButton() {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // INVISIBLE hides the button while its window stays added, so showButton can make
                // it appear again without another addView.
                if ((actionButton != null) && !(actionButton.isHidden())) {
                    actionButton.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public void showButton() {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                actionButton.show();
                actionButton.bringToFront();
            }
        });
    }

    public void destroyButton() {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // Posted like the other methods. The button is the root of its own window, not a
                // child of a ViewGroup as dismiss() expects, so its window is removed.
                activity.getWindowManager().removeView(actionButton);
            }
        });
    }

    public void openFacebook() {
        // The intent is built at click time, so the installed-app check reflects the device at the
        // moment of the tap.
        activity.startActivity(getOpenFacebookIntent());
    }


    // Open Facebook: the app if installed, otherwise the web page
    private Intent getOpenFacebookIntent() {

        Intent intent;

        try {
            // getPackageInfo throws when the package is not installed, and the catch then picks
            // the web address instead.
            activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000"));
        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplestudio"));
        }
        return intent;
    }


}
