package com.cyvirex.neatbeans.network.responses;

import android.graphics.Bitmap;

/**
 * One image of an order: a picked image (its bitmap and the file sent with the order) or an image
 * the server holds (its URL).
 */
public class ImageModel {

    private Bitmap image;
    private String imagePath;
    private String imageUrl;

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
