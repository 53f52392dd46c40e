/*
 * Tests the print-ordering path: album list, folder grid, photo list with plus and minus
 * quantities, review cart, bill, customer-details popup, payment callback and the order posted to
 * the service. Each photo's quantity is field 4 of its record in the album's files file. That file
 * is the state shared between the screens, so tests seed quantities with changeValueInFile and
 * read them back with getFileFromAlbum. listRow, text and folder are also used by the other test
 * classes. downloaded, row and letLoadsFinish come from AppTestBase.
 */
package com.calvevo.main.calvevo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calvevo.main.calvevo.host.Device;
import com.calvevo.main.calvevo.standin.PhotographerService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Folders, photo quantities, the cart, the bill, payment and the order. */
public class PhotoOrderTest extends AppTestBase {

    /**
     * Returns the visible child at that position of the list with id llReviewCartList, which the
     * photo, cart and selection screens share. The screen is rendered first so the children exist.
     */
    static View listRow(Activity screen, int position) {
        Device.screenText(screen);
        return ((AdapterView<?>) screen.findViewById(R.id.llReviewCartList)).getChildAt(position);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Builds the extras for a folder of the wedding photo album, whose numeric id is 101.
     */
    static Intent photos(String folder) {
        return folder(PHOTOS, "101", folder);
    }

    /**
     * AlbumId carries the album's folder name and AlbumIDActual its numeric id; screens receive
     * both.
     */
    static Intent folder(String album, String albumId, String folder) {
        Bundle bundle = new Bundle();
        bundle.putString("AlbumId", album);
        bundle.putString("FolderName", folder);
        bundle.putString("AlbumIDActual", albumId);
        return new Intent().putExtras(bundle);
    }

    @Test
    public void folderGridOpensTheFolderPicked() {
        MainActivity main = downloaded("WED101", "rose");
        row(main, 0).findViewById(R.id.imgMain).performClick();
        Activity folders = Device.next(main);
        assertTrue(folders instanceof AlbumFolderActivity);
        AdapterView<?> grid = (AdapterView<?>) folders.findViewById(R.id.grid_view);
        // The album has two folders. Building the cell for position 1 gives the Reception view to
        // click.
        assertEquals(2, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("Reception", ((TextView) cell.findViewById(R.id.title)).getText().toString());
        grid.performItemClick(cell, 1, 1);
        Activity photos = Device.next(folders);
        assertTrue(photos instanceof PhotoActivity);
        // The Reception folder holds two photos.
        assertEquals(2, ((AdapterView<?>) photos.findViewById(R.id.llReviewCartList)).getAdapter().getCount());
    }

    @Test
    public void quantitiesKeepTheTotalOverAllFoldersAndSurviveLeaving() {
        downloaded("WED101", "rose");
        // Ceremony photo 1001 is seeded with 2 before Reception is opened, so the cart badge shows
        // the total across all folders: 2.
        Utility.changeValueInFile(PHOTOS, "files", "1001", 4, "2");
        ActivityController<PhotoActivity> controller = Robolectric.buildActivity(PhotoActivity.class, photos("Reception")).setup();
        PhotoActivity photo = controller.get();
        assertEquals("2", text(photo, R.id.txtCart));
        View row = listRow(photo, 0);
        // Row 0 goes +1, +1, -1 to 1. The minus on row 1 at 0 leaves it at 0, so the total is 2 +
        // 1 + 0 = 3.
        row.findViewById(R.id.txtPlus).performClick();
        row.findViewById(R.id.txtPlus).performClick();
        row.findViewById(R.id.txtMinus).performClick();
        listRow(photo, 1).findViewById(R.id.txtMinus).performClick();
        assertEquals("3", text(photo, R.id.txtCart));
        assertEquals("0", ((TextView) listRow(photo, 1).findViewById(R.id.txtValue)).getText().toString());
        // Pausing and stopping the screen writes the quantities back to the files file.
        controller.pause().stop();

        String[] files = Utility.getFileFromAlbum(PHOTOS + "/");
        // After the save, Reception photo 1004 is the first record with quantity 1, and Ceremony
        // photo 1001 still holds 2 at index 2.
        assertEquals("1004¦Reception¦r1.jpg¦false¦1", files[0]);
        assertEquals("1001¦Ceremony¦c1.jpg¦false¦2", files[2]);
        // A fresh launch reads the saved quantities back.
        PhotoActivity again = Device.launch(PhotoActivity.class, photos("Reception"));
        assertEquals("3", text(again, R.id.txtCart));
        assertEquals("1", ((TextView) listRow(again, 0).findViewById(R.id.txtValue)).getText().toString());
    }

    @Test
    public void photoOpensFullScreenAndSavesToTheGallery() {
        downloaded("WED101", "rose");
        PhotoActivity photo = Device.launch(PhotoActivity.class, photos("Ceremony"));
        // Row 1 of the Ceremony folder is photo c2.jpg, opened full screen with its folder path
        // and file name as extras.
        listRow(photo, 1).findViewById(R.id.imgMain).performClick();
        Activity full = Device.next(photo);
        assertTrue(full instanceof PhotoImageTouchActivity);
        assertNotNull(((ImageView) full.findViewById(R.id.imgTouch)).getDrawable());
        assertTrue(full.getIntent().getStringExtra("BASE_URL").endsWith(PHOTOS + "/data/"));
        assertEquals("c2.jpg", full.getIntent().getStringExtra("IMG_NAME"));

        listRow(photo, 2).findViewById(R.id.imgDownloadInGallery).performClick();
        // The download button copies c3.jpg into DCIM, so a non-empty file there proves the copy.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/c3.jpg").length() > 0);
        assertEquals("Download successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRowReusedForAnotherPhotoGetsNoLateImageOfTheFirst() {
        downloaded("WED101", "rose");
        PhotoActivity photo = Device.launch(PhotoActivity.class, photos("Ceremony"));
        // The first row's image is awaited so the image loading is known to be working before the
        // check.
        Device.runUntil(() -> ((ImageView) listRow(photo, 0).findViewById(R.id.imgMain)).getDrawable() != null);
        // c2.jpg is deleted so the photo at position 1 has no image file of its own.
        assertTrue(new File(AlbumListTest.dataFolder(PHOTOS), "c2.jpg").delete());
        AdapterView<?> list = (AdapterView<?>) photo.findViewById(R.id.llReviewCartList);
        View view = list.getAdapter().getView(2, null, list);
        // A view first bound to position 2 (c3.jpg) is rebound to position 1. After the loads
        // finish it must stay empty, showing that c3's late load did not land on the reused view.
        list.getAdapter().getView(1, view, list);
        letLoadsFinish();
        assertNull(((ImageView) view.findViewById(R.id.imgMain)).getDrawable());
    }

    @Test
    public void cartListsOnlyPhotosWithAQuantityAndShowsTheNoticeWhenEmpty() {
        downloaded("WED101", "rose");
        PhotoActivity photo = Device.launch(PhotoActivity.class, photos("Ceremony"));
        photo.findViewById(R.id.imgCart).performClick();
        Activity empty = Device.next(photo);
        // With no quantities stored, the cart shows the not-found notice and hides the finalize
        // button.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.llNotFound).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.txtFinalize).getVisibility());

        // Photos 1002 and 1005 are given quantities 2 and 1 directly in the file, so the cart
        // lists exactly those two rows.
        Utility.changeValueInFile(PHOTOS, "files", "1002", 4, "2");
        Utility.changeValueInFile(PHOTOS, "files", "1005", 4, "1");
        ActivityController<ReviewCartActivity> controller = Robolectric.buildActivity(ReviewCartActivity.class, photos("Ceremony")).setup();
        ReviewCartActivity cart = controller.get();
        assertEquals(2, ((AdapterView<?>) cart.findViewById(R.id.llReviewCartList)).getAdapter().getCount());
        // Row 0 goes from 2 to 3. Row 1 is deleted to 0, and a minus at 0 keeps it at 0, so the
        // total sent is 3.
        listRow(cart, 0).findViewById(R.id.txtPlus).performClick();
        listRow(cart, 1).findViewById(R.id.imgDelete).performClick();
        listRow(cart, 1).findViewById(R.id.txtMinus).performClick();
        assertEquals("0", ((TextView) listRow(cart, 1).findViewById(R.id.txtValue)).getText().toString());
        cart.findViewById(R.id.txtFinalize).performClick();
        Intent finalize = shadowOf(cart).getNextStartedActivity();
        assertEquals("3", finalize.getStringExtra("TotalCartQty"));
        assertEquals(PHOTOS, finalize.getStringExtra("Albumid"));
        // Finalizing saves the quantities, so photo 1002's record now ends with 3.
        assertTrue(Utility.getFileFromAlbum(PHOTOS + "/")[0].endsWith("¦c2.jpg¦false¦3"));
    }

    /**
     * Seeds 3 prints of 1002 and 1 of 1004, deletes the second row and finalizes, leaving a bill
     * for three prints.
     */
    static FinalizeActivity finalizeOfThreePrints() {
        downloaded("WED101", "rose");
        Utility.changeValueInFile(PHOTOS, "files", "1002", 4, "3");
        Utility.changeValueInFile(PHOTOS, "files", "1004", 4, "1");
        ReviewCartActivity cart = Device.launch(ReviewCartActivity.class, photos("Ceremony"));
        listRow(cart, 1).findViewById(R.id.imgDelete).performClick();
        cart.findViewById(R.id.txtFinalize).performClick();
        return (FinalizeActivity) Device.next(cart);
    }

    static FinalizeActivity finalizeWithThreePrints() {
        FinalizeActivity finalize = finalizeOfThreePrints();
        ((Spinner) finalize.findViewById(R.id.spSize)).setSelection(1);
        Device.run(100);
        ((Spinner) finalize.findViewById(R.id.spFinish)).setSelection(1);
        // The total is polled because the bill is recomputed asynchronously after the selections.
        Device.runUntil(() -> text(finalize, R.id.txtTotalAmount).contains("156.20"));
        return finalize;
    }

    static Dialog details(FinalizeActivity finalize, String name, String phone, String email) {
        finalize.findViewById(R.id.txtPlaceOrder).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // The second address line is left empty; since the valid case still passes, it is not
        // required.
        String[] values = {name, phone, email, "12 Lake Road", "", "Bengaluru", "KA", "560038"};
        int[] ids = {R.id.edName, R.id.edPhone, R.id.edEmail, R.id.edAddress1, R.id.edAddress2, R.id.edCity, R.id.edProvince, R.id.edPostcode};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) popup.findViewById(ids[i])).setText(values[i]);
        }
        popup.findViewById(R.id.txtOkBtn).performClick();
        return popup;
    }

