package com.tornetix.liveWallpapers.livewallpapers.utils;

/**
 * Static state lasts only as long as the process, which is why LiveWallpaperService also persists
 * it.
 */
public class Constant {
    /**
     * file name under assets/wallpapers/, or a file's path, of the wallpaper that LiveWallpaperService
     * draws; the service keeps it in its preferences
     */
    public static String DEFAULT;
}
