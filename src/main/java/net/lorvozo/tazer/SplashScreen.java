/*
 * Shows a splash image while an AssetManager loads the music, the texture atlas and the font, then
 * hands over to the game screen. show queues the assets and starts the clock. Each render step
 * advances loading and runs the one-time TH setup once loading completes. It raises finished when
 * loading is done and at least 1.5 seconds have passed, and the switch itself happens on the frame
 * after finished is set.
 */
package net.lorvozo.tazer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class SplashScreen implements Screen {

    private SpriteBatch batch;
    private Texture texture;
    private TextureRegion splashRegion;
    private OrthographicCamera camera;

    StunGun game;
    float txtW,txtH;
    /**
     * These are static, so they are reset in both the constructor and show.
     */
    private static long timeStarted;
    private static boolean loaded,finished;
    float progress,progress2;

    public SplashScreen(final StunGun game) {
        this.game = game;
        loaded = false;
        finished = false;
    }

    @Override
    public void render(float delta) {
        if (finished) {
            game.setScreen(game.gameScreen);
        } else {
            // update() returns true once every queued asset is loaded. loaded makes TH.loadSounds,
            // loadGraphics and sizes run only once, because the region flips in loadGraphics would
            // undo themselves on a second pass.
            if (TH.manager.update()) {
                if (!loaded) {
                    TH.loadSounds();
                    TH.loadGraphics();
                    TH.sizes();
                    loaded = true ;
                }
            }
            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            batch.begin();
            batch.draw(splashRegion, 0, 0, txtW, txtH);
            batch.end();
            // If loading finishes at 400 ms, the image stays until 1500 ms; if it finishes at 2000
            // ms, finished is set on that same frame.
            if ( loaded && System.currentTimeMillis()>timeStarted + 1500 ) {
                finished = true ;
            }
        }
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {
        GV.doSizes();
        GV.adTimer = System.currentTimeMillis() ;
        camera = new OrthographicCamera(GV.w, GV.trueH);
        camera.setToOrtho(true, GV.w, GV.trueH);
        camera.position.set(GV.w / 2.0f,  GV.trueH / 2.0f, 0);
        camera.update();
        batch = new SpriteBatch();
        batch.setProjectionMatrix(camera.combined);
        texture = new Texture(Gdx.files.internal("splash.jpg"));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Takes a 512 by 910 pixel region from the texture's top-left corner and flips it
        // vertically so it appears upright under the y-down camera; it is then stretched to GV.w
        // by GV.h.
        splashRegion = new TextureRegion(texture, 0, 0, 512, 910);
        splashRegion.flip(false, true);
        TH.manager = new AssetManager();
        txtW = GV.w; txtH=GV.h;
        //  load sounds:
        for (int i = 0; i< TH.numMusic; i++) TH.manager.load( TH.loopingMusicFN[i], Music.class);

        //  load graphics:
        TH.manager.load("game.pack", TextureAtlas.class);

        //  load the font :
        BitmapFontLoader.BitmapFontParameter pr = new BitmapFontLoader.BitmapFontParameter();
        // The glyphs are flipped to suit the same y-down camera.
        pr.flip = true;
        TH.manager.load("david.fnt", BitmapFont.class,pr);

        loaded = false;
        finished = false;
        timeStarted = System.currentTimeMillis();
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        if (batch!=null) batch.dispose();
        if (texture!=null) texture.dispose();
    }
}
