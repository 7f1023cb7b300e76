/*
 * Holds one wallpaper row: its database id, the image's asset file name or file path, and int
 * favorite and saved flags, where 1 is set and 0 is clear. Being Serializable lets it travel as an
 * intent extra.
 */
package com.tornetix.liveWallpapers;

import java.io.Serializable;

public class ImageModel implements Serializable {
    private int _id;
    private String image;
    private int favorite;
    private int isSaved;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getIsSaved() {
        return isSaved;
    }

    public void setIsSaved(int isSaved) {
        this.isSaved = isSaved;
    }
}
