package com.calvevo.main.calvevo;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.calvevo.main.calvevo.host.Device;
import com.calvevo.main.calvevo.standin.PhotographerService;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Runs each test against the service stand-in, with the albums added and downloaded as a user
 * does it on the album list.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Folder names of the three albums: number, code and password joined by "_".
     */
    protected static final String PHOTOS = "5_WED101_rose", FLIPBOOK = "5_FLIP102_page", SELECTION = "5_SEL103_pick";
    protected PhotographerService service;

    @Before
    public void startService() {
        // a phone has its gallery folder
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        service = PhotographerService.start();
    }

    @After
    public void stopService() {
        // Clears the static progress dialog so it does not carry over into the next test.
        Utility.stopProgressDialog();
        service.stop();
    }

    protected static int albumCount() {
        // The minus 1 drops the trailing empty entry, so a missing file counts 0.
        return Utility.getDataFromFilePath("Albums.txt").length - 1;
    }

    /** Adds the album through the add-album popup and waits for the list to reload. */
    protected static MainActivity addAlbum(String code, String password) {
        MainActivity main = Device.launch(MainActivity.class, null);
        // Counted first, so the wait also works when albums are already listed.
        final int before = albumCount();
        enterCode(main, code, password);
        Device.runUntil(() -> albumCount() > before);
        Device.run(15000);
        return main;
    }

    protected static void enterCode(MainActivity main, String code, String password) {
        main.popupForAddAlbum();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.edCode)).setText(code);
        ((EditText) popup.findViewById(R.id.edPassword)).setText(password);
        popup.findViewById(R.id.txtOkBtn).performClick();
    }

    /** The row of the album list at that position, laid out. */
    protected static View row(MainActivity main, int position) {
        Device.screenText(main);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.llAlbumsList);
        // Returns null for a row that is not laid out, and the caller then fails with a
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Downloads the album of that row through its label and the confirm popup. */
    protected static void download(MainActivity main, final int position) {
        row(main, position).findViewById(R.id.txtDownload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOkBtn).performClick();
        // Field 9 turns "true" once the download has completed.
        Device.runUntil(() -> record(position)[9].equals("true"));
    }

    /** The photographer of the service's data, to change what the service answers. */
    protected JsonObject photographer() {
        return service.data().getAsJsonArray("Photographers").get(0).getAsJsonObject();
    }

    /** Gives the image loads started on background threads time to end and post their results. */
    protected static void letLoadsFinish() {
        try {
            // Background threads run on real time, not on the device clock. Device.run then
            // handles what they posted.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Device.run(100);
    }

    protected static String[] record(int position) {
        // split without a limit drops trailing empty fields, unlike Utility. Index only fields
        // known to be set.
        return Utility.getDataFromFilePath("Albums.txt")[position].split("¦");
    }

    /** Adds and downloads one album, the only one in the list. */
    protected static MainActivity downloaded(String code, String password) {
        MainActivity main = addAlbum(code, password);
        assertEquals(1, albumCount());
        download(main, 0);
        return main;
    }
}
