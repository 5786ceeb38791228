/*
 * Drives JiniAlbumNew from JiniMainActivity's pick buttons under Robolectric, using real PNG files
 * written to shared storage, and then hands the album's result back to the main screen. Each test
 * checks what reaches the main screen's grid or the stored table, using Steps.await wherever
 * loading runs off the main thread.
 */
package com.lannolia.autochangelivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import com.lannolia.database.JiniDataBase;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class JiniAlbumNewTest {
    Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Resets the shared loader, which the main screen sets up at launch, so the next test
        // starts with a fresh one.
        ImageLoader.getInstance().destroy();
    }

    /** Opens the album the button starts, lets pick run in it, and hands its result back. */
    JiniAlbumNew pick(JiniMainActivity activity, int button, int... taps) {
        activity.findViewById(button).performClick();
        // The main screen started the album for a result; this intent carries the action that
        // picks single or multiple mode.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        JiniAlbumNew album = Robolectric.buildActivity(JiniAlbumNew.class, request).setup().get();
        for (int tap : taps) {
            ((GridView) album.findViewById(R.id.gridGallery)).performItemClick(null, tap, tap);
        }
        // Only the multiple mode shows Done; a single pick finishes on its tap.
        if (button == R.id.btnGalleryPickMul) {
            album.findViewById(R.id.btnDone).performClick();
        }
        ShadowActivity shadowAlbum = shadowOf(album);
        // Replays the album's result into the main screen's onActivityResult, because Robolectric
        // runs the two activities apart.
        shadowOf(activity).receiveResult(request, shadowAlbum.getResultCode(), shadowAlbum.getResultIntent());
        return album;
    }

    @Test
    public void addsTheMarkedPictures() throws Exception {
        // Sorted by path, DCIM/a.jpg comes before b.png, so the grid reads a, b, c.
        String a = Steps.picture("DCIM/a.jpg", 40, 30);
        Steps.picture("b.png", 40, 30);
        String c = Steps.picture("c.jpeg", 40, 30);
        JiniMainActivity activity = Steps.launch(context);

        // Taps 0, 1, 1, 2 mark a, mark and then unmark b, and mark c.
        pick(activity, R.id.btnGalleryPickMul, 0, 1, 1, 2);
        Steps.await(() -> activity.adapter.getCount() == 2);

        // The expected positions 0 and 1 are each picture's place within this batch.
        assertEquals(Arrays.asList(a + "@@0", c + "@@1"), new JiniDataBase(context).getDatabaseValues());
        assertEquals(c, activity.adapter.getItem(1).sdcardPath);
    }

    @Test
    public void doneWithNothingMarkedAddsNothing() throws Exception {
        Steps.picture("a.png", 40, 30);
        JiniMainActivity activity = Steps.launch(context);

        JiniAlbumNew album = pick(activity, R.id.btnGalleryPickMul);

        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        // Done answers RESULT_OK even with nothing marked, carrying an empty array.
        assertEquals(0, shadowOf(album).getResultIntent().getStringArrayExtra("all_path").length);
        assertEquals(0, new JiniDataBase(context).getDatabaseValues().size());
    }

    @Test
    public void singlePickShowsThePicture() throws Exception {
        Steps.picture("a.png", 40, 30);
        String b = Steps.picture("b.png", 40, 30);
        JiniMainActivity activity = Steps.launch(context);

        // With a.png at 0 and b.png at 1, tapping 1 picks b.
        JiniAlbumNew album = pick(activity, R.id.btnGalleryPick, 1);

        assertEquals(b, shadowOf(album).getResultIntent().getStringExtra("single_path"));
        // A single pick switches the main screen to its second child, where the picture loads
        // asynchronously.
        assertEquals(1, activity.viewSwitcher.getDisplayedChild());
        Steps.await(() -> activity.imgSinglePick.getDrawable() != null);
        assertNotNull(activity.imgSinglePick.getDrawable());
    }
}
