/*
 * Runs the main screen of a gun simulation: while a touch is held the chosen gun is switched on,
 * with lightning animations, a white and black screen strobe, vibration and torch and sound
 * commands sent through game.myRequestHandler, and releasing the touch switches it off. Input
 * callbacks only set boolean flags, and render acts on those flags after drawing, so every side
 * effect happens on the render pass in a fixed order. sizes() derives the whole layout from GV
 * screen metrics and TH texture sizes and has to run again whenever either changes; show, resize
 * and the GV.updateAdHeight flag trigger it. A menu button at the gun's corner slides out rate,
 * share and settings buttons.
 */
package net.lorvozo.tazer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

import de.talvevex.gdxdialogs.core.GDXDialogsSystem;
import de.talvevex.gdxdialogs.core.dialogs.GDXButtonDialog;
import de.talvevex.gdxdialogs.core.listener.ButtonClickListener;

public class GameScreen implements Screen, InputProcessor {

    /**
     * Top-left corners of the four corner lightning sprites, rebuilt by sizes() as top-left,
     * top-right, bottom-left and bottom-right under the y-down camera.
     */
    private float[] lightningX, lightningY;
    /**
     * Layout values in camera pixels, mostly written by sizes(); feature positions add a
     * source-texture offset times GV.aspRatL and aspRatAct to gunX or gunY, so they stay pinned to
     * the gun drawing at any size.
     */
    private float  activeGunW, activeGunH, textW, textH, textX, textY, buttonW, buttonH, buttonX, buttonY,
    aspRatAct, btnTempY1, btnTempY2, btnTempY3, btnY1, btnY2, btnY3, electX, electY, electSmallX, electSmallY, greyCutoutX, greyCutoutY, gunX, gunY,
            smallW, smallH, electBallW, electBallH, blueCutoutX, blueCutoutY,scaleCrossPromote,onX,onY,
            adImageW, adImageH, adImageX, adImageY, electrodeBallX, electrodeBallXR, electrodeBallY, electrodeBallX2, electrodeBallXR2, electrodeBallY2 ;
    /**
     * Seconds into the lightning animation for each bolt; render advances them by delta and resets
     * each to zero once its animation finishes.
     */
    private float lightningTimer = 0f, lightningSmallTimer = 0f, electBlueTimer = 0f;
    /**
     * gunOff, lightFlip, btnsShown and buttonSlide persist across frames, firstGameScr and
     * requestCameraPermission are once-only guards, and the rest are requests set by input
     * callbacks or show() and cleared by render when acted on.
     */
    private boolean gunOff, lightFlip, btnsShown, showButtons, buttonSlide, turnOnGun,
     doBack, doRate, doSettings, doShare, turnOffGun,doRequestCamera,
    slightDelay , firstGameScr, requestCameraPermission;

    /**
     * vibNo walks through GV.vib one entry per frame while the gun is on and wraps to 0;
     * lightningIndex is only the loop counter for the corner bolts.
     */
    private int lightningIndex, vibNo;
    /**
     * System.currentTimeMillis() stamps: lightFlipper marks the last strobe flip, delayTime the
     * moment the delayed off sound was scheduled.
     */
    private long lightFlipper, delayTime;
    /**
     * Shared by every instance; sizes() replaces it and uses it to measure the promo line while
     * searching for a font scale.
     */
    private static GlyphLayout glyphLayout;
    private static BitmapFont.BitmapFontData bitmapFontData;
    private TextureRegion adImage;

    private OrthographicCamera camera;
    private SpriteBatch batch;

    /**
     * Supplies myRequestHandler for outgoing commands and settingsScreen for navigation.
     */
    StunGun game;

    public GameScreen(StunGun game) {
        this.game = game;
    }

