package android.app.wallpaper;

/**
 * Stand-in for a host class: Robolectric's WallpaperManager shadow at SDK 35 names this class,
 * which android-all 15 lacks. It is on the test class path only and does nothing.
 */
public class WallpaperDescription {
}
