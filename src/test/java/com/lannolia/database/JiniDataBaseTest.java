/*
 * Checks, on one JiniDataBase, that rows come back in insertion order, that update and delete
 * match on path alone, and that the rows persist in the database the main screen opens.
 */
package com.lannolia.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JiniDataBaseTest {
    @Test
    public void rowsAreKeptInOrderAndKeyedByPath() {
        Context context = RuntimeEnvironment.getApplication();
        JiniDataBase dataBase = new JiniDataBase(context);
        dataBase.insertValues("/a.png", "0");
        // The apostrophe checks that paths go in as bound arguments.
        dataBase.insertValues("/it's.png", "1");
        dataBase.insertValues("/c.png", "0");
        dataBase.insertValues("/a.png", "1");

        // Only the path changes; the row keeps position 1 and its place in the order.
        dataBase.UpdateValues("/b.png", "/it's.png");
        assertEquals(Arrays.asList("/a.png@@0", "/b.png@@1", "/c.png@@0", "/a.png@@1"), dataBase.getDatabaseValues());

        // Both /a.png rows go, since delete matches every row with that path.
        dataBase.DeleteValues("/a.png");
        dataBase.deleteimage("/c.png");
        // "1" is no stored path, so nothing is deleted, even though /b.png's position is 1.
        dataBase.DeleteValues("1");
        // A fresh instance reads the same stored rows.
        assertEquals(Arrays.asList("/b.png@@1"), new JiniDataBase(context).getDatabaseValues());

        // The same table that JiniMainActivity opens.
        Cursor cursor = context.openOrCreateDatabase("Wallpaper_changer", Context.MODE_PRIVATE, null)
                .rawQuery("select path, position from WallpaperChanger", null);
        cursor.moveToFirst();
        assertEquals("/b.png", cursor.getString(0));
        assertEquals(1, cursor.getCount());
        cursor.close();
    }
}
