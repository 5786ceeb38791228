package com.lannolia.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * The stored wallpapers: table WallpaperChanger(path, position) of database "Wallpaper_changer",
 * the same ones JiniMainActivity opens. Rows are keyed by their path.
 */
public class JiniDataBase {
    SQLiteDatabase sqLiteDatabase;

    public JiniDataBase(Context context) {
        // The service and the alarm receiver may open it before the main screen ever ran.
        sqLiteDatabase = context.openOrCreateDatabase("Wallpaper_changer", Context.MODE_PRIVATE, null);
        sqLiteDatabase.execSQL("create table IF NOT EXISTS WallpaperChanger(path varchar,position varchar)");
    }

    /**
     * Each row as "path@@position", in the order added.
     */
    public ArrayList<String> getDatabaseValues() {
        ArrayList<String> values = new ArrayList<String>();
        Cursor cursor = sqLiteDatabase.rawQuery("select path,position from WallpaperChanger order by rowid", null);
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0) + "@@" + cursor.getString(1));
        }
        cursor.close();
        return values;
    }

    public void insertValues(String path, String position) {
        sqLiteDatabase.execSQL("insert into WallpaperChanger(path,position) values(?,?)", new Object[]{path, position});
    }

    /**
     * The row holding oldPath holds path from now on.
     */
    public void UpdateValues(String path, String oldPath) {
        sqLiteDatabase.execSQL("update WallpaperChanger set path=? where path=?", new Object[]{path, oldPath});
    }

    public void DeleteValues(String path) {
        sqLiteDatabase.execSQL("delete from WallpaperChanger where path=?", new Object[]{path});
    }

    public void deleteimage(String path) {
        DeleteValues(path);
    }
}
