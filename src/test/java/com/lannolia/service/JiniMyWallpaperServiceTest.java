/*
 * Runs JiniMyWallpaperService's engine on Robolectric's main looper, attached the way the system
 * attaches a live wallpaper, and reads back what it drew from its canvas. The tests check that
 * stored pictures are shown in table order at the interval saved in "pref" and that nothing is
 * drawn while hidden. They also check that built-in pictures are shown when the table is empty and
 * that a row whose file is missing is dropped.
 */
package com.lannolia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Binder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.WindowManager;

import com.lannolia.autochangelivewallpaper.Steps;
import com.lannolia.database.JiniDataBase;
import com.lannolia.recivers.JiniUtils;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JiniMyWallpaperServiceTest {
    Context context = RuntimeEnvironment.getApplication();

    /** Binds and attaches the service as the system does, and shows its engine. */
    JiniMyWallpaperService.MyWallpaperEngine showEngine() throws Exception {
        JiniMyWallpaperService service = Robolectric.setupService(JiniMyWallpaperService.class);
        // The binder from onBind is the system-side interface through which the engine is created.
        IWallpaperService wallpaperService = IWallpaperService.Stub.asInterface(service.onBind(new Intent(WallpaperService.SERVICE_INTERFACE)));
        // A do-nothing connection: the test reads the engine directly rather than through these
        // callbacks.
        wallpaperService.attach(new IWallpaperConnection.Stub() {
            public void attachEngine(IWallpaperEngine engine, int displayId) {}
            public void engineShown(IWallpaperEngine engine) {}
            public ParcelFileDescriptor setWallpaper(String name) { return null; }
            public void onWallpaperColorsChanged(WallpaperColors colors, int displayId) {}
            public void onLocalWallpaperColorsChanged(RectF area, WallpaperColors colors, int displayId) {}
        }, new Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER, false, 320, 480, new Rect(), Display.DEFAULT_DISPLAY, WallpaperManager.FLAG_SYSTEM, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Read from the static field that holds the engine once it is created.
        JiniMyWallpaperService.MyWallpaperEngine engine = JiniMyWallpaperService.MyWallpaperEngineInstance;
        // Drawing starts only once the engine is visible.
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        return engine;
    }

    /** What the engine has drawn so far, one line a picture. */
    static String[] drawn(JiniMyWallpaperService.MyWallpaperEngine engine) {
        // Robolectric's canvas description gains one line for each bitmap drawn.
        return shadowOf(engine.canvas).getDescription().split("\n");
    }

    @Test
    public void showsStoredPicturesInTurnAndStopsWhileHidden() throws Exception {
        // The static position would otherwise carry over from an earlier test.
        JiniUtils.position = 0;
        JiniDataBase dataBase = new JiniDataBase(context);
        String a = Steps.picture("a.png", 40, 30), b = Steps.picture("b.png", 40, 30);
        dataBase.insertValues(a, "0");
        dataBase.insertValues(b, "1");
        // 5000 ms between pictures.
        context.getSharedPreferences("pref", 0).edit().putInt("value", 5000).commit();

        JiniMyWallpaperService.MyWallpaperEngine engine = showEngine();
        assertEquals(1, drawn(engine).length);
        assertTrue(drawn(engine)[0].contains(a));
        // One millisecond short of the interval nothing new is drawn; the next millisecond brings
        // b.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertEquals(1, drawn(engine).length);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(drawn(engine)[1].contains(b));

        engine.onVisibilityChanged(false);
        // A minute of hidden time adds no drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(2, drawn(engine).length);
    }

    @Test
    public void showsTheBuiltInPicturesWhileNothingIsStored() throws Exception {
        JiniMyWallpaperService.MyWallpaperEngine engine = showEngine();
        // Within 3 × 2525 ms there are four built-in drawings: the first at once, then three more,
        // wrapping from three back to one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2525 * 3));

        String[] drawn = drawn(engine);
        assertTrue(drawn[0].contains("jiniimage_one"));
        assertTrue(drawn[1].contains("jiniimage_two"));
        assertTrue(drawn[2].contains("jiniimage_three"));
        assertTrue(drawn[3].contains("jiniimage_one"));
    }

    @Test
    public void aStoredPathWhoseFileIsGoneLeavesTheTable() throws Exception {
        JiniUtils.position = 0;
        JiniDataBase dataBase = new JiniDataBase(context);
        String b = Steps.picture("b.png", 40, 30);
        // This row names a file that was never written.
        dataBase.insertValues(b + ".gone", "0");
        dataBase.insertValues(b, "1");

        showEngine();

        // After one showing, only b's row remains.
        assertEquals(Arrays.asList(b + "@@1"), dataBase.getDatabaseValues());
    }
}
