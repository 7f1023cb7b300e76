/*
 * Checks under Robolectric, with native graphics so that bitmap pixels hold what was really drawn,
 * that the app registers LiveWallpaperService as a wallpaper service and that its engine paints
 * the image named by the shared static Constant.DEFAULT. The drawing test changes DEFAULT between
 * calls on one engine and on a fresh one, so its steps must run in order: each assertion depends
 * on the name set last.
 */
package com.tornetix.liveWallpapers.livewallpapers;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.tornetix.liveWallpapers.R;
import com.tornetix.liveWallpapers.livewallpapers.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperServiceTest {

    @Test
    public void manifestDeclaresTheServiceAsALiveWallpaper() {
        Context context = RuntimeEnvironment.getApplication();
        List<ResolveInfo> wallpapers = context.getPackageManager().queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
        // Only the first match is read, so this service must be the first one resolved for the
        // wallpaper intent.
        assertEquals(LiveWallpaperService.class.getName(), wallpapers.get(0).serviceInfo.name);
        assertEquals(Manifest.permission.BIND_WALLPAPER, wallpapers.get(0).serviceInfo.permission);
        assertEquals(R.xml.wallpaper, wallpapers.get(0).serviceInfo.metaData.getInt(WallpaperService.SERVICE_META_DATA));
    }

    @Test
    public void engineDrawsTheWallpaperNamedByDefault() throws Exception {
        Bitmap surface = Bitmap.createBitmap(40, 70, Bitmap.Config.ARGB_8888);
        // a surface whose canvas draws into the bitmap
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(surface) : null);
        WallpaperService.Engine engine = Robolectric.setupService(LiveWallpaperService.class).onCreateEngine();

        Constant.DEFAULT = "sunset_red.png";
        engine.onSurfaceCreated(holder);
        // The pixel at (39, 69) is the bottom-right corner of the 40x70 surface, so the image must
        // fill the whole surface.
        assertEquals(Color.rgb(200, 40, 40), surface.getPixel(39, 69));

        Constant.DEFAULT = "ocean_blue.png";
        // A size change must redraw using the value DEFAULT holds at that moment.
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 40, 70);
        assertEquals(Color.rgb(30, 80, 200), surface.getPixel(0, 0));

        // the system restarts the service in a new process, where DEFAULT is not set
        Constant.DEFAULT = null;
        // Blackening first means the next check sees a new draw, not the ocean pixels left behind.
        surface.eraseColor(Color.BLACK);
        Robolectric.setupService(LiveWallpaperService.class).onCreateEngine().onSurfaceCreated(holder);
        // With DEFAULT unset, a new engine is still expected to draw the last named wallpaper.
        assertEquals(Color.rgb(30, 80, 200), surface.getPixel(0, 0));

        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "mine.png");
        try (InputStream asset = RuntimeEnvironment.getApplication().getAssets().open("wallpapers/forest_green.png")) {
            Files.copy(asset, file.toPath());
        }
        // DEFAULT may also be a full file path instead of an asset name.
        Constant.DEFAULT = file.getPath();
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 40, 70);
        assertEquals(Color.rgb(40, 160, 60), surface.getPixel(0, 0));
    }
}
