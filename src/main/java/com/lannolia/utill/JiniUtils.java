/*
 * Holds process-wide static state that the app's screens share, plus small helpers for fonts,
 * connectivity and screen measurement. The static fields are plain mutable values with no
 * synchronization. They keep their values until changed or until the process ends. The display
 * helpers read Resources.getSystem(), so they use the whole display's metrics rather than any
 * activity's configuration.
 */
package com.lannolia.utill;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.lannolia.model.JiniImageSelect;
import com.lannolia.model.JiniSelectBucketImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class JiniUtils {
    public static boolean isPermission = true;
    public static int height;
    public static int width;

    /**
     * Both start at -1, a value outside every valid list index.
     */
    public static int framePostion = -1;
    public static int pos = -1;
    public static Bitmap bitmap;
    public static String themeName;

    public static ArrayList<JiniSelectBucketImage> imageUri = new ArrayList<JiniSelectBucketImage>();

    public static ArrayList<String> arrlink = new ArrayList<String>();

    public static ArrayList<JiniImageSelect> selectImageList = new ArrayList<JiniImageSelect>();

    public static HashMap<Integer, Set<String>> cropSelection = new HashMap<Integer, Set<String>>();
    public static String cropString;
    public static String frontCover;
    public static String backCover;
    public static int noRepeat = 5;
    public static int filterIndex = -1;

    public static String onlineFramePath;
    public static boolean isFromOnlineFrame;
    public static int textFont;
    public static String videoFor;
    public static Bitmap photo;
    public static String[] fontFromAsset =
            new String[]
                    {
                            "1s", "2s", "3s", "4s", "5s",
                            "6s", "7s", "8s", "9s"
                    };
    /**
     * Builds a new Typeface from assets on each call, with no caching; a missing asset makes
     * createFromAsset throw.
     */
    public static Typeface getTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "helvetica_neue.ttf");
    }

    public static Typeface getTypeface(Context context, String font) {
        return Typeface.createFromAsset(context.getAssets(), font);
    }

    /**
     * Returns true if mobile data or Wi-Fi is connected or connecting, with mobile checked first.
     * Any exception, such as a missing network-state permission, is printed and reported as false.
     */
    public static boolean isInternetConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo networkInfo = cm
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetworkInfo = cm
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (networkInfo != null
                        && networkInfo.isConnectedOrConnecting()) {
                    return true;
                } else if (wifiNetworkInfo != null
                        && wifiNetworkInfo.isConnectedOrConnecting()) {
                    return true;
                }
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return false;
    }

    /**
     * Truncates toward zero: 3 dp at density 1.5 is 4.5, which returns 4.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) (dp * displayMetrics.density);
    }

    /**
     * Pixel sizes of the whole display as reported by the system.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
