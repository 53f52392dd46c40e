/*
 * Drives the flipbook screen, CurlActivity, under Robolectric by clicking its controls and
 * checking what they change. Setup takes the main screen that downloaded returns for "FLIP102" and
 * clicks the image of its first row. It then builds CurlActivity from the intent that click
 * started and lays it out, so the page view has a size and asks for its first spread. Tests read
 * the page index, the bitmaps on the page, the player and drawables, or follow the screens and
 * intents a click starts through Device. The kept controller lets tests pause and resume the
 * activity: a pause writes likes back, and a resume picks up a thumbnail choice.
 */
package com.calvevo.main.calvevo.pagecurl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvevo.main.calvevo.AppTestBase;
import com.calvevo.main.calvevo.FlipbookAutoPlayActivity;
import com.calvevo.main.calvevo.FlipbookThumbListActivity;
import com.calvevo.main.calvevo.MainActivity;
import com.calvevo.main.calvevo.R;
import com.calvevo.main.calvevo.Utility;
import com.calvevo.main.calvevo.ZoomFlipbookImageActivity;
import com.calvevo.main.calvevo.host.Device;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The flipbook: spreads, back and next, the strip, the menu, music, zoom, share, thumbnails, autoplay. */
public class FlipbookTest extends AppTestBase {

    /**
     * Kept beyond setup so tests can drive the lifecycle with pause() and resume().
     */
    private ActivityController<CurlActivity> controller;
    private CurlActivity curl;

