/*
 * Wraps one Android Bitmap in a public field that the getter and setter read and write directly.
 */
package com.calvevo.main.calvevo.models;

import android.graphics.Bitmap;

import java.io.Serializable;

public class BitmapImage implements Serializable
{
    public Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
