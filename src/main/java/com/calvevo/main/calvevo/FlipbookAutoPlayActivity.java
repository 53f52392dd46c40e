/*
 * Shows a flipbook's pages in a ViewPager and turns them by themselves on a timer. onCreate builds
 * the pager over the album folder given in extra "ID". onResume posts the page-turning runnable on
 * the activity's Handler, and each run posts itself again, so the loop runs until onPause removes
 * it. The window has no title bar, is full screen and blocks screenshots.
 */
package com.calvevo.main.calvevo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;

import com.calvevo.main.calvevo.adapter.HingeImageAutoPlayAdapter;

/**
 * Plays the pages of a downloaded flipbook (extra "ID", the album folder), turning to the next page
 * by itself every few seconds and starting over after the last.
 */
public class FlipbookAutoPlayActivity extends Activity {

    /**
     * Milliseconds between page turns; it is also the wait before the first turn after each
     * resume.
     */
    static final int PAGE_DELAY = 3000;
    private ViewPager vpAutoPlay;
    private final Handler handler = new Handler();
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // With 5 pages on page 4, the last, (4 + 1) % 5 gives 0, so play starts over with an
            // animated move to the first page; an empty adapter is skipped, so % never divides by
            // zero.
            int count = vpAutoPlay.getAdapter().getCount();
            if (count > 0) {
                vpAutoPlay.setCurrentItem((vpAutoPlay.getCurrentItem() + 1) % count, true);
            }
            // Posted again on every run, pages or not, so the cycle continues until onPause
            // removes it.
            handler.postDelayed(this, PAGE_DELAY);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView, or the window throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // FLAG_SECURE keeps the pages out of screenshots and shows the window blank in the recents
        // list.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_flipbook_autoplay);
        vpAutoPlay = (ViewPager) findViewById(R.id.vpAutoPlay);
        vpAutoPlay.setAdapter(new HingeImageAutoPlayAdapter(this, getIntent().getExtras().getString("ID")));
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(nextPage, PAGE_DELAY);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The Handler holds the runnable, so without this removal it would keep firing and posting
        // itself while the screen is paused or finished.
        handler.removeCallbacks(nextPage);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utility.doAnim(this, "left");
        finish();
    }
}
