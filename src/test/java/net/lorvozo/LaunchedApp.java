package net.lorvozo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Display;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import net.lorvozo.tazer.GV;
import net.lorvozo.tazer.StunGun;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts AndroidLauncher as Android would and drives its libGDX renderer the way Android's GL
 * thread does, which never gets a surface under Robolectric: surface created, changed, then one
 * frame at a time, each followed by the UI thread's pending messages.
 */
class LaunchedApp {

    /** The page that LoadURL gets from its promo host; absent, the host answers 404. */
    static final File PROMO_PAGE = new File("target/promo-page.html");
    /** What the promo host answers for each of LoadURL's images; absent, 404. */
    static final File PROMO_IMAGE = new File("target/promo-image.png");

    static {
        // LoadURL's http requests are served here, from this machine, and never reach the
        // network. The factory is JVM-wide and can be set once: a later sandbox keeps the first.
        try {
            URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("http") ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) {
                    return new URLConnection(url) {
                        @Override
                        public void connect() {
                        }

                        @Override
                        public InputStream getInputStream() throws IOException {
                            if (url.getPath().startsWith("/apps/electricstungun/images/")) return new FileInputStream(PROMO_IMAGE);
                            if (!url.getPath().equals("/apps/electricstungun")) throw new FileNotFoundException(url.toString());
                            return new FileInputStream(PROMO_PAGE);
                        }
                    };
                }
            });
        } catch (Error factoryAlreadySet) {
        }
    }

    final ActivityController<AndroidLauncher> controller;
    final AndroidLauncher activity;
    final AndroidGraphics graphics;
    final StunGun game;
    final int width, height;
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0" : null);

    static LaunchedApp start() {
        return new LaunchedApp();
    }

    /** AndroidLauncher created, started and resumed, without its GL thread. */
    static ActivityController<AndroidLauncher> create() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        return Robolectric.buildActivity(AndroidLauncher.class).setup();
    }

    private LaunchedApp() {
        controller = create();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
        graphics.onSurfaceCreated(gl, null);
        graphics.onSurfaceChanged(gl, width, height);
        game = (StunGun) activity.getApplicationListener();
        idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void frame() {
        graphics.onDrawFrame(gl);
        idle();
    }

    /** Renders frames, about 10 ms apart, until the condition holds; fails after the time given. */
    void renderUntil(BooleanSupplier condition, long millis, String what) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail(what);
            frame();
            sleep(10);
        }
    }

    /** Renders the splash screen until it hands over to the game screen, then one frame more. */
    LaunchedApp showGame() {
        renderUntil(() -> game.getScreen() == game.gameScreen, 15000, "the splash screen never handed over");
        frame();
        return this;
    }

    void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        activity.gameView.dispatchTouchEvent(event);
        event.recycle();
        frame();
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Taps the middle of what a screen lays out at its fields x, y, w and h. */
    void tapOn(Object screen, String x, String y, String w, String h) {
        float left = ReflectionHelpers.<Float>getField(screen, x), top = ReflectionHelpers.<Float>getField(screen, y);
        tap(left + ReflectionHelpers.<Float>getField(screen, w) / 2, top + ReflectionHelpers.<Float>getField(screen, h) / 2);
    }

    /** Taps the game screen's button whose top is at that field: buttonY (menu), btnY1, btnY2, btnY3. */
    void tapGameButton(String y) {
        tapOn(game.gameScreen, "buttonX", y, "buttonW", "buttonH");
    }

    /** Taps the menu button and renders until the Rate, Share and Settings buttons are out. */
    void openMenu() {
        tapGameButton("buttonY");
        renderUntil(() -> ReflectionHelpers.<Boolean>getField(game.gameScreen, "btnsShown"), 5000, "the menu never slid out");
    }

    /** Through the menu to the settings screen, where the gun's thumbnail is tapped. */
    void chooseGun(int gun) {
        openMenu();
        tapGameButton("btnY3");
        tapOn(game.settingsScreen, "thumb" + (gun + 1) + "X", "thumb" + (gun + 1) + "Y", "thumbW" + (gun + 1), "thumbH");
        frame();
    }

    /** Puts the ad timer more than the ad interval back, so the next release asks for an ad. */
    static void setAdTimerBack() {
        GV.adTimer = System.currentTimeMillis() - GV.adInterval - 1000;
    }

    MediaPlayer clipPlayer() {
        return ReflectionHelpers.getField(activity, "mp");
    }

    /** Whether the gun's clip player was loaded with that raw clip. */
    boolean loadedClip(int id) {
        String source = ReflectionHelpers.getField(shadowOf(clipPlayer()).getDataSource(), "dataSource");
        // MediaPlayer.create names the resource; a reload names a descriptor and the clip's offset.
        return source.equals("android.resource://net.lorvozo/" + id) || source.matches(
                "java\\.io\\.FileDescriptor@\\p{XDigit}+" + activity.getResources().openRawResourceFd(id).getStartOffset());
    }

    /**
     * Runs an activity lifecycle step, such as pause, that waits for the GL thread to take it in a
     * frame: frames are drawn on another thread meanwhile.
     */
    void whileRendering(Runnable lifecycleStep) {
        AtomicBoolean done = new AtomicBoolean();
        Thread glThread = new Thread(() -> {
            while (!done.get()) {
                graphics.onDrawFrame(gl);
                sleep(5);
            }
        });
        glThread.start();
        try {
            lifecycleStep.run();
        } finally {
            done.set(true);
        }
        try {
            glThread.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
