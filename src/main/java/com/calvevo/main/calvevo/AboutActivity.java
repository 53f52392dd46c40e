/*
 * Shows an about screen whose text and image come from values stored under the preference keys
 * "AboutContent" and "AboutContentImage", with Picasso loading the image. The toolbar's back view
 * and the system back key both go through onBackPressed, which adds the "left" transition.
 */
package com.calvevo.main.calvevo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class AboutActivity extends AppCompatActivity {

    Activity _activityLogin = this;
    Toolbar mToolbar;
    TextView tvAbout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        toolbarManage();

        tvAbout = (TextView) findViewById(R.id.tvAbout);

        // Any exception while filling the text or loading the image is swallowed, so the screen
        // still opens with the views as the layout defines them.
        try {
            tvAbout.setText(Utility.getPreferences(_activityLogin, "AboutContent"));
            ImageView imgContactPhoto = (ImageView) findViewById(R.id.imgContactPhoto);
            Picasso.with(_activityLogin).load(Utility.getPreferences(_activityLogin, "AboutContentImage")).into(imgContactPhoto);
        }catch (Exception ignored){}


    }


    private void toolbarManage() {
        {
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(mToolbar);
            mToolbar.findViewById(R.id.txtBackFromPhoto).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // Title and home icon are hidden so the toolbar shows only the views from its own
            // layout.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utility.doAnim(_activityLogin, "left");
        finish();
    }
}
