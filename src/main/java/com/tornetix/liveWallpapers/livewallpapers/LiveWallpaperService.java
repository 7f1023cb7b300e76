/*
 * A live wallpaper service whose engine paints one still image, stretched over the whole surface.
 * It repaints when the surface is created or resized, or when the wallpaper becomes visible. The
 * image is chosen by the static name in the utils Constant class. The engine writes that name to
 * shared preferences, and reads it back from them when the static is empty.
 */
package com.tornetix.liveWallpapers.livewallpapers;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import com.tornetix.liveWallpapers.livewallpapers.utils.Constant;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LiveWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        // Each request gets a new engine; engines share only the static name and the preferences
        // file.
        return new WallpaperEngine();
    }

    class WallpaperEngine extends Engine {

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            draw(holder);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            draw(holder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Only becoming visible triggers a redraw; hiding draws nothing.
            if (visible) {
                draw(getSurfaceHolder());
            }
        }

        /**
         * draws the wallpaper named by Constant.DEFAULT to fill the surface; the name is kept in
         * preferences for when the system restarts the service in a new process
         */
        void draw(SurfaceHolder holder) {
            SharedPreferences preferences = getSharedPreferences("live_wallpaper", MODE_PRIVATE);
            // A null static means a fresh process, so the name is restored from preferences.
            // Otherwise the current name is written back, so the most recent choice survives a
            // restart.
            if (Constant.DEFAULT == null) {
                Constant.DEFAULT = preferences.getString("DEFAULT", null);
            } else {
                preferences.edit().putString("DEFAULT", Constant.DEFAULT).apply();
            }
            Bitmap bitmap;
            // A name containing a slash is opened as a file path. Any other name is opened under
            // assets/wallpapers/: for example, sunset_red.png opens wallpapers/sunset_red.png.
            try (InputStream in = Constant.DEFAULT != null && Constant.DEFAULT.contains("/") ? new FileInputStream(Constant.DEFAULT) : getAssets().open("wallpapers/" + Constant.DEFAULT)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                // If the image cannot be opened, the surface is left as it was.
                Log.e("LiveWallpaperService", "Failed to open wallpaper " + Constant.DEFAULT, e);
                return;
            }
            // lockCanvas can return null when the surface is not ready; that frame is then
            // skipped.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                // A null source rect takes the whole bitmap and scales it to the canvas size,
                // without keeping its aspect ratio.
                canvas.drawBitmap(bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
