/*
 * Builds a grid of every .jpg, .jpeg and .png file found by walking shared storage depth-first,
 * then returns either the one tapped path or the marked paths to the caller. findImages fills
 * dataT once in onCreate, before the adapter copies it, so grid positions and dataT indices line
 * up and the click listener can index dataT directly. The adapter holds the same JiniCustomGallery
 * objects, so flipping isSelected on a dataT item changes what the adapter paints once it is
 * notified. The launching intent's action is read once and picks single or multiple mode for the
 * whole screen.
 */
package com.lannolia.autochangelivewallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the pictures on shared storage. Started with Intent.ACTION_PICK, a tap returns that one
 * path as "single_path"; otherwise taps mark pictures and Done returns the marked paths as
 * "all_path".
 */
public class JiniAlbumNew extends Activity {
    /**
     * Filled only by findImages, in sorted walk order; its indices are the grid's positions.
     */
    ArrayList<JiniCustomGallery> dataT = new ArrayList<JiniCustomGallery>();
    JiniGalleryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jinialbum);
        final boolean single = Intent.ACTION_PICK.equals(getIntent().getAction());
        findImages(Environment.getExternalStorageDirectory());
        // JiniMainActivity has set up the ImageLoader before it starts this screen.
        adapter = new JiniGalleryAdapter(getApplicationContext(), ImageLoader.getInstance());
        adapter.addAll(dataT);
        GridView gridGallery = findViewById(R.id.gridGallery);
        gridGallery.setAdapter(adapter);
        gridGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                JiniCustomGallery item = dataT.get(position);
                if (single) {
                    setResult(RESULT_OK, new Intent().putExtra("single_path", item.sdcardPath));
                    finish();
                } else {
                    // A second tap unmarks, so taps 0, 1, 1, 2 leave items 0 and 2 marked.
                    item.isSelected = !item.isSelected;
                    adapter.notifyDataSetChanged();
                }
            }
        });

        View btnDone = findViewById(R.id.btnDone);
        // Single mode finishes on the first tap, so it has no use for Done.
        btnDone.setVisibility(single ? View.GONE : View.VISIBLE);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> all_path = new ArrayList<String>();
                for (JiniCustomGallery item : dataT) {
                    if (item.isSelected) {
                        all_path.add(item.sdcardPath);
                    }
                }
                // When nothing is marked this still answers RESULT_OK, with an empty array rather
                // than none.
                setResult(RESULT_OK, new Intent().putExtra("all_path", all_path.toArray(new String[0])));
                finish();
            }
        });
    }

    private void findImages(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null for a directory it cannot read; that branch is then skipped instead
        // of failing.
        if (files == null) {
            return;
        }
        // File order compares path strings, so "DCIM" sorts before "b.png" and its pictures come
        // first; directories and files share this one order.
        Arrays.sort(files);
        for (File file : files) {
            // Lower-casing lets ".JPG" or ".Png" match as well.
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                findImages(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                JiniCustomGallery customGallery = new JiniCustomGallery();
                customGallery.sdcardPath = file.getAbsolutePath();
                dataT.add(customGallery);
            }
        }
    }
}
