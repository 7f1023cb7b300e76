// Stand-in for the host: Robolectric 4.18.1's WallpaperManager shadow names this class, which
// android-all 35 lacks. On the test classpath only, off the app's own classes.
package android.app.wallpaper;

public class WallpaperDescription {
}
