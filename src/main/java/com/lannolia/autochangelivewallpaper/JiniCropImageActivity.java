package com.lannolia.autochangelivewallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lannolia.utill.JiniUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture at JiniUtils.cropString to the rectangle the user drags over it. Done writes
 * that part, in the picture's own pixels, to a new file in the app's storage and returns its path
 * as "all_path"; with no rectangle the whole picture is kept. Back returns RESULT_CANCELED.
 */
public class JiniCropImageActivity extends Activity {
    Bitmap bitmap;
    CropView imgCrop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jinicrop);
        bitmap = BitmapFactory.decodeFile(JiniUtils.cropString);
        imgCrop = findViewById(R.id.imgCrop);
        imgCrop.setImageBitmap(bitmap);
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        Rect part = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF r = imgCrop.rect;
        if (r != null) {
            // The picture is scaled to fit the view and centred in it; map the rectangle back.
            float scale = Math.min((float) imgCrop.getWidth() / bitmap.getWidth(), (float) imgCrop.getHeight() / bitmap.getHeight());
            float left = (imgCrop.getWidth() - bitmap.getWidth() * scale) / 2;
            float top = (imgCrop.getHeight() - bitmap.getHeight() * scale) / 2;
            Rect dragged = new Rect(Math.round((r.left - left) / scale), Math.round((r.top - top) / scale),
                    Math.round((r.right - left) / scale), Math.round((r.bottom - top) / scale));
            // A rectangle with no area, or one that misses the picture, keeps the whole picture.
            if (!dragged.isEmpty()) {
                part.intersect(dragged);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, part.left, part.top, part.width(), part.height());
        try {
            File file = File.createTempFile("crop", ".png", getFilesDir());
            FileOutputStream out = new FileOutputStream(file);
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            setResult(RESULT_OK, new Intent().putExtra("all_path", file.getAbsolutePath()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Shows the picture and draws the rectangle dragged over it, in view coordinates.
     */
    public static class CropView extends ImageView {
        RectF rect;
        float startX, startY;
        Paint paint = new Paint();

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(Color.rgb(0xd0, 0x20, 0x8d));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                startX = event.getX();
                startY = event.getY();
            }
            rect = new RectF(Math.min(startX, event.getX()), Math.min(startY, event.getY()),
                    Math.max(startX, event.getX()), Math.max(startY, event.getY()));
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (rect != null) {
                canvas.drawRect(rect, paint);
            }
        }
    }
}
