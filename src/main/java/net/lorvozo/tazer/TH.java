/*
 * Holds the shared assets as static arrays indexed by the I-prefixed constants. The splash screen
 * queues files in manager; once manager has them, loadSounds and loadGraphics pull them out, flip
 * every region vertically and fill texts and anims. sizes() then fills the matching width and
 * height arrays. dispose releases the manager and everything loaded through it.
 */
package net.lorvozo.tazer;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class TH {

    /**
     * These counts size the arrays and loops; numTextures and numMusic must equal the lengths of
     * textsFN and loopingMusicFN, which are 13 and 4.
     */
    public static final int numTextures=13,numMusic=4,numAnim=1,numSounds=2;

    public static AssetManager manager;
    public static Music[] loopingMusic;
    public static Sound[] sounds;

    /**
     * Each index points into texts, textsW, textsH and textsFN together, so the order must match
     * textsFN.
     */
    public static final int
            ItxtBack=0,Itxtlightning=1,
            ItxtStunOn=2,ItxtStunOff=3,ItxtGunBlue=4,ItxtGunGrey=5,
            ItxtBlueCutout=6,ItxtGreyCutout=7,ItxtElectrodeBall=8,
            ItxtMenu=9,ItxtRate=10,ItxtShare=11,ItxtSettings=12; //texture indexes

    public static final String[] soundsFN = {"click.mp3","glass_toast.mp3"} ;

    public static final String[] loopingMusicFN = {"electricA.mp3","electric2a.mp3","electric2aend.mp3","electric3a.mp3"} ;

    public static final String[] textsFN = {"background","lightningicon", "on", "stunoff",
            "gunBlue","gunGrey","gunBlueCutout","gunGreyCutout","electrode","menu","rate","share","settings"} ;

    public static final int IanimLightning = 0;
    public static final String[] animsFN = {"comp"};
    public static final float[] animDur = {0.0085f} ;

    public static final int IsoundClick = 0;
    public static final int ImusicElectric = 0 ;
    public static final int ImusicElect2 = 1 ;
    public static final int ImusicElect2End = 2 ;
    public static final int ImusicElect3 = 3 ;

    public static BitmapFont bf;
    public static TextureAtlas atlasGame;
    public static TextureRegion[] texts;
    public static Animation[] anims;
    private static Array<TextureAtlas.AtlasRegion> animRegions;

    public static float[] textsW, textsH,animW,animH;

    /**
     * Requires loadGraphics to have run, since it fills the arrays this reads. Each size is the
     * region's pixel size times GV.aspRatL, and the background is then overridden to GV.w by GV.h.
     */
    public static void sizes() {
        for (int i = 0; i < numTextures; i++) {
            textsW[i] = texts[i].getRegionWidth()*GV.aspRatL;
            textsH[i] = texts[i].getRegionHeight()*GV.aspRatL;
        }
        for (int i = 0; i < numAnim; i++) {
            animW[i] = ((TextureRegion) anims[i].getKeyFrame(0)).getRegionWidth()*GV.aspRatL;
            animH[i] = ((TextureRegion) anims[i].getKeyFrame(0)).getRegionHeight()*GV.aspRatL;
        }
        textsW[ItxtBack] = GV.w ; textsH[ItxtBack] = GV.h ;
    }

    public static void dispose() {
        // Disposing the manager also disposes every asset it loaded; setting it to null makes a
        // repeated call do nothing.
        if (manager!=null) manager.dispose();
        manager = null;
    }

    /**
     * Requires manager to have finished loading the music files, since get throws for assets that
     * are not loaded.
     */
    public static void loadSounds() {
        sounds = new Sound[numSounds] ;
        loopingMusic = new Music[numMusic];
        for (int i = 0; i< TH.numMusic; i++) {
            loopingMusic[i] = TH.manager.get(loopingMusicFN[i], Music.class);
            loopingMusic[i].setLooping(true);
        }
    }

    public static void loadGraphics() {
        bf = manager.get("david.fnt", BitmapFont.class);
        bf.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        atlasGame = manager.get("game.pack", TextureAtlas.class);
        texts = new TextureRegion[numTextures];
        textsW = new float[numTextures];
        textsH = new float[numTextures];
        anims = new Animation[numAnim] ;
        animW = new float[numAnim];
        animH = new float[numAnim];
        for (int i=0; i< numTextures; i++) {
            // flip toggles the region's orientation, so running this twice on the same atlas would
            // turn the regions back; the splash screen calls it only once.
            texts[i] = atlasGame.findRegion(TH.textsFN[i]); texts[i].flip(false, true);
        }
        for (int i = 0; i< numAnim; i++) {
            animRegions = atlasGame.findRegions(TH.animsFN[i]);
            for (int j=0; j<animRegions.size;j++) animRegions.get(j).flip(false, true);
            // Each frame lasts animDur[i] seconds.
            anims[i] = new Animation<>(animDur[i], animRegions);
            animRegions.clear();
        }
        animRegions = null ;
    }

}
