/*
 * Live wallpaper that redraws on a handler timer, showing one image per tick scaled to the full
 * surface. It shows stored image paths from the database in turn, or three bundled drawables when
 * the database is empty. It shares JiniUtils.position with the alarm receiver, so both step
 * through one rotation. The draw loop starts in the engine constructor, resumes when the wallpaper
 * becomes visible and stops when hidden or when the surface is destroyed. The tick delay is read
 * on every draw from the "pref" preferences key "value", in milliseconds, defaulting to 2525.
 */
package com.lannolia.service;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.lannolia.autochangelivewallpaper.R;
import com.lannolia.database.JiniDataBase;
import com.lannolia.recivers.JiniUtils;

import java.io.File;

public class JiniMyWallpaperService extends WallpaperService {
	JiniDataBase dataBase;
	int index;
	float x, y;
	
	SharedPreferences.Editor editor;
    /**
     * Static handles to the most recently created service and engine; each new engine overwrites
     * the previous one.
     */
    public static JiniMyWallpaperService Instance;
    public static MyWallpaperEngine MyWallpaperEngineInstance;

    int [] images = {R.drawable.jiniimage_one , R.drawable.jiniimage_two , R.drawable.jiniimage_three };
    /**
     * Cycles 0 to 2 over images; the wrap is checked before use, so after the third image the
     * value 3 resets to 0.
     */
    int imageIndex = 0;

    @Override
    public Engine onCreateEngine() {
    	Instance = this;
        return new MyWallpaperEngine();
    }
    
    SharedPreferences sp;

    public class MyWallpaperEngine extends Engine {
        private int width;
        int height;
        private int  maxNumber;
        private boolean touchEnabled;
        public Canvas canvas = null;
        public final Runnable drawRunner = new DrawRunnable();
        public final Handler handler = new Handler();
        public Paint paint = new Paint();
        public boolean visible = true;
        class DrawRunnable implements Runnable {

            @Override
            public void run() {
                draw();
            }
        }

        public MyWallpaperEngine() {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(JiniMyWallpaperService.this);
            // The preference is stored as a string and parsed here; a non-numeric value throws
            // NumberFormatException while the engine is being built.
            maxNumber = Integer.valueOf(preferences.getString("numberOfCircles", "4"));
            touchEnabled = preferences.getBoolean("touch", false);
            sp = getSharedPreferences("pref", MODE_PRIVATE);
            // Queues the first draw, which may run before onSurfaceChanged has set the size;
            // createScaledBitmap rejects a zero size by throwing, and the catch in draw
            // reschedules the next attempt.
            handler.post(drawRunner);
            MyWallpaperEngineInstance = this;
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                handler.post(drawRunner);
            } else {
                handler.removeCallbacks(drawRunner);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            this.visible = false;
            handler.removeCallbacks(drawRunner);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Kept for draw, which scales every bitmap to exactly this size, ignoring aspect
            // ratio.
            this.width = width;
            this.height = height;
            super.onSurfaceChanged(holder, format, width, height);
        }
       
        
        private void draw() {
            final SurfaceHolder holder = getSurfaceHolder();
            try {
                canvas = holder.lockCanvas();
                if (canvas != null) {
                	// Opened anew on each tick, so images added or removed elsewhere show up on
                	// the next draw.
                	dataBase = new JiniDataBase(JiniMyWallpaperService.this);
    				index = JiniUtils.position;
    				
    				if (dataBase.getDatabaseValues().size() == 0) {
    					if (imageIndex == images.length) {
    						imageIndex = 0;
    					}
    					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), images[imageIndex]);
    					bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
    					canvas.drawBitmap(bitmap, 0, 0, paint);
    					imageIndex++;
    				} else {
    					// Any position at or past the end restarts at 0. For example, with 4
    					// entries, position 7 gives 0 here, where the receiver's modulo gives 3.
    					if (index >= dataBase.getDatabaseValues().size()) {
    						index = 0;
    					}
    					String data = dataBase.getDatabaseValues().get(index);
    					String[] str = data.split("@@");
    					File imgFile = new File(str[0]);
    					// A missing file's entry is removed. Decoding is still tried and yields
    					// null, so the null branch below also runs for it.
    					if (imgFile.exists() == false) {
    						dataBase.deleteimage(str[0]);
    					}
    					Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
    					int x = (int) (width * Math.random());
    					int y = (int) (height * Math.random());
    				
    					if (myBitmap != null) {

    						myBitmap = Bitmap.createScaledBitmap(myBitmap, width, height, true);
    						canvas.drawBitmap(myBitmap, 0, 0, paint);
    					} else {
    						dataBase.DeleteValues(imgFile.getAbsolutePath());
    					}
    					// Advances even when the entry was deleted, and stores the result so the
    					// alarm receiver carries on from here.
    					index = index + 1;
    					JiniUtils.position = index;
    					
    				}
                }
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
                // Clearing pending callbacks first keeps a single scheduled draw, even if
                // onVisibilityChanged already posted one.
                handler.removeCallbacks(drawRunner);
                if (visible) {

                    handler.postDelayed(drawRunner, sp.getInt("value", 2525));
                }
            } catch (Throwable e) {
                // After any failure the canvas is still released, and the next draw is still
                // posted while visible, so the turns go on.
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
                handler.removeCallbacks(drawRunner);
                if (visible) {
                    handler.postDelayed(drawRunner, sp.getInt("value", 2525));
                }
            }
        }

        /**
         * Touch input is ignored.
         */
        @Override
        public void onTouchEvent(MotionEvent event) {
        }
    }
   
}
