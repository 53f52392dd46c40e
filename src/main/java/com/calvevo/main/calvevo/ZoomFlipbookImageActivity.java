/*
 * Shows one flipbook page image alone, full screen, with no title bar and with screenshots
 * blocked. The file named by extra "Path" is decoded straight into an ImageView, and Back leaves
 * with no animation.
 */
package com.calvevo.main.calvevo;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Shows one flipbook page image alone, full screen: extra "Path" is the image file.
 */
public class ZoomFlipbookImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView, or the window throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_zoom_flipbook);
        ImageView imgZoom = (ImageView) findViewById(R.id.imgZoom);
        // Decodes the whole file at full size on the main thread; a file that can't be decoded
        // gives a null bitmap and an empty view.
        imgZoom.setImageBitmap(BitmapFactory.decodeFile(getIntent().getExtras().getString("Path")));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utility.doAnim(this, "no");
        finish();
    }
}
