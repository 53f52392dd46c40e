/*
 * Tests the selection flow for the selection album: ticking photos, saving the ticks as quantity 0
 * or 1 in the album's files file, reviewing the ticked photos and submitting them to the service.
 * The album list opens the selection screen from either its image or its SELECT FROM ALBUM label.
 * The rows reuse PhotoOrderTest's list helpers. SELECTION, downloaded and row come from
 * AppTestBase.
 */
package com.calvevo.main.calvevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.calvevo.main.calvevo.host.Device;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Selecting photos and submitting the selection. */
public class SelectionTest extends AppTestBase {

    /**
     * Returns the tick box in the visible row at that position.
     */
    static CheckBox tick(Activity screen, int position) {
        return (CheckBox) PhotoOrderTest.listRow(screen, position).findViewById(R.id.checkBox1);
    }

    @Test
    public void ticksCountTheSelectionAndAreSavedOnLeaving() {
        // The downloaded selection album opens SelectionPhotoActivity instead of the folder grid.
        MainActivity main = downloaded("SEL103", "pick");
        row(main, 0).findViewById(R.id.imgMain).performClick();
        Activity opened = Device.next(main);
        assertTrue(opened instanceof SelectionPhotoActivity);
        ActivityController<SelectionPhotoActivity> controller =
                Robolectric.buildActivity(SelectionPhotoActivity.class, opened.getIntent()).setup();
        SelectionPhotoActivity select = controller.get();
        // Ticks go to 0, 2 and 3, then 2 is unticked, leaving two ticked: "2 Selected".
        tick(select, 0).performClick();
        tick(select, 2).performClick();
        tick(select, 3).performClick();
        tick(select, 2).performClick();
        assertEquals("2 Selected", PhotoOrderTest.text(select, R.id.imgCart));
        // Pausing alone writes the ticks back as quantity 1 and unticked photos as 0.
        controller.pause();
        String[] files = Utility.getFileFromAlbum(SELECTION + "/");
        assertEquals("3001¦Portraits¦s1.jpg¦false¦1", files[0]);
        assertEquals("3003¦Portraits¦s3.jpg¦false¦0", files[2]);
        assertEquals("3004¦Portraits¦s4.jpg¦false¦1", files[3]);
    }

    @Test
    public void aRowReusedForAnotherPhotoKeepsTheTicksAndGetsNoLateImage() {
        downloaded("SEL103", "pick");
        // Photo 3001 is seeded as ticked so the count starts at "1 Selected".
        Utility.changeValueInFile(SELECTION, "files", "3001", 4, "1");
        SelectionPhotoActivity select = Device.launch(SelectionPhotoActivity.class,
                PhotoOrderTest.folder(SELECTION, "103", "Portraits"));
        View shown = PhotoOrderTest.listRow(select, 0);
        Device.runUntil(() -> ((ImageView) shown.findViewById(R.id.imgMain)).getDrawable() != null);
        assertTrue(new File(AlbumListTest.dataFolder(SELECTION), "s2.jpg").delete());
        AdapterView<?> list = (AdapterView<?>) select.findViewById(R.id.llReviewCartList);
        // Rebinding the ticked row to position 1 must not change the count, so binding a reused
        // view does not act as a tick.
        list.getAdapter().getView(1, shown, list);
        assertEquals("1 Selected", PhotoOrderTest.text(select, R.id.imgCart));

        // A view bound to position 2 is rebound to position 1, whose file s2.jpg was deleted. It
        // must stay without an image, so the late load does not land on it.
        View view = list.getAdapter().getView(2, null, list);
        list.getAdapter().getView(1, view, list);
        letLoadsFinish();
        assertNull(((ImageView) view.findViewById(R.id.imgMain)).getDrawable());
    }

    @Test
    public void selectFromAlbumLabelOpensTheSelectionScreen() {
        MainActivity main = downloaded("SEL103", "pick");
        TextView label = (TextView) row(main, 0).findViewById(R.id.txtDownload);
        // For a selection album the row's label reads SELECT FROM ALBUM, and clicking it opens the
        // selection screen.
        assertEquals("SELECT FROM ALBUM", label.getText().toString().trim());
        label.performClick();
        assertEquals(SelectionPhotoActivity.class.getName(), Device.nextIntent(main).getComponent().getClassName());
    }

    @Test
    public void reviewShowsTheTickedPhotosAndSubmitsThemEachWithOne() {
        downloaded("SEL103", "pick");
        // Quantities 1 and 3 both count as ticked, so the review lists both photos with their
        // switches on.
        Utility.changeValueInFile(SELECTION, "files", "3002", 4, "1");
        Utility.changeValueInFile(SELECTION, "files", "3004", 4, "3");
        SelectionPhotoActivity select = Device.launch(SelectionPhotoActivity.class,
                PhotoOrderTest.folder(SELECTION, "103", "Portraits"));
        select.findViewById(R.id.imgCart).performClick();
        final SelectionReviewCartActivity review = (SelectionReviewCartActivity) Device.next(select);
        assertEquals(2, ((AdapterView<?>) review.findViewById(R.id.llReviewCartList)).getAdapter().getCount());
        assertEquals(View.GONE, review.findViewById(R.id.llNotFound).getVisibility());
        Switch first = (Switch) PhotoOrderTest.listRow(review, 0).findViewById(R.id.switch1);
        assertTrue(first.isChecked());
        // Switching off the first row unticks 3002.
        first.performClick();

        review.findViewById(R.id.txtFinalize).performClick();
        // Pressing finalize saves the change before the confirmation dialog appears.
        assertEquals("3002¦Portraits¦s2.jpg¦false¦0", Utility.getFileFromAlbum(SELECTION + "/")[0]);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtmessgae)).getText().toString()
                .startsWith("Are you sure you want to finalize"));
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOkBtn).performClick();
        Device.runUntil(() -> "Selections submitted successfully.".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // Only 3004 is submitted. Its stored quantity was 3, but it is sent with the value 1.
        JsonArray items = service.selections().get("103").getAsJsonArray("Items");
        assertEquals(1, items.size());
        assertEquals("3004", items.get(0).getAsJsonObject().get("Key").getAsString());
        assertEquals("1", items.get(0).getAsJsonObject().get("Value").getAsString());
        // The submitted selection carries a Size of 0.
        assertEquals("0", service.selections().get("103").get("Size").getAsString());
    }
}
