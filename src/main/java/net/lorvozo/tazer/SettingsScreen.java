/*
 * Shows a gun picker: a background, a centered title and three gun images stacked vertically, all
 * drawn under a y-down camera whose projection is rebuilt by show and resize. sizes() works out
 * every position from the fitted title font and the TH texture sizes, so TH must already be loaded
 * when this screen is shown. touchDown only records which image was hit and raises setGun. render
 * draws the frame, then copies the choice into GV.whichGun and switches to the game screen. hide
 * and pause both pause every looping music track that exists.
 */
package net.lorvozo.tazer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class SettingsScreen implements Screen, InputProcessor {

    StunGun game;
    private SpriteBatch batch;
    private GlyphLayout glyphLayout;
    private OrthographicCamera camera;
    private int p;
    /**
     * Layout results of sizes(): the title origin, one image height shared by all three images,
     * and each image's width and top-left corner, in the same units the batch draws with and
     * touchDown compares against.
     */
    private float ttX,ttY,thumbW1,thumbH,thumb1X,thumb1Y,thumb2X,thumb2Y,thumb3X,thumb3Y,
            thumbW2,thumbW3;
    private static final String titleText = "Choose your stun gun:" ;
    /**
     * Index of the tapped image, 0 to 2 from top to bottom; it is handed to GV only while setGun
     * is true.
     */
    private int whichGun;
    private boolean setGun;

    public SettingsScreen(final StunGun game) {
        this.game = game;
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        batch.begin();
        batch.draw(TH.texts[TH.ItxtBack], 0, 0, TH.textsW[TH.ItxtBack], TH.textsH[TH.ItxtBack]);
        TH.bf.setColor(Color.BLACK);
        TH.bf.draw(batch,titleText,ttX,ttY);
        batch.setColor(Color.WHITE);
        batch.draw(TH.texts[TH.ItxtStunOff], thumb1X, thumb1Y, thumbW1, thumbH);
        batch.draw(TH.texts[TH.ItxtGunBlue], thumb2X, thumb2Y, thumbW2, thumbH);
        batch.draw(TH.texts[TH.ItxtGunGrey], thumb3X, thumb3Y, thumbW3, thumbH);
        batch.end();
        // The handover runs after batch.end(), so the frame is complete; setGun is cleared before
        // the switch so one tap is applied once.
        if (setGun) {
            GV.whichGun = whichGun;
            setGun = false;
            game.setScreen( game.gameScreen );
        }
    }

    @Override
    public void resize(int width, int height) {
        // TH.sizes() must run before sizes(), because the layout reads TH.textsW and TH.textsH.
        GV.doSizes();
        camera.setToOrtho(true, GV.w, GV.trueH);
        camera.position.set(GV.w / 2.0f,  GV.trueH / 2.0f, 0);
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        Gdx.input.setInputProcessor(this);
        TH.sizes();
        sizes();
    }

    @Override
    public void show() {
        camera = new OrthographicCamera(GV.w, GV.trueH);
        camera.setToOrtho(true, GV.w, GV.trueH);
        camera.position.set(GV.w / 2.0f,  GV.trueH / 2.0f, 0);
        camera.update();
        // Without this, showing the screen again would leave its previous batch undisposed.
        if (batch!=null) batch.dispose();
        batch = new SpriteBatch();
        batch.setProjectionMatrix(camera.combined);
        Gdx.input.setInputProcessor(this);
        // Needs TH.bf and the TH texture sizes, which exist only after the splash screen has
        // finished loading assets.
        sizes();
    }

    @Override
    public void hide() {
        for (int i = 0; i < TH.numMusic; i++) {
            if (TH.loopingMusic!=null && TH.loopingMusic[i] != null ) {
                TH.loopingMusic[i].pause();
            }
        }
    }

    @Override
    public void pause() {
        for (int i = 0; i < TH.numMusic; i++) {
            if (TH.loopingMusic!=null && TH.loopingMusic[i] != null ) {
                TH.loopingMusic[i].pause();
            }
        }
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        if (batch!=null) batch.dispose();
    }

    private void sizes() {
        glyphLayout = new GlyphLayout();
        BitmapFont.BitmapFontData bitmapFontData = TH.bf.getData();
        // grow the font until the title fills most of the screen width
        int i=0; float scale=0.01f;
        // The scale starts at 0.02 and rises by 0.01 per pass; the 5000-pass cap ends at scale
        // 50.01 if the title never reaches 80% of GV.w. The scale is set on the shared TH.bf data,
        // so every other user of that font sees it.
        do {
            i++;
            scale += 0.01f;
            bitmapFontData.setScale(scale);
            glyphLayout.setText(TH.bf,titleText);
        } while (glyphLayout.width < GV.w*0.8f && i < 5000);
        ttX = (GV.w-glyphLayout.width) / 2.0f;
        ttY = GV.adH+(glyphLayout.height*1.5f);
        // Both values divide the same leftover height: GV.h minus the title bottom, GV.bottomInset
        // and GV.adH. For a leftover of 700, thumbH is 200 and gapY is 218.75, so the images never
        // overlap and are 18.75 apart.
        thumbH = (GV.h-(ttY+glyphLayout.height)-GV.bottomInset-GV.adH)/3.5f;
        float gapY = (GV.h-(ttY+glyphLayout.height)-GV.bottomInset-GV.adH)/3.2f;
        // Each width keeps its texture's aspect ratio; a 100 by 200 texture at thumbH 200 gets
        // width 100.
        thumbW1 = (thumbH/TH.textsH[TH.ItxtStunOff])*TH.textsW[TH.ItxtStunOff];
        thumbW2 = (thumbH/TH.textsH[TH.ItxtGunBlue])*TH.textsW[TH.ItxtGunBlue];
        thumbW3 = (thumbH/TH.textsH[TH.ItxtGunGrey])*TH.textsW[TH.ItxtGunGrey];
        thumb1X = (GV.w-thumbW1)/2.0f;
        thumb2X = (GV.w-thumbW2)/2.0f;
        thumb3X = (GV.w-thumbW3)/2.0f;
        // The first image starts one title height below the title's bottom.
        thumb1Y = ttY+glyphLayout.height*2.0f;
        thumb2Y = thumb1Y+gapY;
        thumb3Y = thumb2Y+gapY;
    }
    @Override
    public boolean keyDown(int keycode) {
        // Returning true marks key events as handled.
        return true;
    }

    @Override
    public boolean keyUp(int keycode) {
        return true;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Raw screen coordinates are compared directly, with no unproject step, against the
        // drawing values of the y-down camera. The bounds are strict, and each image is tested
        // without an else, but the images do not overlap, so at most one test matches.
        if (screenX>thumb1X && screenX<thumb1X+thumbW1) {
            if (screenY>thumb1Y && screenY<thumb1Y+thumbH) {
                whichGun = 0 ;
                setGun = true ;
            }
        }
        if (screenX>thumb2X && screenX<thumb2X+thumbW2) {
            if (screenY>thumb2Y && screenY<thumb2Y+thumbH) {
                whichGun = 1 ;
                setGun = true ;
            }
        }
        if (screenX>thumb3X && screenX<thumb3X+thumbW3) {
            if (screenY>thumb3Y && screenY<thumb3Y+thumbH) {
                whichGun = 2 ;
                setGun = true ;
            }
        }
        // Every touch is reported as handled, hit or miss.
        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return true;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return true;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
        return true;
    }
}
