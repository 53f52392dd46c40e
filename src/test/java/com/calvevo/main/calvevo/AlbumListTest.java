/*
 * Robolectric tests that work the album list screen as a user would and check both its views and
 * the files the app writes. Each test launches MainActivity through Device, adds albums through
 * the popup or a simulated QR scan, and waits with Device.runUntil for Albums.txt or album files
 * to change. It then reads rows of the RecyclerView and fields of the stored records. Several
 * tests change the service's data or stop the service partway through to reach the error paths.
 */
package com.calvevo.main.calvevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvevo.main.calvevo.adapter.AlbumsListAdapter;
import com.calvevo.main.calvevo.host.Device;
import com.calvevo.main.calvevo.standin.PhotographerService;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The album list: add by code and password or QR code, download, delete and share. */
public class AlbumListTest extends AppTestBase {

    /**
     * Where an album's data files land; it must match the folder Utility builds, or every file
     * check here fails.
     */
    static File dataFolder(String album) {
        return new File(Environment.getExternalStorageDirectory(), "Android/data/com.calvevo.android.acmephoto/" + album + "/data");
    }

    /**
     * Trimmed download label of a row, such as "DOWNLOAD ALBUM" before a download and "VIEW ALBUM"
     * after it.
     */
    static String label(MainActivity main, int position) {
        return ((TextView) row(main, position).findViewById(R.id.txtDownload)).getText().toString().trim();
    }

