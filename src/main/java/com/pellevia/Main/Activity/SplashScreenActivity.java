/*
 * Shows a splash layout while an interstitial ad loads, then after two seconds either shows the ad
 * if it has loaded or moves on at once; closing the ad also moves on. Moving on depends on the
 * launching intent's action. ACTION_START_CHANNEL plays a video in the standalone YouTube player
 * or opens the channels screen, and ACTION_START_ADKAR opens the adkar screen. Any other action,
 * or none, opens MainActivity, and both named actions are logged to Firebase Analytics. Back or
 * pause cancels the pending timer and finishes the splash.
 */
package com.pellevia.Main.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.pellevia.Masjidy.R;

public class SplashScreenActivity extends Activity {

    /**
     * Delay in milliseconds before checking whether the ad is ready, here 2 seconds.
     */
    private static final long SPLASH_TIME_OUT = 2000;
    private InterstitialAd interstitial;
    Handler handler;
    Runnable waitForInterstitial;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        interstitial=new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_open_app));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Another ad is requested after a close, a load failure or leaving the app, so a
                // new load is always started after each of these events.
                requestInterstitial();
                gotoNextActivity(SplashScreenActivity.this);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                requestInterstitial();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                requestInterstitial();
            }
        });

        requestInterstitial();

        handler=new Handler();
        waitForInterstitial=new Runnable() {
            @Override
            public void run() {
                if(interstitial!=null){
                    if(interstitial.isLoaded()) {
                        interstitial.show();
                    }else{
                        gotoNextActivity(SplashScreenActivity.this);
                    }
                }
            }
        };
        // The timer fires once; an ad still loading at that point is not waited for.
        handler.postDelayed(waitForInterstitial, SPLASH_TIME_OUT);




    }

    @Override
    public void onBackPressed() {
        removeHandlerCallbacks();
        finish();
    }

    private void removeHandlerCallbacks() {
        try{
            handler.removeCallbacks(waitForInterstitial);
        }catch(Exception e){
            FirebaseCrash.report(e);
        }
    }

    private void gotoNextActivity(Activity activity){
        Intent intent = activity.getIntent();
        FirebaseAnalytics firebaseAnalytics=FirebaseAnalytics.getInstance(this);
        if (intent.getAction()==null){
            gotoAthanActivity();
        }else{
            // The null action was handled above, so equals is never called on null here.
            if (intent.getAction().equals("ACTION_START_CHANNEL")){
                gotoChannelActivity(intent.getStringExtra("channel_url"));
                try{
                    Bundle bundle = new Bundle();
                    if(intent.getStringExtra("channel_url")!=null){
                        bundle.putString("channel_url", intent.getStringExtra("channel_url"));
                    }

                    firebaseAnalytics.logEvent("ACTION_START_CHANNEL", bundle);
                }catch (Exception e){
                    FirebaseCrash.report(e);
                }

            }else if(intent.getAction().equals("ACTION_START_ADKAR")){
                gotoAdkarActivity(intent.getStringExtra("adkar_category"));
                try{
                    Bundle bundle = new Bundle();
                    if(intent.getStringExtra("adkar_category")!=null){
                        bundle.putString("category", intent.getStringExtra("adkar_category"));                    }

                    firebaseAnalytics.logEvent("ACTION_START_ADKAR", bundle);
                }catch (Exception e){
                    FirebaseCrash.report(e);
                }

            }else{
                gotoAthanActivity();
            }
        }
    }

    private void gotoAdkarActivity(String category) {
        // A non-empty category is passed to MainActivity as adkar_category, along with the adkar
        // screen id; a null or empty category sends the screen id alone.
        if(category!=null&&!category.equals("")){
            Intent i = new Intent(this, MainActivity.class);
            i.putExtra("fragment", R.id.nav_adkar);
            i.putExtra("adkar_category", category);
            startActivity(i);
            finish();
        }else{
            Intent i = new Intent(this, MainActivity.class);
            i.putExtra("fragment", R.id.nav_adkar);
            startActivity(i);
            finish();
        }

    }

    private void gotoChannelActivity(String channel) {
        // Without a channel URL the channels screen opens instead; either way the splash finishes.
        if(channel!=null){
            startActivity(YouTubeStandalonePlayer.createVideoIntent(this,getString(R.string.APIKEY), channel));

        }else{
            Intent i = new Intent(this, MainActivity.class);
            i.putExtra("fragment", R.id.nav_chaines);
            startActivity(i);
        }
        finish();
    }

    private void gotoAthanActivity(){
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }

    private void requestInterstitial(){
        // Each request registers two test devices, which receive test ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("6E8C9F47E7BAA135A3A888C5C25F3218")
                .addTestDevice("6C41793C1F0C28D68FBC97DEFA4AC0B7")
                .build();

        interstitial.loadAd(adRequest);
    }

    @Override
    protected void onPause() {
        super.onPause();
        removeHandlerCallbacks();

    finish();
    }
}