    @Test
    public void finalizeShowsTheBillChecksTheDetailsAndPaymentAnswersUnpaid() {
        FinalizeActivity finalize = finalizeWithThreePrints();
        assertEquals("3", text(finalize, R.id.no_of_print));
        assertEquals("₹ 30.00", text(finalize, R.id.txtRatePerPrint));
        assertEquals("₹ 50.00", text(finalize, R.id.txtShopping));

        // The checks run in order: name, then a phone number (the five-digit one fails), then the
        // email ("a@b" fails).
        details(finalize, "", "9876543210", "a@b.in");
        assertEquals("Please enter Name.", ShadowToast.getTextOfLatestToast());
        details(finalize, "Asha", "98765", "a@b.in");
        assertEquals("Please enter valid Phone Number.", ShadowToast.getTextOfLatestToast());
        details(finalize, "Asha", "9876543210", "a@b");
        assertEquals("Please enter valid Email id.", ShadowToast.getTextOfLatestToast());
        // Valid details close the popup and save the name to preferences. In this environment the
        // payment step reports failure, so no order reaches the service.
        Dialog popup = details(finalize, "Asha", "9876543210", "asha@mail.in");
        assertTrue(!popup.isShowing());
        assertEquals("Payment failed: 2 Payment service not available", ShadowToast.getTextOfLatestToast());
        assertEquals("Asha", Utility.getPreferences(finalize, "Name"));
        assertTrue(service.orders().isEmpty());
    }