    /**
     * Compares raw touch coordinates directly with the draw coordinates, relying on the y-down
     * camera set in show(); the strict comparisons make edge pixels miss.
     */
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        boolean touched = false;
        if (x > buttonX && x < buttonX + buttonW)
            if (y > buttonY && y < buttonY + buttonH) {
                // The menu button toggles: an open menu closes, a closed one starts the slide-out,
                // and btnsShown only becomes true when that slide completes.
                if (btnsShown) btnsShown = false;
                else showButtons = true;
                touched = true;
            }
        // Option buttons respond only once fully shown; this runs after the menu toggle, so a tap
        // that just closed the menu cannot also trigger an option.
        if (btnsShown) {
            if (x > buttonX && x < buttonX + buttonW)
                if (y > btnY1 && y < btnY1 + buttonH) {
                    doRate = true;
                    btnsShown = false;
                    touched = true;
                }
            if (x > buttonX && x < buttonX + buttonW)
                if (y > btnY2 && y < btnY2 + buttonH) {
                    doShare = true;
                    btnsShown = false;
                    touched = true;
                }
            if (x > buttonX && x < buttonX + buttonW)
                if (y > btnY3 && y < btnY3 + buttonH) {
                    doSettings = true;
                    btnsShown = false;
                    touched = true;
                }
        }
        // touched covers menu and option hits; any other touch fires the gun, which render then
        // performs.
        if (!touched) turnOnGun = true;
        return true;
    }

    /**
     * Every release turns the gun off. An ad is requested only when more than GV.adInterval ms
     * (3 minutes) have passed since GV.adTimer. showAd is read by turnOffStunGun later in the same
     * render pass.
     */
    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        turnOffGun = true;
        showAd = false;
        // A release after the interval has elapsed sends showAd and restarts the timer at the
        // current time, so at most one ad request goes out per interval.
        if(System.currentTimeMillis()>GV.adTimer+GV.adInterval && !showAd) {
            game.myRequestHandler.sendMsg("showAd");
            GV.adTimer = System.currentTimeMillis();
            showAd = true;
        }
        return true;
    }

    @Override
    public boolean keyUp(int keycode) {
        // Back and Escape only raise doBack; render then turns the torch off, releases the lock
        // and exits.
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) doBack = true;
        return true;
    }

    @Override
    public boolean keyDown(int keycode) {
        return true;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * Drags and moves are swallowed; the gun stays on until touchUp.
     */
    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return true;
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        return true;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean touchCancelled(int x, int y, int pointer, int button) {
        return true;
    }

    /**
     * True when the latest release requested an ad; turnOffStunGun reads it to skip the delayed
     * off sound on Android.
     */
    private boolean showAd;

    @Override
    public void render(float delta) {
        // cap the frame time so animations don't jump after a stall
        if (delta>0.033333f) delta=0.033333f;
        // With the gun off the screen is cleared black and the background texture is drawn over
        // it; with it on, the clear colour follows lightFlip, white or black, to strobe the
        // display.
        if (gunOff) {
            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        }

        batch.begin();
        if (gunOff)
        batch.draw(TH.texts[TH.ItxtBack], 0f, 0f, TH.textsW[TH.ItxtBack], TH.textsH[TH.ItxtBack]);
        else if(lightFlip)
        {
            Gdx.gl.glClearColor(1, 1, 1, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        }
        else
        {
            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        }

        // Gun textures sit at ItxtStunOff + whichGun: the stun, blue and grey guns.
        batch.draw(TH.texts[TH.ItxtStunOff + GV.whichGun], gunX, gunY, activeGunW, activeGunH);
        // Gun-off state: the cutout tinted yellow and the menu button, plus the three option
        // buttons at their btnTempY positions while sliding or open.
        if (gunOff) {
            if (GV.whichGun == 1) {

                // setColor tints every later draw until reset, hence WHITE right after the cutout.
                batch.setColor(Color.YELLOW);
                batch.draw(TH.texts[TH.ItxtBlueCutout], blueCutoutX, blueCutoutY, TH.textsW[TH.ItxtBlueCutout]*aspRatAct, TH.textsH[TH.ItxtBlueCutout]*aspRatAct);
                batch.setColor(Color.WHITE);
            }
            if (GV.whichGun == 2) {
                batch.setColor(Color.YELLOW);
                batch.draw(TH.texts[TH.ItxtGreyCutout], greyCutoutX, greyCutoutY, TH.textsW[TH.ItxtGreyCutout]*aspRatAct, TH.textsH[TH.ItxtGreyCutout]*aspRatAct);
                batch.setColor(Color.WHITE);
            }
            batch.draw(TH.texts[TH.ItxtMenu],buttonX,buttonY,buttonW,buttonH);
            if (btnsShown || buttonSlide) {
                batch.draw(TH.texts[TH.ItxtSettings], buttonX, btnTempY3, buttonW, buttonH);
                batch.draw(TH.texts[TH.ItxtShare], buttonX, btnTempY2, buttonW, buttonH);
                batch.draw(TH.texts[TH.ItxtRate], buttonX, btnTempY1, buttonW, buttonH);
            }
        }

        if (!gunOff) {
            // Gun 0 draws the large bolt, a second bolt at 0.38 scale whose timer starts half a
            // cycle ahead so the two flicker out of step, and four electrode balls.
            if (GV.whichGun == 0) {
                batch.draw(TH.texts[TH.ItxtStunOn],onX,onY,TH.textsW[TH.ItxtStunOn]*aspRatAct,TH.textsH[TH.ItxtStunOn]*aspRatAct);
                lightningTimer += delta;
                batch.draw((TextureRegion) TH.anims[TH.IanimLightning].getKeyFrame(lightningTimer), electX, electY
                        , TH.animW[TH.IanimLightning]*aspRatAct,TH.animH[TH.IanimLightning]*aspRatAct);
                lightningSmallTimer += delta;
                batch.draw((TextureRegion) TH.anims[TH.IanimLightning].getKeyFrame(lightningSmallTimer), electSmallX, electSmallY, smallW,smallH);

                batch.draw(TH.texts[TH.ItxtElectrodeBall], electrodeBallX, electrodeBallY, electBallW, electBallH);
                batch.draw(TH.texts[TH.ItxtElectrodeBall], electrodeBallXR, electrodeBallY, electBallW, electBallH);

                batch.draw(TH.texts[TH.ItxtElectrodeBall], electrodeBallX2, electrodeBallY2, electBallW, electBallH);
                batch.draw(TH.texts[TH.ItxtElectrodeBall], electrodeBallXR2, electrodeBallY2, electBallW, electBallH);
            }
            if (GV.whichGun == 1) {
                // Each colour channel is randomised between 0.5 and 1 every frame, making the
                // cutout flicker.
                batch.setColor(MathUtils.random(0.5f,1f), MathUtils.random(0.5f,1f), MathUtils.random(0.5f,1f),1);
                batch.draw(TH.texts[TH.ItxtBlueCutout], blueCutoutX, blueCutoutY, TH.textsW[TH.ItxtBlueCutout]*aspRatAct, TH.textsH[TH.ItxtBlueCutout]*aspRatAct);
                batch.setColor(Color.WHITE);

                // Guns 1 and 2 share electBlueTimer; GV.whichGun holds one value, so only one of
                // these branches runs per frame.
                electBlueTimer += delta;
                batch.draw((TextureRegion) TH.anims[TH.IanimLightning].getKeyFrame(electBlueTimer), electX, electY, smallW, smallH);
                batch.draw(TH.texts[TH.ItxtElectrodeBall], electrodeBallX, electrodeBallY, TH.textsW[TH.ItxtElectrodeBall]*aspRatAct, TH.textsH[TH.ItxtElectrodeBall]*aspRatAct);
                batch.draw(TH.texts[TH.ItxtElectrodeBall], electrodeBallXR, electrodeBallY, TH.textsW[TH.ItxtElectrodeBall]*aspRatAct, TH.textsH[TH.ItxtElectrodeBall]*aspRatAct);
            }
            if (GV.whichGun == 2) {
                batch.setColor(MathUtils.random(0.5f,1f), MathUtils.random(0.5f,1f), MathUtils.random(0.5f,1f),1);
                batch.draw(TH.texts[TH.ItxtGreyCutout], greyCutoutX, greyCutoutY, TH.textsW[TH.ItxtGreyCutout]*aspRatAct, TH.textsH[TH.ItxtGreyCutout]*aspRatAct);
                batch.setColor(Color.WHITE);

                electBlueTimer += delta;
                batch.draw((TextureRegion) TH.anims[TH.IanimLightning].getKeyFrame(electBlueTimer), electX, electY, smallW, smallH);
                batch.draw(TH.texts[TH.ItxtElectrodeBall], electrodeBallX, electrodeBallY, TH.textsW[TH.ItxtElectrodeBall]*aspRatAct, TH.textsH[TH.ItxtElectrodeBall]*aspRatAct);
                batch.draw(TH.texts[TH.ItxtElectrodeBall], electrodeBallXR, electrodeBallY, TH.textsW[TH.ItxtElectrodeBall]*aspRatAct, TH.textsH[TH.ItxtElectrodeBall]*aspRatAct);
            }
            // Corner bolts appear only on the white half of the strobe cycle.
            if (lightFlip) {
                for (lightningIndex = 0; lightningIndex < 4; lightningIndex++)
                    batch.draw(TH.texts[TH.Itxtlightning], lightningX[lightningIndex], lightningY[lightningIndex]
                            , TH.textsW[TH.Itxtlightning], TH.textsH[TH.Itxtlightning]);
            }
        }
        batch.end();

        // Recomputing the layout when the banner height changes keeps gunY and the top lightning
        // row clear of the banner.
        if (GV.updateAdHeight) {
            GV.updateAdHeight=false;
            sizes();
        }

        // Requests queued by input callbacks are acted on here, after drawing, in this fixed
        // order.
        if (turnOnGun) {
            turnOnStunGun();
            turnOnGun = false;
        }
        if (turnOffGun) {
            turnOffStunGun();
            turnOffGun = false;
        }
        if (doRate) {
            game.myRequestHandler.sendMsg("rateApp");
            doRate = false;
        }
        if (doShare) {
            game.myRequestHandler.sendMsg("shareApp");
            doShare = false;
        }
        if (doSettings) {
            game.setScreen(game.settingsScreen);

            doSettings = false;
        }
        // Restarts the slide from the menu button: all three option buttons start stacked on it.
        if (showButtons) {
            showButtons = false;
            btnTempY1 = buttonY;
            btnTempY2 = buttonY;
            btnTempY3 = buttonY;
            buttonSlide = true;
        }
        // Each button moves 1200*aspRatL pixels per second toward smaller y, which is up on
        // screen; at aspRatL 1 and a 1/30 s frame that is 40 px. Each clamps at its target, and
        // btnY3 is farthest so it lands last, where the exact equality ends the slide and opens
        // the menu.
        if (buttonSlide) {
            btnTempY1-=1200*GV.aspRatL*delta;
            btnTempY2-=1200*GV.aspRatL*delta;
            btnTempY3-=1200*GV.aspRatL*delta;
            if (btnTempY1 < btnY1) btnTempY1 = btnY1;
            if (btnTempY2 < btnY2) btnTempY2 = btnY2;
            if (btnTempY3 < btnY3) btnTempY3 = btnY3;
            if (btnTempY3==btnY3){
                buttonSlide=false;
                btnsShown=true;
            }
        }

        // One pattern entry per frame, cast to whole milliseconds, wrapping at the end of GV.vib.
        if (!gunOff) {
            Gdx.input.vibrate((int) GV.vib[vibNo++], true);
            if (vibNo >= GV.vib.length) vibNo = 0;
        }

        // Toggles the strobe and sends the matching torch command once more than 30 ms have passed
        // since the last flip; with frames 33 ms apart, every frame flips.
        if (!gunOff && (System.currentTimeMillis() > lightFlipper + 30)) {

            lightFlipper = System.currentTimeMillis();
            lightFlip = !lightFlip;
            if (lightFlip) game.myRequestHandler.sendMsg("torchOn");
            else game.myRequestHandler.sendMsg("torchOff");
        }

        // Looping by hand: a timer is reset once its animation has finished, so getKeyFrame starts
        // again from the first frame.
        if (TH.anims[TH.IanimLightning].isAnimationFinished(lightningTimer)) lightningTimer = 0f;
        if (TH.anims[TH.IanimLightning].isAnimationFinished(lightningSmallTimer)) lightningSmallTimer = 0f;
        if ((GV.whichGun==1 || GV.whichGun==2) && TH.anims[TH.IanimLightning].isAnimationFinished(electBlueTimer)) electBlueTimer = 0f;
        // Back first turns off the torch and releases the lock, then sets GV.exit, which the next
        // block acts on in the same frame.
        if (doBack) {
            doBack = false;
            game.myRequestHandler.sendMsg("torchOff");
            game.myRequestHandler.sendMsg("releaseLock");

            GV.exit = true;
        }
        if (GV.exit) {
            GV.exit = false;
            Gdx.app.exit();
        }

        // Plays the off sound 70 ms after turnOffStunGun scheduled it, which happens on Android
        // for gun 1.
        if (slightDelay && System.currentTimeMillis() > delayTime + 70) {
            slightDelay = false;
            TH.loopingMusic[TH.ImusicElect2End].play();
        }
        // Runs once per screen instance, after the first show(); only on Android without camera
        // permission does it explain the request, and OK asks for the system prompt.
        if (doRequestCamera)
        {
            doRequestCamera=false;
            if (!GV.hasCameraPermission && GV.isAndroid) {
                GDXButtonDialog dialog = GDXDialogsSystem.install().newDialog(GDXButtonDialog.class);
                dialog.setTitle("Camera Permission Needed");
                dialog.setMessage("We request permission to access your camera so that we can strobe your LED.\n" +
                        "We use it for the LED strobe only and do not record any pictures. \n" +
                        "Please allow camera access on the system prompt.");
                dialog.setClickListener(new ButtonClickListener() {
                    @Override
                    public void click(int button) {
                        game.myRequestHandler.sendMsg("RequestCamera");
                    }
                });
                dialog.addButton("OK");
                dialog.build().show();
            }
        }
    }

    /**
     * Rebuilds the layout, allocating new lightning arrays and a new GlyphLayout and resetting the
     * lightning timers on each call. Example on Android with gun 0, GV.h 1920, adH 100 and
     * bottomInset 0: activeGunH = 1820*0.8 = 1456, and a 728-pixel-tall gun texture gives
     * aspRatAct 2 and an activeGunW twice the texture width.
     */
    private void sizes() {

        if (GV.isAndroid) {
            activeGunH = (GV.h - GV.adH-GV.bottomInset) * 0.8f;
            if (GV.whichGun == 1 || GV.whichGun == 2)
                activeGunH = (GV.h - GV.adH-GV.bottomInset) * 0.7f;
        }
        else {
            // Desktop: 0.85 of the free height for gun 2, 0.80 for guns 0 and 1.
            activeGunH = (GV.h - GV.adH-GV.bottomInset) * 0.85f;
            if (GV.whichGun == 0 || GV.whichGun == 1)
                activeGunH = (GV.h - GV.adH-GV.bottomInset) * 0.80f;
        }

        adImageW = 150*GV.aspRatL;
        adImageH = 150*GV.aspRatL;

        // aspRatAct maps gun texture pixels to screen pixels; every feature offset and cutout size
        // below is multiplied by it.
        aspRatAct = activeGunH / TH.textsH[TH.ItxtStunOff + GV.whichGun];
        activeGunW = TH.textsW[TH.ItxtStunOff + GV.whichGun] * aspRatAct; // gunAreaH * original aspect ratio

        lightningX = new float[4];
        lightningY = new float[4];

        lightningX[0] = 0;
        lightningY[0] = GV.adH;

        lightningX[1] = GV.w - TH.textsW[TH.Itxtlightning];
        lightningY[1] = GV.adH;

        lightningX[2] = 0;
        // The bottom row sits one bolt height above the bottom inset.
        lightningY[2] = GV.h-GV.bottomInset - TH.textsH[TH.Itxtlightning];

        lightningX[3] = GV.w - TH.textsW[TH.Itxtlightning];
        lightningY[3] = GV.h-GV.bottomInset - TH.textsH[TH.Itxtlightning];

        gunX = (GV.w - activeGunW) / 2;
        // On Android the gun is centred in the band between the banner and a reserved adImageH
        // strip at the bottom; on desktop, in the band between the banner and the bottom inset.
        if (GV.isAndroid) gunY=(GV.h-GV.adH- adImageH-activeGunH)/2 + GV.adH;
        else    gunY = (GV.h-GV.adH-GV.bottomInset - activeGunH)/2 + GV.adH;

        onX =gunX+GV.aspRatL*113*aspRatAct;
        onY =gunY+GV.aspRatL*125*aspRatAct;

        // Offsets are in source-texture pixels of each gun image, and whichGun selects the block
        // that applies; for guns 1 and 2 both electrode balls share electrodeBallY.
        if (GV.whichGun==0) {
            electX=gunX+GV.aspRatL*80*aspRatAct;
            electY=gunY+GV.aspRatL*0*aspRatAct;

            electSmallX=gunX+GV.aspRatL*139*aspRatAct;
            electSmallY=gunY+GV.aspRatL*58*aspRatAct;

            smallW = TH.animW[TH.IanimLightning] * 0.38f * aspRatAct;
            smallH = TH.animH[TH.IanimLightning] * 0.38f * aspRatAct;

            electBallW = TH.textsW[TH.ItxtElectrodeBall] * 0.15f * aspRatAct;
            electBallH = TH.textsH[TH.ItxtElectrodeBall] * 0.15f * aspRatAct;

            electrodeBallX =gunX+GV.aspRatL*79*aspRatAct;
            electrodeBallXR =gunX+GV.aspRatL*222*aspRatAct;
            electrodeBallY =gunY+GV.aspRatL*15*aspRatAct;

            electrodeBallX2 =gunX+GV.aspRatL*123*aspRatAct;
            electrodeBallXR2=gunX+GV.aspRatL*177*aspRatAct;
            electrodeBallY2 =gunY+GV.aspRatL*50*aspRatAct;
        }
        if (GV.whichGun==1) {
            electX=gunX+GV.aspRatL*150*aspRatAct;
            electY=gunY-GV.aspRatL*120*aspRatAct;

            electrodeBallX =gunX+GV.aspRatL*88*aspRatAct;
            electrodeBallY =gunY-GV.aspRatL*130*aspRatAct;

            electrodeBallXR =gunX+GV.aspRatL*655*aspRatAct;

            smallW = TH.animW[TH.IanimLightning] * aspRatAct * 4;
            smallH = TH.animH[TH.IanimLightning] * aspRatAct * 4;
        }

        // Cutout positions are computed for every gun, since the gun-off branch of render draws
        // them for guns 1 and 2.
        blueCutoutX =gunX+GV.aspRatL*454*aspRatAct;
        blueCutoutY =gunY+GV.aspRatL*618.5f*aspRatAct;
        if (GV.whichGun==2) {
            electX=gunX+GV.aspRatL*100*aspRatAct;
            electY=gunY-GV.aspRatL*85*aspRatAct;

            electrodeBallX =gunX+GV.aspRatL*10*aspRatAct;
            electrodeBallY =gunY-GV.aspRatL*140*aspRatAct;

            electrodeBallXR =gunX+GV.aspRatL*414*aspRatAct;

            smallW = TH.animW[TH.IanimLightning] * 2.85f * aspRatAct;
            smallH = TH.animH[TH.IanimLightning] * 2.85f * aspRatAct;
        }

        greyCutoutX =gunX+GV.aspRatL*255*aspRatAct;
        greyCutoutY =gunY+GV.aspRatL*1304.5f*aspRatAct;

        // Starting the small bolt half a cycle in keeps the two gun-0 bolts out of phase.
        lightningTimer=0f;
        lightningSmallTimer =TH.anims[TH.IanimLightning].getAnimationDuration()*0.5f;
             // The menu button is one eighth of the width, inset one sixteenth, with its bottom
             // edge on the gun's bottom edge; options stack above it with w/20 gaps. Example, w
             // 1080: 135-px buttons at x 67.5, btnY1 = buttonY - 189.
             buttonW= buttonH=GV.w/8f;
             buttonX=GV.w/16f;
             buttonY=gunY+activeGunH-buttonH;
        btnY1=buttonY-buttonH-GV.w/20f;
        btnY2=btnY1-buttonH-GV.w/20f;
        btnY3=btnY2-buttonH-GV.w/20f;

    glyphLayout = new GlyphLayout();

    bitmapFontData = TH.bf.getData();

        // grow the font scale until the promo text spans about half the screen width
        float bfScY = 0.01f;
        // The scale rises 0.01 per pass until the line is at least w/1.85 wide, about 584 px at w
        // 1080; the 5000-pass cap ends the loop if it never gets that wide. The final scale stays
        // set on the shared font data.
        int whiles = 0;
        do {
        whiles++;
        bfScY +=0.01f;
        bitmapFontData.setScale(bfScY);
            glyphLayout.setText(TH.bf,"Download Wordsearch Game?");
        } while (glyphLayout.width < GV.w/1.85f && whiles < 5000);
        scaleCrossPromote = bfScY;
    }

    @Override
    public void show() {
        // Y-down orthographic camera over GV.w by GV.trueH, so draw coordinates have the same
        // orientation as touch input.
        camera = new OrthographicCamera(GV.w,GV.trueH);
        camera.setToOrtho(true,GV.w,GV.trueH);
        camera.position.set(GV.w/2f,GV.trueH/2f, 0f);
        camera.update();

        // show() can run more than once, so any earlier batch is disposed first.
        if (batch!=null) batch.dispose();
        batch = new SpriteBatch();
        batch.setProjectionMatrix(camera.combined);
        Gdx.input.setInputProcessor(this);
        // Every show starts with the gun off and lightFlip true.
        gunOff = true;
        lightFlip = true;

        // The banner request is sent only on the first show of this instance.
        if (!firstGameScr) {

            game.myRequestHandler.sendMsg("showBanner");
            firstGameScr=true;
        }
        TH.loopingMusic[TH.ImusicElect2End].setLooping(false);
        TH.loopingMusic[TH.ImusicElect2End].setVolume(1f);
        // sizes() depends on GV.whichGun, so recomputing here picks up the current gun.
        sizes();
        GV.needLoadInterstitial=true;
        game.myRequestHandler.sendMsg("loadClips");
        game.myRequestHandler.sendMsg("obtainAvLock");
        // The camera prompt is queued for the first render after the first show only.
        if (!requestCameraPermission) {
            requestCameraPermission = true;
            doRequestCamera = true;
        }
    }

    @Override
    public void hide() {
        // Pauses every music entry. Each one is null-checked.
        for (int i = 0; i < TH.numMusic; i++) if (TH.loopingMusic!=null)if (TH.loopingMusic[i]!=null) TH.loopingMusic[i].pause();
        // Leaving the screen switches the gun off so the torch and sounds stop.
        turnOffStunGun();
    }

    @Override
    public void pause() {
        for (int i = 0; i < TH.numMusic; i++) if (TH.loopingMusic!=null)if (TH.loopingMusic[i]!=null) TH.loopingMusic[i].pause();
        turnOffStunGun();
        // Pause also sends gunOff again and releases the lock, which resume obtains again.
        game.myRequestHandler.sendMsg("gunOff");
        game.myRequestHandler.sendMsg("releaseLock");
    }

    @Override
    public void resume() {
        game.myRequestHandler.sendMsg("obtainAvLock");
    }

    @Override
    public void dispose() {
        game.myRequestHandler.sendMsg("releaseLock");
        if (batch!=null) batch.dispose();
    }

    @Override
    public void resize(int width, int height) {
        // GV and TH have to be refreshed before sizes(), which reads both.
        GV.doSizes();

        camera.setToOrtho(true,  GV.w, GV.trueH);
        camera.position.set(GV.w/2f,GV.trueH/2f, 0f);
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        Gdx.input.setInputProcessor(this);
        TH.sizes();

        sizes();

    }

    /**
     * On desktop a sound loop is played per gun. ImusicElect2End is skipped because it is the
     * one-shot off sound.
     */
    private void turnOnStunGun() {
        // Clearing gunOff switches render to the strobe branch; lightFlip starts true and
        // lightFlipper at now, so the first frame is white and the next flip waits 30 ms.
        gunOff = false;
        game.myRequestHandler.sendMsg("gunOn");
        if (!GV.isAndroid) {

            if (GV.whichGun == 0) TH.loopingMusic[TH.ImusicElectric].play();
            if (GV.whichGun == 1) TH.loopingMusic[TH.ImusicElect2].play();
            if (GV.whichGun == 2) TH.loopingMusic[TH.ImusicElect3].play();
        }
        lightFlip = true;
        lightFlipper = System.currentTimeMillis();
        turnOnGun = false;
    }

    /**
     * gunOff is read before it is set at the end, so the gun-1 off sound plays only on a real
     * on-to-off change, not when hide or pause call this with the gun already off. On Android that
     * sound is deferred 70 ms through slightDelay and skipped when the same release requested an
     * ad.
     */
    private void turnOffStunGun() {
        turnOffGun = false;
        game.myRequestHandler.sendMsg("gunOff");
        game.myRequestHandler.sendMsg("torchOff");
        if (!GV.isAndroid) {

            if (GV.whichGun == 0) TH.loopingMusic[TH.ImusicElectric].stop();
            if (GV.whichGun == 1) {
                TH.loopingMusic[TH.ImusicElect2End].setLooping(false);
                TH.loopingMusic[TH.ImusicElect2].stop();

                if (!gunOff) TH.loopingMusic[TH.ImusicElect2End].play();
            }
            if (GV.whichGun == 2) TH.loopingMusic[TH.ImusicElect3].stop();
        }
        else if (GV.whichGun == 1)
            if (!gunOff) {
                if (!showAd)
                    slightDelay = true;
                delayTime = System.currentTimeMillis();
            }
        gunOff = true;

    }
}
