package com.lannolia.autochangelivewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;

import org.robolectric.Robolectric;

/** Test helper: real picture files on shared storage, the launcher's start, and waiting for background work. */
public class Steps {
    public static String picture(String name, int width, int height) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getAbsolutePath();
    }

    public static JiniMainActivity launch(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(JiniMainActivity.class, intent).setup().get();
    }

    /** Idles the main looper until done holds: AsyncTask and the ImageLoader work on their own threads. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Adds one batch as JiniAlbumNew's result for the Add button, and waits for the grid. */
    public static void addBatch(JiniMainActivity activity, String... paths) throws InterruptedException {
        int count = activity.adapter.getCount() + paths.length;
        activity.btnGalleryPickMul.performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("all_path", paths));
        await(() -> activity.adapter.getCount() == count);
    }
}
