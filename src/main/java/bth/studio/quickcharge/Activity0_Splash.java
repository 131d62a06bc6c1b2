package bth.studio.quickcharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import bth.studio.quickcharge.ui.AnimatedGifImageView;

import unnamed.SettingsStore;

public class Activity0_Splash extends Activity {

    /**
     * Set to true in onCreate and never reset here, so it stays true for the rest of the process
     * once the splash has been created.
     */
    public static boolean splashShown = false;

    /**
     * finish() takes the splash off the back stack, so Back from the next screen does not return
     * to it.
     */
    public void launchActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_activity0_splash);
        splashShown = true;
        // count app launches
        int launchCount = SettingsStore.getInt(getApplicationContext(), "ratenumber");
        // The stored count goes up by one on each launch, so a stored 4 becomes 5; a splash that is
        // created again after a rotation does not count.
        if (savedInstanceState == null) SettingsStore.putInt(getApplicationContext(), "ratenumber", ++launchCount);
        // Load GIF from R.drawable.
        AnimatedGifImageView gifImageView = (AnimatedGifImageView) findViewById(R.id.animatedGifImageView);
        gifImageView.setAnimatedGif(R.drawable.splash, AnimatedGifImageView.GifScaleMode.STREACH_TO_FIT);

        AnalyticsInit.getInstance(Activity0_Splash.this);

        // The analytics load runs on a worker thread after a 500 ms pause, then control goes back
        // to the UI thread because activities must be started from there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                AnalyticsInit.getInstance(Activity0_Splash.this).load();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Not once the user has left with Back, nor from a splash that a
                        // rotation replaced: the new splash opens the tabs itself.
                        if (!isFinishing() && !isChangingConfigurations()) launchActivity(TabActivity.class);
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
