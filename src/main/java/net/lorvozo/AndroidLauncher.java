/*
 * An Android activity that hosts the libGDX game StunGun. It places the game view above a 1x1
 * SurfaceView that serves as the camera preview for the flash strobe. The game asks for platform
 * work through sendMsg, which packs a string into a Message for a Handler created on the UI
 * thread. That Handler maps each string to flash, sound, ad, store-link or permission actions.
 * User-consent state decides whether interstitial or banner ads may be requested. The banner's
 * height is written into GV.adH so the game can resize its layout. openCamera must run before
 * cameraFlash, and loadClips before gunOn.
 */
package net.lorvozo;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import net.lorvozo.tazer.GV;
import net.lorvozo.tazer.IActivityRequestHandler;
import net.lorvozo.tazer.StunGun;

public class AndroidLauncher extends AndroidApplication implements IActivityRequestHandler {

    /**
     * Log tag used for consent and interstitial load failures.
     */
    private static final String TAG = "YEP";
    private AdView bannerAd;
    private InterstitialAd interstitialAd;

    private static final String admobAppID = "ca-app-pub-0000000000000000~0000000000";
    private static final String admobIntID = "ca-app-pub-0000000000000000/0000000001";
    private static final String admobBannerID = "ca-app-pub-0000000000000000/0000000000";

    

    /**
     * Set by openCamera: true when the device reports no flash or when StrobeCamera construction
     * throws.
     */
    private boolean flashNotSupported;


    private final int REQUEST_PERMISSION_CAMERA = 1;
    private final int REQUEST_PERMISSION_FLASH = 2;
             
    static boolean cameraInit;
    private int sdkVersion;

    static boolean supportTorch;

    private static SurfaceView surfaceView;
    /**
     * Created on the first loadClips call and reset for later clips. It is released in onDestroy.
     */
    private MediaPlayer mp;

    /**
     * Non-null only while a camera that reports a flash is open.
     */
    private StrobeCamera cameraStrobe;
    private LoadURL loadURL;

    private static SurfaceHolder surfaceHolder;

    /**
     * Every ad load first checks canRequestAds on this.
     */
    private ConsentInformation consentInformation;

