package com.calvevo.main.calvevo;

import android.app.Activity;

/**
 * Image helper of the main screen; it keeps the screen it works for.
 */
public class ImageOperationUtil {

    private Activity activity;

    /**
     * Keeps the activity it was created with.
     */
    public ImageOperationUtil(Activity activity) {
        this.activity = activity;
    }
}
