/*
 * Builds a list of wallpaper image paths, stores it in a database, and saves an interval for
 * cycling through them, then opens the system live wallpaper chooser with JiniMyWallpaperService
 * preselected. Paths come back from the JiniAlbumNew picker and are saved through JiniDataBase in
 * a background task. They are then read back into dataT, the list that feeds the grid adapter; the
 * path in each stored string is the text before its first '@'. Tapping a grid cell records its
 * index in JiniUtils.pos and opens a popup: edit passes that path through JiniUtils.cropString to
 * the crop screen, and delete removes it from the database. The interval is stored in milliseconds
 * under key "value" in the "pref" preferences, and the chooser opens only when the database has
 * rows and that value is not zero.
 */
package com.lannolia.autochangelivewallpaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.lannolia.database.JiniDataBase;
import com.lannolia.service.JiniMyWallpaperService;
import com.lannolia.utill.JiniUtils;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class JiniMainActivity extends Activity {

	TextView title;
	Typeface typeface;
	JiniDataBase dataBase;
	SQLiteDatabase sqLiteDatabase;
	/**
	 * The path array from the latest multi-pick result, handed straight to ShowImagesTask.
	 */
	String[] all_path;
	/**
	 * Holds one entry per database row, in read order. The edit and delete handlers index it with
	 * the grid position, so it has to be refilled whenever the adapter is filled again, or a tap
	 * could reach the wrong path or go out of range.
	 */
	ArrayList<JiniCustomGallery> dataT=new ArrayList<JiniCustomGallery>();
	JiniGalleryAdapter adapter;
	ImageLoader imageLoader;
	SharedPreferences.Editor editor;
	/**
	 * The "pref" preferences; the interval dialog writes "value" here and the set-wallpaper button
	 * reads it back.
	 */
	SharedPreferences sp;

	ViewSwitcher viewSwitcher;
	Button btnGalleryPick;
	ImageView btnGalleryPickMul,timeInterval,imageView;
    ImageView imgSinglePick;
    GridView gridGallery;
    Handler handler;
    ArrayList<String> wallpaperList=new ArrayList<String>();
    String action;
    int cropData = 1;
    /**
     * Holds only the most recently opened popup; the edit and delete handlers dismiss whatever
     * this field points to.
     */
    PopupWindow pwindo;
    LinearLayout linearLayout;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.jinimain);
        // Keeps the screen on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        dataBase = new JiniDataBase(JiniMainActivity.this);
        // A second, separate handle on the "Wallpaper_changer" database; it is the handle closed
        // in onDestroy.
        sqLiteDatabase = openOrCreateDatabase("Wallpaper_changer", MODE_PRIVATE, null);
        // Creates the WallpaperChanger table only when it is missing, so this is harmless on every
        // later launch.
        sqLiteDatabase.execSQL("create table IF NOT EXISTS WallpaperChanger(path varchar,position varchar)");
        // Must run before init(), because init passes imageLoader into the adapter's constructor.
        initImageLoader();
        init();
        // Assigned after init() has attached the listeners; that works because they read sp only
        // when clicked, which is after onCreate returns.
        sp = getSharedPreferences("pref",Activity.MODE_PRIVATE);

        dataT.clear();
        for (String values : dataBase.getDatabaseValues()) {
            JiniCustomGallery customGallery = new JiniCustomGallery();
            // Keeps the text before the first '@', e.g. "/sdcard/a.jpg@2" becomes "/sdcard/a.jpg".
            // A stored value with no '@' makes indexOf return -1, and substring then throws.
            customGallery.sdcardPath = values.substring(0, values.indexOf('@'));
            dataT.add(customGallery);
        }
        // Switches from the child 1 that init selected to the grid child 0, even when the database
        // is empty.
        viewSwitcher.setDisplayedChild(0);
        adapter.addAll(dataT);
    }

    private void initImageLoader() {
        // Caches downloads on disc, stretches images to the exact view size, and decodes them as
        // RGB_565 at 2 bytes per pixel instead of 4 for ARGB_8888.
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        ImageLoaderConfiguration cofig = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(displayImageOptions)
                .memoryCache(new WeakMemoryCache()).build();

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(cofig);

    }

    private void init() {

    	handler = new Handler();
        linearLayout=findViewById(R.id.layout);
        title=findViewById(R.id.title);
        // Loaded once here and reused for the title and for both popup labels.
        typeface=Typeface.createFromAsset(getAssets(), "Cabin-Regular.ttf");
        title.setTypeface(typeface);
        gridGallery = findViewById(R.id.gridGallery);
        gridGallery.setFastScrollEnabled(true);
        
        // Built with the application context and the loader configured just above.
        adapter = new JiniGalleryAdapter(getApplicationContext(), imageLoader);
        gridGallery.setAdapter(adapter);

        viewSwitcher = findViewById(R.id.viewSwitcher);
        // Starts on child 1; onCreate switches to the grid once the saved rows are loaded.
        viewSwitcher.setDisplayedChild(1);

        imgSinglePick = findViewById(R.id.imgSinglePick);

        
        timeInterval = findViewById(R.id.btnTimeInterval);
        imageView=findViewById(R.id.tvSetWallpaper);
        btnGalleryPick = findViewById(R.id.btnGalleryPick);
        btnGalleryPick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A single pick comes back for request code 100 with a String under "single_path".
                Intent intent = new Intent(Intent.ACTION_PICK, null, JiniMainActivity.this, JiniAlbumNew.class);
                startActivityForResult(intent,100);
            }
        });

        btnGalleryPickMul = findViewById(R.id.btnGalleryPickMul);
        btnGalleryPickMul.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // No action is set here; the result comes back under request code 200 as a String
                // array under "all_path".
                Intent intent = new Intent(JiniMainActivity.this, JiniAlbumNew.class);
                startActivityForResult(intent,200);

            }
        });

                timeInterval.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(JiniMainActivity.this);
                        alertDialog.setIcon(R.drawable.jinitime_unpress);
                        alertDialog.setTitle(Html.fromHtml("<font color='#d0208d'>Select Time Interval</font>"));
                        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                                JiniMainActivity.this, android.R.layout.select_dialog_singlechoice);
                        // The OK handler matches these labels by exact text, so renaming a label
                        // here needs the same change there or that choice saves nothing.
                        arrayAdapter.add("None");
                        arrayAdapter.add("5 sec");
                        arrayAdapter.add("10 sec");
                        arrayAdapter.add("20 sec");
                        arrayAdapter.add("40 sec");
                        arrayAdapter.add("1 min");
                        arrayAdapter.add("2 min");
                        arrayAdapter.add("15 min");
                        arrayAdapter.add("30 min");
                        arrayAdapter.add("45 min");

                        alertDialog.setNegativeButton(Html.fromHtml("<font color='#d0208d'>Cancle</font>"),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                        // A tap only opens a confirmation dialog; nothing is stored until its OK
                        // button is pressed.
                        alertDialog.setAdapter(arrayAdapter,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        final String strName = arrayAdapter.getItem(which);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                                JiniMainActivity.this);
                                        builder.setMessage(strName);
                                        builder.setTitle(Html.fromHtml("<font color='#d0208d'>Your Selected time is</font>"));
                                        builder.setPositiveButton(Html.fromHtml("<font color='#d0208d'>Ok</font>"),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(
                                                            DialogInterface which,
                                                            int id) {
                                                        which.dismiss();
                                                  
                                                        // Each label maps to milliseconds, e.g. "15 min" is
                                                        // 15 × 60 × 1000 = 900000. The labels are distinct,
                                                        // so at most one branch runs. "None" stores 0, which
                                                        // the set-wallpaper button treats as no interval
                                                        // chosen.
                                                        if(strName.equals("None"))
                                                        {
                                                            // apply() writes to disc in the background, but the
                                                            // new value is visible to sp.getInt at once.
                                                            editor = sp.edit();
                                                            editor.putInt("value",0);
                                                            editor.apply();
                                                        }
                                                        if(strName.equals("5 sec"))
                                                        {
                                                            editor = sp.edit();
                                                            editor.putInt("value", 5000);
                                                            editor.apply();
                                                        }
                                                        if(strName.equals("10 sec"))
                                                        {
                                                            editor = sp.edit();
                                                            editor.putInt("value", 10000);
                                                            editor.apply();
                                                        }
                                                        if(strName.equals("20 sec"))
                                                        {
                                                            editor = sp.edit();
                                                            editor.putInt("value", 20000);
                                                            editor.apply();
                                                        }
                                                        if(strName.equals("40 sec"))
                                                        {
                                                            editor = sp.edit();
                                                            editor.putInt("value", 40000);
                                                            editor.apply();
                                                        }
                                                        if(strName.equals("1 min"))
                                                        {
                                                            editor = sp.edit();
                                                            editor.putInt("value", 60000);
                                                            editor.apply();
                                                        }
                                                        if(strName.equals("2 min"))
                                                        {
                                                            editor = sp.edit();
                                                            editor.putInt("value", 120000);
                                                            editor.apply();
                                                        }
                                                        if(strName.equals("15 min"))
                                                        {
                                                            editor = sp.edit();
                                                            editor.putInt("value", 900000);
                                                            editor.apply();
                                                        }
                                                        if(strName.equals("30 min"))
                                                        {
                                                            editor = sp.edit();
                                                            editor.putInt("value", 1800000);
                                                            editor.apply();
                                                        }
                                                        if(strName.equals("45 min"))
                                                        {
                                                            editor = sp.edit();
                                                            editor.putInt("value", 2700000);
                                                            editor.apply();
                                                        }
                                                    }
                                                });
                                        builder.show();
                                    }
                                });
                        alertDialog.show();
                    }
                });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both conditions must hold: at least one stored row and a non-zero "value".
                // Otherwise only the toast is shown.
                if(dataBase.getDatabaseValues().size()!=0&&sp.getInt("value",0)!=0) {
                    // Opens the system live wallpaper preview for the component named in the
                    // extra, here JiniMyWallpaperService.
                    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(JiniMainActivity.this, JiniMyWallpaperService.class));
                    startActivity(intent);
                    // Closes this screen right after the chooser is started.
                    finish();
                }
                else
                {
                    Toast.makeText(JiniMainActivity.this, "Please select wallpapers and time interval.", Toast.LENGTH_LONG).show();
                }
            }
        });
        gridGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The clicked position goes into the static JiniUtils.pos because the popup's edit
                // and delete handlers read it later, after this callback has returned.
                JiniUtils.pos = position;
                popup();
            }
        });

    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // A single pick clears the grid and shows only that image on child 1. The path is not
        // stored, and dataT is left as it was.
        if (requestCode == 100 && resultCode == RESULT_OK) {

            adapter.clear();
            viewSwitcher.setDisplayedChild(1);
            String single_path = data.getStringExtra("single_path");
            imageLoader.displayImage("file://" + single_path, imgSinglePick);

        } else if (requestCode == 200 &&  resultCode == RESULT_OK ) {
            this.all_path = data.getStringArrayExtra("all_path");

            // Any result that is not RESULT_OK matches no branch, so a cancelled picker or cropper
            // leaves the list unchanged.
            new ShowImagesTask().execute(all_path);
        }
        else if(requestCode==1&&resultCode==RESULT_OK){
            // Request code 1 comes from the crop screen, and here "all_path" is a single String
            // holding the cropped file's path.
            new ShowUpdateImagesTask().execute(data.getStringExtra("all_path"));
        }
    }

    /**
     * Replaces the old path with the cropped one on a worker thread, then rebuilds dataT and the
     * grid on the UI thread in onPostExecute.
     */
    private class ShowUpdateImagesTask extends AsyncTask<String, Void, Void> {
        /**
         * Filled only in doInBackground; an AsyncTask instance runs once, so this list starts
         * empty on every use.
         */
        ArrayList<JiniCustomGallery> rows = new ArrayList<JiniCustomGallery>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            // Writes the cropped path in place of the path that was cropped, then reads the rows
            // that replace dataT on the UI thread, so the grid shows the change.
            dataBase.UpdateValues(params[0],JiniUtils.cropString);
            for (String values_ : dataBase.getDatabaseValues()) {
                JiniCustomGallery customGallery = new JiniCustomGallery();
                customGallery.sdcardPath = values_.substring(0, values_.indexOf('@'));
                rows.add(customGallery);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Clearing first makes dataT match the database rows exactly, with no entries left
            // over from before.
            dataT.clear();
            dataT.addAll(rows);
            viewSwitcher.setDisplayedChild(0);
            adapter.addAll(dataT);
        }
    }
    
    /**
     * Saves a batch of picked paths and reloads all rows. The database work runs in
     * doInBackground, and dataT and the grid are updated in onPostExecute.
     */
    private class ShowImagesTask extends AsyncTask<String, Void, Void> {
        ArrayList<JiniCustomGallery> rows = new ArrayList<JiniCustomGallery>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            for (int i=0;i<params.length;i++) {
                // The position stored is the index within this batch, as a string: three paths get
                // "0", "1" and "2", and a later batch starts again at "0".
                dataBase.insertValues(params[i],""+i);
            }
            // dataT is left to the UI thread, which reads it on a tap; it takes these rows there.
            for (String values_ : dataBase.getDatabaseValues()) {
                JiniCustomGallery customGallery = new JiniCustomGallery();
                customGallery.sdcardPath = values_.substring(0, values_.indexOf('@'));
                rows.add(customGallery);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Swaps in the freshly read rows so that grid positions line up with dataT indexes for
            // the popup handlers.
            dataT.clear();
            dataT.addAll(rows);
            viewSwitcher.setDisplayedChild(0);
            adapter.addAll(dataT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the handle opened in onCreate; this activity makes no use of it after this point.
        sqLiteDatabase.close();
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity first, then the home intent brings up
        // the launcher in a new, cleared task.
        super.onBackPressed();
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }
    /**
     * Shows an edit/delete popup for the grid cell whose index the item click stored in
     * JiniUtils.pos.
     */
    protected void popup() {
        LayoutInflater inflater = (LayoutInflater) getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View container = inflater.inflate(R.layout.jiniwallpaper_popup, null);
        // The last argument makes the popup focusable, so it takes key and touch input while it is
        // shown.
        pwindo = new PopupWindow(container, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        pwindo.setContentView(container);
        // A transparent background shows only the inflated layout, and outside touches are passed
        // to the popup so it can close.
        pwindo.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwindo.setOutsideTouchable(true);
        // Centered on the screen; linearLayout serves only as the anchor view that supplies the
        // window.
        pwindo.showAtLocation(linearLayout, Gravity.CENTER, 0, 0);
        TextView txtEdit = container.findViewById(R.id.txtEdit);
        TextView txtDelete = container.findViewById(R.id.txtDelete);
        txtEdit.setTypeface(typeface);
        txtDelete.setTypeface(typeface);
        txtEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pwindo.isShowing()){
                    pwindo.dismiss();
                }
                // Puts the tapped path into the shared static so that the crop screen and the
                // later database update in ShowUpdateImagesTask both read the same value.
                JiniUtils.cropString=dataT.get(JiniUtils.pos).sdcardPath;
                Intent i = new Intent(JiniMainActivity.this,JiniCropImageActivity.class);
                // Request code 1 leads onActivityResult to ShowUpdateImagesTask when the crop
                // returns RESULT_OK.
                startActivityForResult(i,1);
            }
        });
        txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pwindo.isShowing()){
                    pwindo.dismiss();
                }
                // Deletes by path, then rebuilds dataT from the database right here on the UI
                // thread, unlike the add and crop paths, which read rows in a task.
                dataBase.DeleteValues(dataT.get(JiniUtils.pos).sdcardPath);
                dataT.clear();
                for (String values_ : dataBase.getDatabaseValues()) {
                    JiniCustomGallery customGallery = new JiniCustomGallery();
                    customGallery.sdcardPath = values_.substring(0, values_.indexOf('@'));
                    dataT.add(customGallery);
                }
                // Returns to the grid child in case a single pick had switched the view to child
                // 1.
                viewSwitcher.setDisplayedChild(0);
                adapter.addAll(dataT);
            }
        });
    }
}