    @Test
    public void emptyListShowsTheAddPanelAndAnAddedAlbumShowsAsARow() {
        MainActivity main = Device.launch(MainActivity.class, null);
        // With no albums stored, the add panel shows and the list is hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.llAddAlbum).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.llAlbumsList).getVisibility());

        enterCode(main, "wed101", "rose");
        // Waits for the record, then for the cover file, then runs 15000 ms so the list reloads,
        // as addAlbum does.
        Device.runUntil(() -> albumCount() == 1);
        Device.runUntil(() -> new File(dataFolder(PHOTOS), "cover.jpg").exists());
        Device.run(15000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.llAlbumsList).getVisibility());
        View row = row(main, 0);
        assertEquals("Asha & Ravi Wedding", ((TextView) row.findViewById(R.id.txtName)).getText().toString());
        assertEquals("by Lumen Studio", ((TextView) row.findViewById(R.id.txtByName)).getText().toString());
        assertEquals("DOWNLOAD ALBUM", label(main, 0));
        Device.runUntil(() -> ((ImageView) row(main, 0).findViewById(R.id.imgMain)).getDrawable() != null);
        // files.txt lists 5 photos: the length less the empty entry after the last line break.
        assertEquals(5, Utility.getFileFromAlbum(PHOTOS + "/").length - 1);
        // First record of sizes.txt, its fields joined by the ¦ separator.
        assertEquals("1¦4x6", Utility.getDataFromFilePath(PHOTOS + "/sizes.txt")[0]);
    }

    @Test
    public void addRefusesAnEmptyCodeAndShowsTheServiceMessageOrTheAlreadyAddedAlert() {
        MainActivity main = addAlbum("WED101", "rose");
        enterCode(main, " ", "rose");
        // A code of only a space counts as empty and is refused with a toast before any request.
        assertEquals("Please enter Album Code.", ShadowToast.getTextOfLatestToast());

        // A wrong password shows the service's message as a toast.
        enterCode(main, "WED101", "wrong");
        Device.runUntil(() -> "Invalid password.".equals(ShadowToast.getTextOfLatestToast()));

        // Upper-case ROSE gets past the password check to the already-added alert instead of a
        // second record, so the count stays 1.
        enterCode(main, "WED101", "ROSE");
        Device.runUntil(() -> main.getString(R.string.already_album_exist).equals(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertEquals(1, albumCount());
    }

    @Test
    public void anAlbumWithAnEmptyPasswordShowsAndOthersCanStillBeAdded() {
        // Changes the service's data so the first album has an empty password before it is added.
        photographer().getAsJsonArray("Albums").get(0).getAsJsonObject().addProperty("Password", "");
        MainActivity main = addAlbum("WED101", "");
        assertEquals("DOWNLOAD ALBUM", label(main, 0));
        // A second album, a flipbook, can still be added, and its row label names a flipbook.
        enterCode(main, "FLIP102", "page");
        Device.runUntil(() -> albumCount() == 2);
        Device.run(15000);
        assertEquals("DOWNLOAD FLIPBOOK", label(main, 1));
    }

    static Intent scan(String contents) {
        // Result intent as a barcode scanner returns it, handed straight to onActivityResult
        // below.
        return new Intent().putExtra("SCAN_RESULT", contents).putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
    }

    @Test
    public void qrCodeOfThisPhotographerAddsTheAlbumAndAnyOtherIsRefused() {
        MainActivity main = Device.launch(MainActivity.class, null);
        // The payload is split on "-"; a leading 6 instead of this photographer's 5 gives "Invalid
        // QR code".
        main.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, scan("6-SEL103-pick"));
        assertEquals("Invalid QR code", ShadowToast.getTextOfLatestToast());
        // Two parts instead of three are refused as well, which makes a second toast.
        main.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, scan("5-SEL103"));
        assertEquals(2, ShadowToast.shownToastCount());

        // Number, code and password: the album is added, with field 1 the code and field 10
        // "true".
        main.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, scan("5-SEL103-pick"));
        Device.runUntil(() -> albumCount() == 1);
        assertEquals("SEL103", record(0)[1]);
        assertEquals("true", record(0)[10]);
    }

    @Test
    public void downloadFetchesThePhotosAndTurnsTheLabel() {
        MainActivity main = downloaded("WED101", "rose");
        // Every photo of the album is stored with some content.
        for (String photo : new String[]{"c1.jpg", "c2.jpg", "c3.jpg", "r1.jpg", "r2.jpg"}) {
            assertTrue(photo, new File(dataFolder(PHOTOS), photo).length() > 0);
        }
        assertEquals("This album is now ready for viewing.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("VIEW ALBUM", label(main, 0));
        // Field 12 is "0.0" for a photo album; the flipbook test expects a margin there.
        assertEquals("0.0", record(0)[12]);
    }

    @Test
    public void downloadWithoutTheServiceStaysUndownloadedAndTheNextOneFetchesTheRest() {
        MainActivity main = addAlbum("WED101", "rose");
        // Stopping the service before the confirm makes the download fail: a toast, field 9 still
        // "false" and the label unchanged.
        service.stop();
        row(main, 0).findViewById(R.id.txtDownload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOkBtn).performClick();
        Device.runUntil(() -> "Please try again!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("false", record(0)[9]);
        assertEquals("DOWNLOAD ALBUM", label(main, 0));

        // A fresh service; the next download fetches the rest, r2.jpg included.
        service = PhotographerService.start();
        download(main, 0);
        assertTrue(new File(dataFolder(PHOTOS), "r2.jpg").length() > 0);
        assertEquals("VIEW ALBUM", label(main, 0));
    }

    @Test
    public void coverNotStoredYetShowsTheOneOnTheService() {
        addAlbum("WED101", "rose");
        // Deleting the stored cover makes the row load it from the service; the wait passes only
        // once a drawable arrives.
        assertTrue(new File(dataFolder(PHOTOS), "cover.jpg").delete());
        MainActivity main = Device.launch(MainActivity.class, null);
        Device.runUntil(() -> ((ImageView) row(main, 0).findViewById(R.id.imgMain)).getDrawable() != null);
    }

    @Test
    public void aRowReusedForAnotherAlbumGetsNoLateCoverOfTheFirst() {
        MainActivity main = addAlbum("WED101", "rose");
        enterCode(main, "SEL103", "pick");
        Device.runUntil(() -> albumCount() == 2);
        Device.run(15000);
        Device.runUntil(() -> ((ImageView) row(main, 0).findViewById(R.id.imgMain)).getDrawable() != null);
        // the second album's cover can be had neither here nor from the service
        assertTrue(new File(dataFolder(SELECTION), "cover.jpg").delete());
        service.stop();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.llAlbumsList);
        AlbumsListAdapter adapter = (AlbumsListAdapter) list.getAdapter();
        // A holder made outside the RecyclerView, so only the two binds below touch it.
        AlbumsListAdapter.MyViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 0);
        // Binding album 0 and then album 1 starts a cover load for each; the late result of album
        // 0's load must not land on the holder now showing album 1.
        adapter.onBindViewHolder(holder, 1);
        // The loads run on background threads; this waits for them and then runs their posted
        // results.
        letLoadsFinish();
        assertNull(((ImageView) holder.itemView.findViewById(R.id.imgMain)).getDrawable());
    }

    @Test
    public void flipbookDownloadFetchesPagesAndMusicAndStoresTheMargins() {
        MainActivity main = addAlbum("FLIP102", "page");
        // a second flipbook, of taller pages, downloaded on the same list
        enterCode(main, "FLIP104", "tall");
        Device.runUntil(() -> albumCount() == 2);
        Device.run(15000);
        download(main, 0);
        download(main, 1);
        // Each of the 5 pages leaves three files: _L, _R and _p images.
        for (int page = 1; page <= 5; page++) {
            for (String side : new String[]{"_L.jpg", "_R.jpg", "_p.jpg"}) {
                assertTrue("p" + page + side, new File(dataFolder(FLIPBOOK), "p" + page + side).exists());
            }
        }
        assertTrue(new File(dataFolder(FLIPBOOK), "pp.mp3").length() > 0);
        assertEquals("VIEW FLIPBOOK", label(main, 0));
        // Fields 11 and 12 hold the margins; together they must be above 0.
        float margin = Float.parseFloat(record(0)[12]) + Float.parseFloat(record(0)[11]);
        assertTrue("margins " + record(0)[11] + " " + record(0)[12], margin > 0);
        // wide pages leave top and bottom margins, tall ones left and right margins only
        assertTrue(record(0)[12], Float.parseFloat(record(0)[12]) > 0);
        // The tall flipbook gets no top and bottom margin, only the side margin in field 11.
        assertEquals("0.0", record(1)[12]);
        float tallMargin = Float.parseFloat(record(1)[11]);
        assertTrue(record(1)[11], tallMargin > 0);
        // Preferences "L" and "T" add up to the tall flipbook's field 11, compared within 0.0001
        // because the values are floats.
        assertEquals(tallMargin, Utility.getFloatPreferences(main, "L") + Utility.getFloatPreferences(main, "T"), 0.0001);
    }

    @Test
    public void deleteRemovesTheRecordAndFolderAndShowsTheAddPanelWhenNoneIsLeft() {
        MainActivity main = downloaded("WED101", "rose");
        // Confirming the delete drops the record, removes the album folder, the parent of data,
        // and with no album left brings the add panel back.
        row(main, 0).findViewById(R.id.imgDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOkBtn).performClick();
        assertEquals(0, albumCount());
        assertFalse(dataFolder(PHOTOS).getParentFile().exists());
        assertEquals(View.VISIBLE, main.findViewById(R.id.llAddAlbum).getVisibility());
    }

    @Test
    public void shareHandsOnTheCodeAndPassword() {
        MainActivity main = addAlbum("WED101", "rose");
        row(main, 0).findViewById(R.id.tvShare).performClick();
        // Share goes through a chooser; the send intent travels inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text is the assertion message, so a failure shows what was sent.
        assertTrue(text, text.contains("Album Code : WED101") && text.contains("Password : rose"));
    }
}
