package com.tornetix.liveWallpapers.livewallpapers.utils;

public class Constant {
    /**
     * file name under assets/wallpapers/ of the wallpaper that LiveWallpaperService draws
     */
    public static String DEFAULT;
}
