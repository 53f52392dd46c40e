/*
 * Robolectric tests for the contact, about, booking-form, floating-menu and event-code screens,
 * checked against the `service` object and the Device helpers inherited from AppTestBase. The
 * contact, about and menu tests first run the splash through launchedWithDetails, so the
 * preferences it writes are present: phone number, contact and about text, and social and website
 * links. The booking and event tests start from the album list or contact screen directly. Each
 * click is followed by reading what it launched through Device.next, Device.nextIntent or the
 * shadow's next started activity, and asynchronous results are awaited by polling with
 * Device.runUntil.
 */
package com.calvevo.main.calvevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calvevo.main.calvevo.host.Device;
import com.github.clans.fab.FloatingActionMenu;
import com.gun0912.tedpicker.ImagePickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

/** Contact, booking, about, the social and website buttons and the event pictures. */
public class ContactBookingTest extends AppTestBase {

    /** The photographer's details and assets as the splash stores them. */
    private static Activity launchedWithDetails() {
        // The splash is started with no intent extras, as on a normal app launch.
        final SplashActivity splash = Device.launch(SplashActivity.class, null);
        // A stored phone number is taken as the sign that the splash has saved the photographer
        // details from the service.
        Device.runUntil(() -> !Utility.getPreferences(splash, "PhoneNo").isEmpty());
        // The clock is moved 5000 ms so the splash has issued its permission request before the
        // permissions are granted.
        Device.run(5000);
        Device.grantPermissions(splash);
        // The contact text is awaited only after the grant. The splash is returned so callers can
        // write further preferences into the same store, as the menu test does.
        Device.runUntil(() -> !Utility.getPreferences(splash, "ContactContent").isEmpty());
        return splash;
    }

    @Test
    public void contactShowsTheStoredTextAndImageDialsAndShares() {
        launchedWithDetails();
        final ContactActivity contact = Device.launch(ContactActivity.class, null);
        // PhotoOrderTest.text reads a TextView by id, so this checks the stored contact text, not
        // a layout default.
        assertTrue(PhotoOrderTest.text(contact, R.id.tvContact).startsWith("Write to us"));
        // The image is set asynchronously, so the test polls until a drawable appears rather than
        // asserting at once.
        Device.runUntil(() -> ((ImageView) contact.findViewById(R.id.imgContactPhoto)).getDrawable() != null);

        // The dial number is compared with the PhotographerPhone string resource, not with the
        // stored PhoneNo preference.
        contact.findViewById(R.id.tvSendInquiry).performClick();
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:" + contact.getString(R.string.PhotographerPhone)), dial.getData());

        contact.findViewById(R.id.shareContact).performClick();
        // The share click starts a chooser, so the real share intent has to be unwrapped from its
        // EXTRA_INTENT extra.
        Intent share = shadowOf(contact).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String body = share.getStringExtra(Intent.EXTRA_TEXT);
        // The body is passed as the assertion message so a failure prints the whole shared text.
        assertTrue(body, body.contains("call them at 9876543210") && body.contains("lumenstudio-photo.example.com"));
    }