    public View hiddenView;
    public View gameView;
    FrameLayout layout;
    /**
     * Refers to the activity from inside the anonymous Handler, where this would be the Handler.
     */
    final Context mContext = this;


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
    }



    @Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();

        cfg.useAccelerometer = false;
        cfg.useCompass = false;
        cfg.useWakelock = false;

        // Default parameters are used, with no debug geography or age settings.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // On success the consent form is shown where it is required; once it is answered, the ads
        // held back until then are loaded. Errors are only logged.
        consentInformation.requestConsentInfoUpdate(this, params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, formError -> {
                    // This runs after the form is answered or found unnecessary. A missing
                    // interstitial is requested again, and a banner requested earlier is rebuilt
                    // so it can now load.
                    if (interstitialAd == null) loadAd();
                    if (bannerAd != null) showHideBanner(true);
                }),
                requestConsentError ->
                        Log.w(TAG, String.format("%s: %s", requestConsentError.getErrorCode(), requestConsentError.getMessage()))
                );


        // The API level is read from its string form and parsed to an int.
        sdkVersion = Integer.parseInt(Build.VERSION.SDK);

        layout = new FrameLayout(this);
        // Window features must be requested before setContentView, which is called further below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);



        surfaceView = new SurfaceView(this);

        // Passing this as the IActivityRequestHandler is what lets the game call sendMsg.
        gameView =  initializeForView(new StunGun(this), cfg);

        // 1x1 surface behind the game view, used as the camera preview for the strobe
        layout.addView(surfaceView);

        // The view must already be added, because getLayoutParams returns the FrameLayout params
        // only after addView. The 1x1 size keeps the preview invisible in practice.
        surfaceView.getHolder().setFixedSize(1, 1);
        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
        layoutParams.width = 1;
        layoutParams.height = 1;
        surfaceView.setLayoutParams(layoutParams);

        layout.addView(gameView);

        // Puts the game above the preview surface, which was added first.
        gameView.bringToFront();

        setContentView(layout);

        // Created in onCreate, so it runs on the UI thread. Messages sent from the game's render
        // thread are handled there.
        handler = new Handler() {
            public void handleMessage(Message msg) {

                // The empty default means a null message, or one without a "message" string,
                // matches none of the checks below.
                String strMessage = "";

                if(msg != null)
                    if(msg.getData().getString("message") != null) {
                        strMessage = msg.getData().getString("message");
                    }

                // These are independent ifs, but the keys are distinct, so each message triggers
                // at most one action.
                if (strMessage.equals("torchOn")) {
                    cameraFlash(true);
                }
                if (strMessage.equals("torchOff")) {
                    cameraFlash(false);
                }
                if(strMessage.equals("gunOn")) {
                    gunOn();
                }
                if (strMessage.equals("gunOff")) {
                    gunOff();
                }
                if (strMessage.equals("loadClips")) {
                    loadClips();
                }

                if (strMessage.equals("moreGames"))
                    ourGames();
                if (strMessage.equals("shareApp"))
                    shareApp();
                if (strMessage.equals("obtainAvLock"))
                    openCamera();
                if (strMessage.equals("releaseLock"))
                    closeCamera();
                if (strMessage.equals("showBanner"))
                    showHideBanner(true);
                if (strMessage.equals("hideBanner"))
                    showHideBanner(false);
                if (strMessage.equals("showAd"))
                    showAd();
                if (strMessage.equals("loadAd"))
                    loadAd();
                if (strMessage.equals("rateApp"))
                    rate();


                // Tries the store app's market scheme first. If no activity handles it, it falls
                // back to the web store URL, and a toast is shown when neither can be opened.
                if (strMessage.equals("CrossPromoteAD")) {
                    final String appPackageName = GV.CrossPromote.appPackage1;
                    boolean isIntent = true;
                    try {
                        Uri uri = Uri.parse("market://details?id=" + appPackageName);
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // try to find market-app
                        mContext.startActivity(myAppLinkToMarket);
                    } catch (ActivityNotFoundException e) {
                        isIntent = false;
                    }
                    if (!isIntent) {
                        try {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName);
                            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            // load Google Play in browser
                            mContext.startActivity(myAppLinkToMarket);
                        } catch (ActivityNotFoundException e) {
                            // Display a message if the user does not have Market and does not have a Browser
                            Toast.makeText(mContext, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
                        }
                    }

                }

                if (strMessage.equals("AppBrainAD")) {
                }
                if (strMessage.equals("AppBrainExitAd")) {
                }

                // If the user denied before, an explanation dialog comes first and its OK button
                // makes the request. Otherwise the system prompt is shown directly.
                if (strMessage.equals("RequestCamera")) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(AndroidLauncher.this,
                            Manifest.permission.CAMERA)) {
                        showExplanation("Camera Permission Needed", "We need permission to use your camera for strobing the LED effect.", Manifest.permission.CAMERA, REQUEST_PERMISSION_CAMERA);
                    } else {
                        requestPermission(Manifest.permission.CAMERA, REQUEST_PERMISSION_CAMERA);
                    }
                }

            }
        };

        social.app_launched(this);
        // The completion callback is empty; loading does not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // This returns at once while consent does not yet allow ads; the consent callback retries
        // it.
        loadAd();

        // The reserved ad height is the smart-banner height plus 20 percent. A 100 px banner, for
        // example, gives GV.adH = 120.
        GV.adH = (int) (AdSize.SMART_BANNER.getHeightInPixels(getApplicationContext()) * 1.2F);
        GV.doSizes();
        GV.updateAdHeight=true;
        GV.isAndroid=true;

        // GV.hasCameraPermission is set from the current permission state, so the game knows
        // whether to send RequestCamera.
        if (ContextCompat.checkSelfPermission(AndroidLauncher.this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            GV.hasCameraPermission=false;

        }else GV.hasCameraPermission=true;

        loadURL=new LoadURL();
        loadURL.mContext=this.mContext;
        loadURL.execute("");
    }

    @Override
    public void sendMsg(String message){

        // obtainMessage takes a pooled Message already bound to this handler. The string travels
        // in its data bundle under "message".
        Message msg = handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        msg.setData(bundle);
        handler.sendMessage(msg);

    }


    public void ourGames() {
        social.showGames(this);
    }
    public void shareApp() {
        social.shareAp(this);
    }

    public void rate() {
        social.rate(this);
    }

    /**
     * Does nothing if a strobe is already open. A camera without a flash is quit and dropped at
     * once, so later cameraFlash calls do nothing.
     */
    public void openCamera() {
        if (cameraStrobe == null ) {
            try {
                cameraStrobe=new StrobeCamera(surfaceView);
                boolean hasFlash = cameraStrobe.hasFlash();
                flashNotSupported = !hasFlash;
                if(!hasFlash)
                    if(cameraStrobe!=null) {
                        cameraStrobe.quit();
                        cameraStrobe = null;
                    }
            } catch (Exception e) {
                // Any failure while opening also marks the flash unsupported. cameraStrobe stays
                // null.
                flashNotSupported=true;
            }
        }
    }



    @Override
    public void onDestroy(){

       if(mp != null)
         mp.release();

        super.onDestroy();
    }
    /**
     * The light is turned off before the camera is quit. Clearing the field lets the next
     * openCamera build a fresh strobe.
     */
    public void closeCamera() {
        if(cameraStrobe!=null) {
            cameraStrobe.turnOff();
            cameraStrobe.quit();
            cameraStrobe = null;
        }
    }

   public void cameraFlash(boolean on) {
       if(cameraStrobe!=null) {
           // Strobing is skipped until the StrobeCamera reports its camera as initialised.
           if (cameraStrobe.cameraInit) {
               cameraStrobe.strobe(on);
           }
       }
    }


    /**
     * Showing always builds a new AdView after removing and destroying any old one, so repeated
     * show calls never stack banners. Hiding removes it, sets GV.adH to 0 and triggers a resize.
     */
    private void showHideBanner(boolean show) {
        if(show) {
            //clean up old ad if hasnt already cleaned itself
            if (bannerAd != null) {
                if (layout != null) {
                    try {
                        layout.removeView(bannerAd);
                        bannerAd.destroy();
                    } catch (Exception e) {
                    }
                }
                bannerAd = null;
            }
            bannerAd = new AdView(this);
            bannerAd.setAdUnitId(admobBannerID);
            AdSize adSize = getAdSize();
            bannerAd.setAdSize(adSize);
            // The banner is pinned to the top centre, above the game view in the same FrameLayout.
            FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            layout.addView(bannerAd, adLayoutParams);

            bannerAd.setVisibility(View.VISIBLE);

            //admob collapsible banner
            Bundle extras = new Bundle();
            // Asks for a collapsible banner anchored at the top, matching the banner's gravity.
            extras.putString("collapsible", "top");

            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            // Start loading the ad in the background, once ads may be requested.
            if (consentInformation.canRequestAds())
                bannerAd.loadAd(adRequest);

        } else {
            if (bannerAd != null) {
                bannerAd.setVisibility(View.INVISIBLE);
                try {
                    if (layout != null) {
                        layout.removeView(bannerAd);
                    }
                    bannerAd.destroy();
                }catch (Exception e) {
                }
            }
            bannerAd = null;
            // With adH set to 0, doSizes can give the game the full screen height. updateAdHeight
            // flags the change for the game.
            layout.requestLayout();

            //recalculate sizes
            GV.adH=0;
            GV.doSizes();
            GV.updateAdHeight=true;
        }
    }
    private void showAd() {
        // A loaded interstitial is shown once; the next one comes from the next loadAd.
        if (interstitialAd != null) {
            interstitialAd.show(this);
            interstitialAd = null;
        }
    }



    /**
     * The load runs asynchronously. interstitialAd is set only when onAdLoaded arrives, so a
     * showAd before then does nothing.
     */
    private void loadAd() {
        if (!consentInformation.canRequestAds()) return;
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, admobIntID, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.w(TAG, loadAdError.getMessage());
                interstitialAd = null;
            }
        });
    }

    /**
     * Needs a prior loadClips, because mp is created there.
     */
    private void gunOn() {
        mp.start();
    }


    private void gunOff() {
        stop();
    }

    /**
     * Pausing and seeking to 0 make the next gunOn play the clip from its start.
     */
    private void stop() {
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.pause();
                mp.seekTo(0);
            }
        }
    }

    /**
     * The first call creates the player: whichGun 0 gives electrica, 1 gives electric2a, 2 gives
     * electric3a, and any other value leaves mp null. Later calls reuse the player, where any
     * value besides 1 or 2 falls back to electrica. Every Throwable is swallowed, so a failed load
     * leaves the previous state.
     */
    private void loadClips()
    {

        try {
            if (mp != null)
            {
                // Reset returns the player to idle, which setDataSource requires.
                mp.reset();
                // Each gun opens one descriptor; other values open electrica.
                AssetFileDescriptor afd = null;
                if (GV.whichGun != 1 && GV.whichGun != 2)
                    afd = getResources().openRawResourceFd(R.raw.electrica);
                if (GV.whichGun == 1)
                    afd = getResources().openRawResourceFd(R.raw.electric2a);
                if (GV.whichGun == 2)
                    afd = getResources().openRawResourceFd(R.raw.electric3a);

                if (afd == null) return;

                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // Once setDataSource returns, the player no longer needs the descriptor, so it can
                // be closed here.
                afd.close();
                // Prepares synchronously on the UI thread before any later gunOn.
                mp.prepare();
            }
            else {
                if (GV.whichGun == 0)
                {mp = MediaPlayer.create(this, R.raw.electrica); }
                if (GV.whichGun == 2)
                {mp = MediaPlayer.create(this, R.raw.electric3a); }
                if (GV.whichGun == 1)
                {mp = MediaPlayer.create(this, R.raw.electric2a); }
            }
        } catch (Throwable t) {
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            // Only the camera request code is handled. A cancelled request gives empty arrays,
            // which the length check treats as a denial.
            case REQUEST_PERMISSION_CAMERA:
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                // On a grant the camera is opened at once, with no second request from the game. The
                // strobe made without the permission holds no camera, so it is closed first.
                GV.hasCameraPermission=true;
                closeCamera();
                openCamera();

            }
            // Other request codes fall out of the switch and are ignored.
            return;
        }
    }


    /**
     * The dialog has only an OK button. Dismissing it another way makes no permission request.
     */
    private void showExplanation(String title,
                                 String message,
                                 final String permission,
                                 final int permissionRequestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermission(permission, permissionRequestCode);
                    }
                });
        builder.create().show();
    }

    private void requestPermission(String permissionName, int permissionRequestCode) {
        ActivityCompat.requestPermissions(this,
                new String[]{permissionName}, permissionRequestCode);
    }

    /**
     * libGDX reports the width in pixels, and dividing by the display density gives dp. For
     * example, 1080 px at density 2.625 gives a 411 dp wide adaptive banner.
     */
    private AdSize getAdSize() {
        // Use the screen width in dp for the adaptive banner width.
        float adWidthPixels = Gdx.graphics.getWidth();
        if(adWidthPixels == 0) adWidthPixels = Gdx.graphics.getWidth();
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int)(adWidthPixels/getResources().getDisplayMetrics().density));
    }

}
