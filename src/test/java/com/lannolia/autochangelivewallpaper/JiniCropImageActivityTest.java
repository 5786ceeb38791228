package com.lannolia.autochangelivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lannolia.database.JiniDataBase;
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

@RunWith(RobolectricTestRunner.class)
public class JiniCropImageActivityTest {
    Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ImageLoader.getInstance().destroy();
    }

    @Test
    public void cropReplacesTheTappedPictureWithTheDraggedPart() throws Exception {
        String a = Steps.picture("a.png", 40, 30), b = Steps.picture("b.png", 40, 30);
        String c = Steps.picture("c.png", 200, 100), d = Steps.picture("d.png", 40, 30);
        JiniMainActivity activity = Steps.launch(context);
        Steps.addBatch(activity, a, b);
        Steps.addBatch(activity, c, d);

        activity.gridGallery.performItemClick(null, 2, 2);
        activity.pwindo.getContentView().findViewById(R.id.txtEdit).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        JiniCropImageActivity crop = Robolectric.buildActivity(JiniCropImageActivity.class, request).setup().get();

        // Drag from the picture's pixel (50, 20) to (150, 80), in the view's coordinates.
        JiniCropImageActivity.CropView view = crop.imgCrop;
        float scale = Math.min(view.getWidth() / 200f, view.getHeight() / 100f);
        float left = (view.getWidth() - 200 * scale) / 2, top = (view.getHeight() - 100 * scale) / 2;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, left + 150 * scale, top + 20 * scale, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, left + 100 * scale, top + 50 * scale, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, left + 50 * scale, top + 80 * scale, 0));
        crop.findViewById(R.id.btnDone).performClick();
        ShadowActivity shadowCrop = shadowOf(crop);
        String cropped = shadowCrop.getResultIntent().getStringExtra("all_path");
        shadowOf(activity).receiveResult(request, shadowCrop.getResultCode(), shadowCrop.getResultIntent());
        Steps.await(() -> cropped.equals(activity.adapter.getItem(2).sdcardPath));

        assertTrue(view.getWidth() > 0);
        BufferedImage image = ImageIO.read(new File(cropped));
        assertEquals(100, image.getWidth());
        assertEquals(60, image.getHeight());
        assertEquals(Arrays.asList(a + "@@0", b + "@@1", cropped + "@@0", d + "@@1"),
                new JiniDataBase(context).getDatabaseValues());
        assertEquals(cropped, activity.adapter.getItem(2).sdcardPath);
    }
}