    @Test
    public void bookingFormIsBuiltFieldByFieldAndItsAnswersSubmitted() {
        // The splash is not run here, so the form does not depend on any stored details.
        ContactActivity contact = Device.launch(ContactActivity.class, null);
        contact.findViewById(R.id.txtBookPhotographer).performClick();
        final Activity[] opened = new Activity[1];
        // A one-element array serves as the lambda's writable slot. runUntil keeps polling
        // Device.next until the form activity has been started.
        Device.runUntil(() -> (opened[0] = Device.next(contact)) != null);
        CreateBookingFormActivity form = (CreateBookingFormActivity) opened[0];
        LinearLayout rows = (LinearLayout) form.findViewById(R.id.llContainer);
        // The form has five rows, used below in order: three typed fields, a date field and an
        // option spinner.
        assertEquals(5, rows.getChildCount());

        ((EditText) rows.getChildAt(0).findViewById(R.id.edValue)).setText("Asha");
        ((EditText) rows.getChildAt(1).findViewById(R.id.edValue)).setText("A spring wedding");
        ((EditText) rows.getChildAt(2).findViewById(R.id.edValue)).setText("120");
        // The date field is not typed into. Clicking it opens a DatePickerDialog, which is then
        // driven directly.
        rows.getChildAt(3).findViewById(R.id.edValue).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar later = Calendar.getInstance();
        later.add(Calendar.YEAR, 1);
        // The date is set one year ahead so it is in the future on any run day. Calendar months
        // are zero-based, so month 2 and day 5 become "05-03-<year>" in the day-month-year text
        // checked below.
        picker.updateDate(later.get(Calendar.YEAR), 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A short run lets the dialog's click callbacks write the chosen date into the field.
        Device.run(100);
        Spinner options = (Spinner) rows.getChildAt(4).findViewById(R.id.spCity);
        assertEquals(3, options.getAdapter().getCount());
        // Position 1 of the three spinner entries is what appears as the last submitted value,
        // "Portrait".
        options.setSelection(1);
        assertEquals("05-03-" + later.get(Calendar.YEAR), ((TextView) rows.getChildAt(3).findViewById(R.id.edValue)).getText().toString());

        form.findViewById(R.id.txtSend).performClick();
        // Sending is asynchronous, so the test waits until the service has recorded a booking.
        Device.runUntil(() -> !service.bookings().isEmpty());
        Map<String, String> booking = service.bookings().get(0);
        assertEquals("7", booking.get("WebsiteID"));
        // Field IDs and answers are joined with "|" in row order, so the fifth id, 5, pairs with
        // the fifth value, the chosen option.
        assertEquals("1|2|3|4|5", booking.get("IDs"));
        assertEquals("Asha|A spring wedding|120|05-03-" + later.get(Calendar.YEAR) + "|Portrait", booking.get("Values"));
        // The success toast arrives after the service reply, and the form is finishing by then.
        Device.runUntil(() -> "Your inquiry has been sent successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.isFinishing());
    }

    @Test
    public void aboutShowsTheStoredTextAndImage() {
        launchedWithDetails();
        final AboutActivity about = Device.launch(AboutActivity.class, null);
        assertTrue(PhotoOrderTest.text(about, R.id.tvAbout).startsWith("Lumen Studio has photographed"));
        // The about layout reuses the imgContactPhoto id, so the same polling check applies.
        Device.runUntil(() -> ((ImageView) about.findViewById(R.id.imgContactPhoto)).getDrawable() != null);
    }

    @Test
    public void socialAndWebsiteButtonsOpenTheStoredLinksAndHideWithoutOne() {
        Activity splash = launchedWithDetails();
        // A FacebookURL of "0" is treated as no link, so fab2 is expected to be GONE on the next
        // launch.
        Utility.SetPreferences(splash, "FacebookURL", "0");
        MainActivity main = Device.launch(MainActivity.class, null);
        ((FloatingActionMenu) main.findViewById(R.id.menu_red)).open(false);
        Device.run(100);
        assertEquals(View.GONE, main.findViewById(R.id.fab2).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fab1).getVisibility());
        // fab1 and fab5 open the stored social and website links as view intents. fab3 and fab4
        // open the in-app contact and about screens.
        main.findViewById(R.id.fab1).performClick();
        assertEquals(Uri.parse("https://www.instagram.com/lumenstudiophoto"), Device.nextIntent(main).getData());
        main.findViewById(R.id.fab5).performClick();
        assertEquals(Uri.parse("https://www.lumenstudio-photo.example.com"), Device.nextIntent(main).getData());
        main.findViewById(R.id.fab3).performClick();
        assertTrue(Device.next(main) instanceof ContactActivity);
        main.findViewById(R.id.fab4).performClick();
        assertTrue(Device.next(main) instanceof AboutActivity);

        // An empty WebsiteURL hides fab5 too. A fresh MainActivity is launched because the check
        // is made on a newly created screen.
        Utility.SetPreferences(splash, "WebsiteURL", "");
        main = Device.launch(MainActivity.class, null);
        assertEquals(View.GONE, main.findViewById(R.id.fab5).getVisibility());
    }

    @Test
    public void eventButtonAsksForTheCodeAndThePickerReturnsThePickedImages() throws IOException {
        // A three-byte file in DCIM gives the picker exactly one entry to list; the bytes do not
        // need to form a real image.
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/c1.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        MainActivity main = Device.launch(MainActivity.class, null);
        main.findViewById(R.id.fab0).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.txtOkBtn).performClick();
        // An empty code is rejected with a toast, and no picker is started.
        assertEquals("Please enter Event Code.", ShadowToast.getTextOfLatestToast());
        ((EditText) popup.findViewById(R.id.edCode)).setText("EVT1");
        popup.findViewById(R.id.txtOkBtn).performClick();
        // The picker is only captured as an intent, so the test builds the activity itself from
        // that intent below.
        Intent pick = Device.nextIntent(main);
        assertEquals(ImagePickerActivity.class.getName(), pick.getComponent().getClassName());

        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup().get();
        // Called before reading list children, as listRow does, so the picker's rows are present.
        Device.screenText(picker);
        // The picker's views are reached by position: child 0 of its root layout is clicked to
        // finish, and child 1 is the image list.
        LinearLayout layout = (LinearLayout) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView images = (ListView) layout.getChildAt(1);
        assertEquals(1, images.getAdapter().getCount());
        // The single listed image is picked by clicking its row at position 0.
        images.performItemClick(images.getChildAt(0), 0, 0);
        layout.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent picked = shadowOf(picker).getResultIntent();
        // Picked files come back as a Uri list under "image_uris". The first entry is the file
        // written above.
        ArrayList<Uri> uris = picked.getParcelableArrayListExtra("image_uris");
        assertEquals(Uri.fromFile(photo), uris.get(0));
        // The picked result is handed back to the album list under request code 13. The test
        // passes if that handling completes without throwing.
        main.onActivityResult(13, Activity.RESULT_OK, picked);
    }
}