    @Test
    public void finalizeOpensWithTheBillOfTheFirstSizeAndFinish() {
        FinalizeActivity finalize = finalizeOfThreePrints();
        // With no spinner change the bill uses the first size and finish: 15.00 per print.
        Device.runUntil(() -> text(finalize, R.id.txtTotalAmount).contains("103.10"));
        assertEquals("₹ 15.00", text(finalize, R.id.txtRatePerPrint));
        details(finalize, "Asha", "9876543210", "asha@mail.in");
        assertEquals("Payment failed: 2 Payment service not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderTheServiceMissedAfterPaymentIsPlacedAgainWithoutPayingAgain() {
        final FinalizeActivity finalize = finalizeWithThreePrints();
        details(finalize, "Asha", "9876543210", "asha@mail.in");
        // With the service stopped, the success callback cannot place the order, so it shows
        // "Please try again!" and the screen stays open.
        service.stop();
        finalize.onPaymentSuccess("pay_42");
        Device.runUntil(() -> "Please try again!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!finalize.isFinishing());

        // A new service is started and the details are sent again. The order goes through and
        // carries the earlier reference pay_42, instead of failing on payment again.
        service = PhotographerService.start();
        details(finalize, "Asha", "9876543210", "asha@mail.in");
        final Activity[] next = new Activity[1];
        Device.runUntil(() -> (next[0] = Device.next(finalize)) != null);
        assertTrue(next[0] instanceof MainActivity);
        assertEquals("pay_42", service.orders().get(0).get("Razorpayref").getAsString());
    }

    @Test
    public void paidResultPlacesTheOrderOfQuantitiesAboveZeroAndClearsTheCart() {
        final FinalizeActivity finalize = finalizeWithThreePrints();
        details(finalize, "Asha", "9876543210", "asha@mail.in");
        finalize.onPaymentSuccess("pay_42");
        final Activity[] next = new Activity[1];
        Device.runUntil(() -> (next[0] = Device.next(finalize)) != null);
        assertTrue(next[0] instanceof MainActivity);

        JsonObject order = service.orders().get(0);
        assertEquals("101", order.get("AlbumID").getAsString());
        // After position 1 was chosen in both spinners, the order carries 2 for both Size and
        // PrintFinish.
        assertEquals("2", order.get("Size").getAsString());
        assertEquals("2", order.get("PrintFinish").getAsString());
        assertEquals("pay_42", order.get("Razorpayref").getAsString());
        // Only photo 1002 with 3 is sent; 1004 was deleted to 0 and quantities of 0 are left out.
        assertEquals(1, order.getAsJsonArray("Items").size());
        assertEquals("1002", order.getAsJsonArray("Items").get(0).getAsJsonObject().get("Key").getAsString());
        assertEquals("3", order.getAsJsonArray("Items").get(0).getAsJsonObject().get("Value").getAsString());
        // After the order every quantity is reset to 0; the trailing empty entry is allowed.
        for (String row : Utility.getFileFromAlbum(PHOTOS + "/")) {
            assertTrue(row, row.isEmpty() || row.endsWith("¦0"));
        }
        assertTrue(finalize.isFinishing());
    }
}
