/*
 * Sets the system wallpaper to one stored image per broadcast, cycling through the database's
 * entries. The rotation counter lives in the static JiniUtils.position, which the live wallpaper
 * service also reads and advances, so both continue one shared sequence. An empty database leaves
 * the wallpaper and counter untouched.
 */
package com.lannolia.recivers;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.lannolia.database.JiniDataBase;

import java.io.File;

public class JiniAlarmReciver extends BroadcastReceiver {

	JiniDataBase dataBase;
	int index;
	Context context;

	@Override
	public void onReceive(Context context, Intent paramIntent) {
		dataBase = new JiniDataBase(context);
		Log.d("excuted", "exccccccccccccccccc");
		
		this.context = context;
		// nothing to rotate through when no images are stored
		if (dataBase.getDatabaseValues().size() == 0) {
			return;
		}
		index = JiniUtils.position;
		// Wraps a counter left beyond the list, e.g. position 7 with 4 entries gives index 3, then
		// position becomes 4 and the next broadcast wraps to 0.
		index = index % (dataBase.getDatabaseValues().size());
		// Each entry keeps the file path before the first "@@" separator.
		wallpaper(dataBase.getDatabaseValues().get(index).split("@@")[0]);
		index++;
		JiniUtils.position = index;

	}

	public void wallpaper(String url) {
		try {
			WallpaperManager myWallpaperManger = WallpaperManager.getInstance(context);
			File imgFile = new File(url);
			Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
			myWallpaperManger.setBitmap(myBitmap);
		} catch (Exception ex) {
			// Decode or set failures are logged, and the counter still advances past this entry.
			Log.e("JiniAlarmReciver", "wallpaper not set: " + url, ex);
		}

	}
}
