/*
 * Checks that each broadcast to JiniAlarmReciver sets the next stored picture as the system
 * wallpaper, wrapping back to the first, and that an empty table leaves the wallpaper unset.
 */
package com.lannolia.recivers;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lannolia.autochangelivewallpaper.Steps;
import com.lannolia.database.JiniDataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JiniAlarmReciverTest {
    Context context = RuntimeEnvironment.getApplication();

    String broadcast() {
        context.sendBroadcast(new Intent(context, JiniAlarmReciver.class));
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's bitmap description names the file the bitmap was decoded from, so the path
        // can be matched against it.
        return shadowOf(shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM)).getDescription();
    }

    @Test
    public void eachBroadcastSetsTheNextStoredPicture() throws Exception {
        // JiniUtils.position is static and outlives a test, so it is reset first.
        JiniUtils.position = 0;
        JiniDataBase dataBase = new JiniDataBase(context);
        String a = Steps.picture("a.png", 40, 30), b = Steps.picture("b.png", 40, 30);
        dataBase.insertValues(a, "0");
        dataBase.insertValues(b, "1");

        assertTrue(broadcast().contains(a));
        assertTrue(broadcast().contains(b));
        // The third broadcast wraps past b back to a.
        assertTrue(broadcast().contains(a));
    }

    @Test
    public void nothingStoredLeavesTheWallpaperUnset() {
        context.sendBroadcast(new Intent(context, JiniAlarmReciver.class));
        shadowOf(Looper.getMainLooper()).idle();
        // With no rows, no bitmap is ever set.
        assertNull(shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }
}