    @Before
    public void openFlipbook() {
        // Robolectric's media player shadow only accepts a data source that has media info
        // registered for it; MediaInfo(500, 0) gives the album's music a 500 ms duration and no
        // preparation delay.
        MainActivity main = downloaded("FLIP102", "page");
        // the device plays the album's music file
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Environment.getExternalStorageDirectory()
                + "/Android/data/com.calvevo.android.acmephoto/" + FLIPBOOK + "/data/pp.mp3"), new ShadowMediaPlayer.MediaInfo(500, 0));
        row(main, 0).findViewById(R.id.imgMain).performClick();
        // nextIntent skips Robolectric's permission-controller intents, so this is the flipbook
        // intent the click started; setup() runs create, start and resume.
        controller = Robolectric.buildActivity(CurlActivity.class, Device.nextIntent(main)).setup();
        curl = controller.get();
        // pos is static, so its value is shared by every CurlActivity in this JVM; it is set to 0
        // here after setup.
        CurlActivity.pos = 0;
        // One 100 ms step of the main looper clock, then an idle, so work the activity posted
        // while starting gets to run.
        Device.run(100);
        // The text is ignored: the call lays the window out at 1080 x 1920. This gives CurlView a
        // size, and its onSizeChanged calls setCurrentIndex, which asks the provider for spread 0.
        Device.screenText(curl);
    }

    private CurlView view() {
        return (CurlView) curl.findViewById(R.id.curl);
    }

    /** Both sides of the spread on screen have a downloaded page image (160 x 100) drawn on them. */
    private void assertSpreadShown() {
        // Robolectric's bitmap shadow describes how the bitmap was made, including its size, so
        // this checks that a page image is on each texture.
        assertTrue(shadowOf(view().page.back).getDescription().contains("160 x 100"));
        assertTrue(shadowOf(view().page.front).getDescription().contains("160 x 100"));
    }

    @Test
    public void spreadsFollowBackNextAndTheStripWithinBothEnds() {
        assertSpreadShown();
        // The shown CurlView clamps any index into 0 .. count - 1, so Back on the first spread
        // stays at 0.
        curl.findViewById(R.id.txtBack).performClick();
        assertEquals(0, view().getCurrentIndex());
        curl.findViewById(R.id.txtNext).performClick();
        assertEquals(1, view().getCurrentIndex());
        assertSpreadShown();
        // Five more clicks from index 1 would reach 6. The index stops at 3, the last of the 4
        // spreads the strip lists.
        for (int i = 0; i < 5; i++) {
            curl.findViewById(R.id.txtNext).performClick();
        }
        assertEquals(3, view().getCurrentIndex());

        RecyclerView strip = (RecyclerView) curl.findViewById(R.id.recycler_view);
        assertEquals(4, strip.getAdapter().getItemCount());
        // getChildAt needs the strip laid out, which the screenText call in setup did.
        strip.getChildAt(2).performClick();
        assertEquals(2, view().getCurrentIndex());
    }

    @Test
    public void menuOpensAndClosesAndMusicTogglesOnAndOff() {
        assertTrue(curl.player.isPlaying());
        curl.findViewById(R.id.rlOpenMenu).performClick();
        assertEquals(View.VISIBLE, curl.findViewById(R.id.llMenus).getVisibility());
        curl.findViewById(R.id.heart_button).performClick();
        assertFalse(curl.player.isPlaying());
        TextView sound = (TextView) curl.findViewById(R.id.tvSound);
        // Index 0 of the compound drawables is the left one; the drawable shadow keeps the
        // resource it was loaded from.
        assertEquals(R.drawable.sound_off, shadowOf(sound.getCompoundDrawables()[0]).getCreatedFromResId());
        curl.findViewById(R.id.heart_button).performClick();
        assertTrue(curl.player.isPlaying());
        curl.findViewById(R.id.rlClose).performClick();
        assertEquals(View.GONE, curl.findViewById(R.id.llMenus).getVisibility());
        assertEquals(View.VISIBLE, curl.findViewById(R.id.rlOpenMenu).getVisibility());
    }

    @Test
    public void zoomShowsThePageImageAndShareHandsItOn() {
        curl.findViewById(R.id.zoom_button).performClick();
        Activity zoom = Device.next(curl);
        assertTrue(zoom instanceof ZoomFlipbookImageActivity);
        // The zoom screen gets the right half of the first spread as its Path extra.
        assertTrue(zoom.getIntent().getStringExtra("Path").endsWith(FLIPBOOK + "/data/p1_R.jpg"));
        assertNotNull(((ImageView) zoom.findViewById(R.id.imgZoom)).getDrawable());

        curl.findViewById(R.id.txtNext).performClick();
        curl.findViewById(R.id.share_button).performClick();
        // The share click starts a chooser, and the send intent it offers sits in the chooser's
        // EXTRA_INTENT.
        Intent send = shadowOf(curl).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // After one Next the index is 1, so the shared image is the second spread's file.
        assertTrue(image.toString(), image.toString().endsWith(FLIPBOOK + "/data/p2_p.jpg"));
        assertTrue(new java.io.File(image.getPath()).exists());
    }

    @Test
    public void thumbnailsScreenOpensThePickedSpread() {
        curl.findViewById(R.id.hidethumb).performClick();
        Activity thumbs = Device.next(curl);
        assertTrue(thumbs instanceof FlipbookThumbListActivity);
        Device.screenText(thumbs);
        RecyclerView list = (RecyclerView) thumbs.findViewById(R.id.rlFlipbook);
        assertEquals(4, list.getAdapter().getItemCount());
        // Picking the fourth row, index 3, finishes the thumbnail screen.
        list.getChildAt(3).findViewById(R.id.awardImage).performClick();
        assertTrue(thumbs.isFinishing());
        // The flipbook shows the picked spread only once it is paused and resumed.
        controller.pause().resume();
        assertEquals(3, view().getCurrentIndex());
    }

    @Test
    public void autoplayTurnsThePagesByItself() {
        curl.findViewById(R.id.autoplay).performClick();
        Activity autoplay = Device.next(curl);
        assertTrue(autoplay instanceof FlipbookAutoPlayActivity);
        ViewPager pager = (ViewPager) autoplay.findViewById(R.id.vpAutoPlay);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // Device.run(3000) is 30 clock steps of 100 ms, each after a 5 ms real sleep, enough for
        // one automatic page turn.
        Device.run(3000);
        assertEquals(1, pager.getCurrentItem());
        Device.run(3000);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void likeIconShowsTheStoredLikeOfThePageOnScreen() {
        ImageView like = (ImageView) curl.findViewById(R.id.like_button);
        // Spreads 0, 1 and 2 carry the stored likes false, true and false, shown as dislike, like
        // and dislike.
        assertEquals(R.drawable.dislike, shadowOf(like.getBackground()).getCreatedFromResId());
        curl.findViewById(R.id.txtNext).performClick();
        assertEquals(R.drawable.like, shadowOf(like.getBackground()).getCreatedFromResId());
        curl.findViewById(R.id.txtNext).performClick();
        assertEquals(R.drawable.dislike, shadowOf(like.getBackground()).getCreatedFromResId());
    }

    @Test
    public void likesAreWrittenBackToPagesOnPause() {
        // Only the in-memory page changes; nothing is written until the pause below.
        curl.arrPages.get(2).setLike(true);
        controller.pause();
        String[] pages = Utility.getPagesFromAlbum(FLIPBOOK + "/");
        // The album file keeps 6 entries even though the strip shows 4 spreads.
        assertEquals(6, pages.length);
        // Fields are separated by "¦", and the fifth is the like flag, now true for the page that
        // was changed.
        assertEquals("2003¦http://localhost:18080/files/¦/p3¦102¦true¦jpg", pages[2]);
        // Pages that were not touched keep their false like.
        assertTrue(pages[0].endsWith("¦false¦jpg"));
    }
}
