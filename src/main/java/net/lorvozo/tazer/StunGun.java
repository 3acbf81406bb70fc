/*
 * Application entry point: create builds the three screens, restores the saved gun choice into
 * GV.whichGun (default 0) and starts on the splash screen. render forwards a pending ad-load
 * request to the platform handler before the current screen draws, and pause writes the gun choice
 * back to preferences.
 */
package net.lorvozo.tazer;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class StunGun extends Game implements ApplicationListener {

    public GameScreen gameScreen;
    public SplashScreen splashScreen;
    public SettingsScreen settingsScreen;
    public IActivityRequestHandler myRequestHandler;
    private Preferences pref;

    public StunGun(IActivityRequestHandler requestHandler) {
        this.myRequestHandler = requestHandler ;
    }

    @Override
    public void create() {
        splashScreen = new SplashScreen(this);
        gameScreen = new GameScreen(this);
        settingsScreen = new SettingsScreen(this);
        pref = Gdx.app.getPreferences("ElectricStunGun_Preferences");
        GV.whichGun =  pref.getInteger("whichGun",0);
        setScreen(splashScreen);
    }

    @Override
    public void dispose() {
        if (gameScreen!=null) gameScreen.dispose();
        if (splashScreen!=null) splashScreen.dispose();
        if (settingsScreen!=null) settingsScreen.dispose();
        // TH.dispose runs last, after every screen is released.
        TH.dispose();
    }

    @Override
    public void render() {
        if (GV.needLoadInterstitial) {
            // The flag is cleared before sending, so each time it is raised "loadAd" is sent once.
            GV.needLoadInterstitial = false ;
            myRequestHandler.sendMsg("loadAd");
        }
        super.render();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }

    @Override
    public void pause() {
        super.pause();
        pref.putInteger("whichGun", GV.whichGun);
        // flush writes the stored value out; putInteger alone only changes it in memory.
        pref.flush();
    }

    @Override
    public void resume() {
        super.resume();
    }
}
