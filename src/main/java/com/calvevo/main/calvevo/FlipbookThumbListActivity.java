/*
 * Shows a full-screen, screenshot-protected screen with a horizontal list of thumbnails for one
 * album. The album id comes from the AlbumId extra and goes straight to ThumbListAdapter, which
 * supplies the items. The activity itself only sets up the toolbar, the list and the back
 * transition.
 */
package com.calvevo.main.calvevo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calvevo.main.calvevo.adapter.ThumbListAdapter;
import com.calvevo.main.calvevo.models.DataObjectBitmapImage;

public class FlipbookThumbListActivity extends AppCompatActivity {
    Activity _activityLogin=FlipbookThumbListActivity.this;
    RecyclerView rvFlipbook;
    Toolbar mToolbar;
    DataObjectBitmapImage _mainData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_thumb);
        // Full screen is requested after setContentView and hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        toolbarManage();
        mFindView();
    }
    private void mFindView()
    {
        rvFlipbook=(RecyclerView)findViewById(R.id.rlFlipbook);
        // Nested scrolling is off, so the list handles its own horizontal scroll without passing
        // it to a parent.
        rvFlipbook.setNestedScrollingEnabled(false);
        rvFlipbook.setLayoutManager(new LinearLayoutManager(_activityLogin,LinearLayoutManager.HORIZONTAL,false));
        rvFlipbook.setItemAnimator(new DefaultItemAnimator());
        rvFlipbook.setAdapter(new ThumbListAdapter(this,getIntent().getExtras().getString("AlbumId")));


    }
    /**
     * The toolbar's back text goes through onBackPressed, so both ways back close the screen the
     * same way.
     */
    private void toolbarManage()
    {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        TextView mTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        mToolbar.findViewById(R.id.txtBackFromPhoto).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);


    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utility.doAnim(_activityLogin, "left");
        finish();
    }
}
