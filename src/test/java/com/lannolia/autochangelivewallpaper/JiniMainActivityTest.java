/*
 * Runs JiniMainActivity under Robolectric against real picture files and the stored table. The
 * tests cover its start-up grid, the interval dialog, the set-wallpaper button, the popup's delete
 * and crop on a grid cell, and the back key. Batches of pictures reach it through Steps.addBatch
 * as if the album screen had returned them, and the tests poll until background loading is done.
 * popupOnTheThird builds the same four-picture, two-batch state for both popup tests, so the
 * tapped cell is always the first of the second batch.
 */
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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.lannolia.database.JiniDataBase;
import com.lannolia.service.JiniMyWallpaperService;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JiniMainActivityTest {
    Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Resets the shared image loader, so each launch sets it up anew.
        ImageLoader.getInstance().destroy();
    }

    /** Adds four pictures in two batches, as a user would, and taps the third cell. */
    JiniMainActivity popupOnTheThird(String... paths) throws Exception {
        JiniMainActivity activity = Steps.launch(context);
        Steps.addBatch(activity, paths[0], paths[1]);
        Steps.addBatch(activity, paths[2], paths[3]);
        // Positions 0 and 1 hold the first batch, so 2 is c, the first of the second batch.
        activity.gridGallery.performItemClick(null, 2, 2);
        return activity;
    }

    @Test
    public void opensWithStoredPicturesInTheGrid() throws Exception {
        JiniDataBase dataBase = new JiniDataBase(context);
        dataBase.insertValues(Steps.picture("a.png", 40, 30), "0");
        dataBase.insertValues(Steps.picture("b.png", 40, 30), "1");

        JiniMainActivity activity = Steps.launch(context);
        // Lets the main thread finish what start-up posted before the grid is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(activity.title.getTypeface());
        assertEquals(2, activity.gridGallery.getAdapter().getCount());
        assertEquals(0, activity.viewSwitcher.getDisplayedChild());
        // Cell 1 is b; its picture arrives from the loader's thread, hence the wait.
        ImageView cell = (ImageView) activity.gridGallery.getChildAt(1);
        Steps.await(() -> cell.getDrawable() != null);
        assertNotNull(cell.getDrawable());
    }

    @Test
    public void intervalDialogStoresTheChosenMilliseconds() {
        JiniMainActivity activity = Steps.launch(context);
        activity.timeInterval.performClick();
        // The tenth entry is the one the confirm dialog below shows as "45 min".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(9);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("45 min", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // 45 min is 45 × 60 × 1000 = 2,700,000 ms, stored under "value" in "pref".
        assertEquals(2700000, context.getSharedPreferences("pref", 0).getInt("value", 0));
    }

    @Test
    public void setWallpaperNeedsPicturesAndAnInterval() throws Exception {
        JiniMainActivity activity = Steps.launch(context);
        // An interval alone is not enough: with no pictures the button only shows a toast.
        context.getSharedPreferences("pref", 0).edit().putInt("value", 5000).commit();
        activity.imageView.performClick();
        assertEquals("Please select wallpapers and time interval.", ShadowToast.getTextOfLatestToast());

        Steps.addBatch(activity, Steps.picture("a.png", 40, 30));
        activity.imageView.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // With one picture, the button opens the system's live-wallpaper chooser aimed at this
        // app's service and then closes the screen.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(context, JiniMyWallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteRemovesTheTappedPictureAfterTwoBatches() throws Exception {
        String a = Steps.picture("a.png", 40, 30), b = Steps.picture("b.png", 40, 30);
        String c = Steps.picture("c.png", 40, 30), d = Steps.picture("d.png", 40, 30);
        JiniMainActivity activity = popupOnTheThird(a, b, c, d);
        activity.pwindo.getContentView().findViewById(R.id.txtDelete).performClick();

        // Positions restart with each batch, so c and d were 0 and 1; deleting c leaves d's row at
        // position 1 and moves d to grid cell 2.
        assertEquals(Arrays.asList(a + "@@0", b + "@@1", d + "@@1"), new JiniDataBase(context).getDatabaseValues());
        assertEquals(3, activity.adapter.getCount());
        assertEquals(d, activity.adapter.getItem(2).sdcardPath);
    }

    @Test
    public void cropReplacesTheTappedPictureWithTheDraggedPart() throws Exception {
        String a = Steps.picture("a.png", 40, 30), b = Steps.picture("b.png", 40, 30);
        // c is bigger than the others so a 100 × 60 part can be cut from it.
        String c = Steps.picture("c.png", 200, 100), d = Steps.picture("d.png", 40, 30);
        JiniMainActivity activity = popupOnTheThird(a, b, c, d);
        activity.pwindo.getContentView().findViewById(R.id.txtEdit).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        JiniCropImageActivity crop = Robolectric.buildActivity(JiniCropImageActivity.class, request).setup().get();

        // Drag from the picture's pixel (50, 20) to (150, 80), in the view's coordinates.
        JiniCropImageActivity.CropView view = crop.imgCrop;
        // The same fit-and-centre mapping as JiniCropImageActivity.save, run the other way, from
        // picture pixels to view points.
        float scale = Math.min(view.getWidth() / 200f, view.getHeight() / 100f);
        float left = (view.getWidth() - 200 * scale) / 2, top = (view.getHeight() - 100 * scale) / 2;
        long now = SystemClock.uptimeMillis();
        // DOWN fixes one corner, and each later event rebuilds the rectangle from it and the
        // current point, so UP at (50, 80) sets the other corner even though the drag ran right to
        // left.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, left + 150 * scale, top + 20 * scale, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, left + 100 * scale, top + 50 * scale, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, left + 50 * scale, top + 80 * scale, 0));
        crop.findViewById(R.id.btnDone).performClick();
        ShadowActivity shadowCrop = shadowOf(crop);
        String cropped = shadowCrop.getResultIntent().getStringExtra("all_path");
        shadowOf(activity).receiveResult(request, shadowCrop.getResultCode(), shadowCrop.getResultIntent());
        // The crop result is handled off the main thread, so this waits until cell 2 shows the new
        // file.
        Steps.await(() -> cropped.equals(activity.adapter.getItem(2).sdcardPath));

        // Layout must have given the view a size, or the scale above would be zero.
        assertTrue(view.getWidth() > 0);
        BufferedImage image = ImageIO.read(new File(cropped));
        // Picture pixels 50 to 150 across and 20 to 80 down give 100 × 60.
        assertEquals(100, image.getWidth());
        assertEquals(60, image.getHeight());
        // The cropped file takes over c's row in place and keeps its position 0.
        assertEquals(Arrays.asList(a + "@@0", b + "@@1", cropped + "@@0", d + "@@1"),
                new JiniDataBase(context).getDatabaseValues());
        assertEquals(cropped, activity.adapter.getItem(2).sdcardPath);
    }

    @Test
    public void backGoesHome() {
        JiniMainActivity activity = Steps.launch(context);
        activity.onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        // Back sends the user to the home screen as well as finishing the activity.
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }
}
