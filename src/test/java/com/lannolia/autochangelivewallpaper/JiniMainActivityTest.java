package com.lannolia.autochangelivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.lannolia.database.JiniDataBase;
import com.lannolia.service.JiniMyWallpaperService;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JiniMainActivityTest {
    Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ImageLoader.getInstance().destroy();
    }

    @Test
    public void opensWithStoredPicturesInTheGrid() throws Exception {
        JiniDataBase dataBase = new JiniDataBase(context);
        dataBase.insertValues(Steps.picture("a.png", 40, 30), "0");
        dataBase.insertValues(Steps.picture("b.png", 40, 30), "1");

        JiniMainActivity activity = Steps.launch(context);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(activity.title.getTypeface());
        assertEquals(2, activity.gridGallery.getAdapter().getCount());
        assertEquals(0, activity.viewSwitcher.getDisplayedChild());
        ImageView cell = (ImageView) activity.gridGallery.getChildAt(1);
        Steps.await(() -> cell.getDrawable() != null);
        assertNotNull(cell.getDrawable());
    }

    @Test
    public void intervalDialogStoresTheChosenMilliseconds() {
        JiniMainActivity activity = Steps.launch(context);
        activity.timeInterval.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(9);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("45 min", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2700000, context.getSharedPreferences("pref", 0).getInt("value", 0));
    }

    @Test
    public void setWallpaperNeedsPicturesAndAnInterval() throws Exception {
        JiniMainActivity activity = Steps.launch(context);
        context.getSharedPreferences("pref", 0).edit().putInt("value", 5000).commit();
        activity.imageView.performClick();
        assertEquals("Please select wallpapers and time interval.", ShadowToast.getTextOfLatestToast());

        Steps.addBatch(activity, Steps.picture("a.png", 40, 30));
        activity.imageView.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(context, JiniMyWallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteRemovesTheTappedPictureAfterTwoBatches() throws Exception {
        String a = Steps.picture("a.png", 40, 30), b = Steps.picture("b.png", 40, 30);
        String c = Steps.picture("c.png", 40, 30), d = Steps.picture("d.png", 40, 30);
        JiniMainActivity activity = Steps.launch(context);
        Steps.addBatch(activity, a, b);
        Steps.addBatch(activity, c, d);

        activity.gridGallery.performItemClick(null, 2, 2);
        activity.pwindo.getContentView().findViewById(R.id.txtDelete).performClick();

        assertEquals(Arrays.asList(a + "@@0", b + "@@1", d + "@@1"), new JiniDataBase(context).getDatabaseValues());
        assertEquals(3, activity.adapter.getCount());
        assertEquals(d, activity.adapter.getItem(2).sdcardPath);
    }

    @Test
    public void backGoesHome() {
        JiniMainActivity activity = Steps.launch(context);
        activity.onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }
}
