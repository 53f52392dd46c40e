/*
 * Shows one album photo alone and full screen, with screenshots blocked. onCreate joins the two
 * path extras into a file path and decodes that file into the ImageView. Back leaves with the
 * slide-back animation.
 */
package com.calvevo.main.calvevo;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Shows one photo of an album alone, full screen: extras "BASE_URL" (the album's data folder) and
 * "IMG_NAME".
 */
public class PhotoImageTouchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_photo_touch);
        // The extras are joined with no separator, so BASE_URL must end with "/"; for example
        // ".../data/" + "c1.jpg".
        String path = getIntent().getExtras().getString("BASE_URL") + getIntent().getExtras().getString("IMG_NAME");
        ImageView imgTouch = (ImageView) findViewById(R.id.imgTouch);
        // decodeFile returns null for a missing or unreadable file, which leaves the view empty.
        imgTouch.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utility.doAnim(this, "left");
        finish();
    }
}
