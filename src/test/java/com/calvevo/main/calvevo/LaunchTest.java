/*
 * Tests the splash flow: it stores the photographer details and sample albums, asks for
 * permissions and ends on the album list. Other tests cover the splash when the camera permission
 * was declined, when the service refuses or cannot be reached, when the sample albums already
 * exist and when there is no network. The last test has the album list fetch the sample albums
 * itself. PHOTOS, FLIPBOOK, record, albumCount, photographer and service come from AppTestBase.
 */
package com.calvevo.main.calvevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;

import com.calvevo.main.calvevo.host.Device;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class LaunchTest extends AppTestBase {

    @Test
    public void splashStoresDetailsAndSampleAlbumsThenOpensAlbumList() {
        final SplashActivity splash = Device.launch(SplashActivity.class, null);
        // The clock is moved 5000 ms so the splash has requested permissions before they are
        // granted.
        Device.run(5000);
        Device.grantPermissions(splash);
        final Activity[] opened = new Activity[1];
        // The next activity is polled because the splash moves on only after its service calls
        // finish.
        Device.runUntil(() -> (opened[0] = Device.next(splash)) != null);

        assertTrue(opened[0] instanceof MainActivity);
        assertEquals("9876543210", Utility.getPreferences(splash, "PhoneNo"));
        assertTrue(Utility.getPreferences(splash, "AboutContent").startsWith("Lumen Studio"));
        // record(i)[1] is each album's code field, so the two sample albums are stored in this
        // order.
        assertEquals(2, albumCount());
        assertEquals("WED101", record(0)[1]);
        assertEquals("FLIP102", record(1)[1]);
        String[] files = Utility.getDataFromFilePath(PHOTOS + "/files.txt");
        // Six entries are five photo records plus the trailing empty entry.
        assertEquals(6, files.length);
        assertEquals("1001¦Ceremony¦c1.jpg¦false¦0", files[0]);
        // The flipbook's pages file likewise reads as six entries.
        assertEquals(6, Utility.getDataFromFilePath(FLIPBOOK + "/pages.txt").length);
        // The album list's visible text shows both album titles.
        String text = Device.screenText(opened[0]);
        assertTrue(text, text.contains("Asha & Ravi Wedding") && text.contains("Meera & Karan Flipbook"));
    }

    @Test
    public void splashMovesOnAfterTheCameraWasDeclinedBefore() {
        // Only the two storage permissions are granted beforehand. The answer below denies the
        // third requested permission, which the test name treats as the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SplashActivity splash = Device.launch(SplashActivity.class, null);
        Device.run(5000);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        int denied = PackageManager.PERMISSION_DENIED;
        // A value of 0 is PERMISSION_GRANTED, so only the third answer is a refusal.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0, denied});
        final Intent[] next = new Intent[1];
        Device.runUntil(() -> (next[0] = Device.nextIntent(splash)) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void splashOpensAlbumListWhenTheServiceRefusesOrCannotBeReached() {
        // Setting the photographer's ID to 6 is what makes the service refuse in this test.
        photographer().addProperty("ID", 6);
        SplashActivity refused = Device.launch(SplashActivity.class, null);
        Device.run(5000);
        Device.grantPermissions(refused);
        // Two slots hold the intent from each of the two splash runs, checked together below.
        final Intent[] next = new Intent[2];
        Device.runUntil(() -> (next[0] = Device.nextIntent(refused)) != null);

        // Stopping the service makes the second splash run unable to reach it.
        service.stop();
        SplashActivity unreachable = Device.launch(SplashActivity.class, null);
        Device.run(5000);
        Device.grantPermissions(unreachable);
        Device.runUntil(() -> (next[1] = Device.nextIntent(unreachable)) != null);
        for (Intent intent : next) {
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        }
        // Neither failed run stored any album.
        assertEquals(0, albumCount());
    }

    @Test
    public void splashWithStoredSampleAlbumsOpensAlbumListWithoutAddingThem() {
        // The two sample albums are stored beforehand under ids 101 and 102.
        Utility.addAlbumByID("101¦WED101¦A¦5¦P¦5¦c¦cover.jpg¦p¦false¦false¦0.0¦0.0¦¦rose¦");
        Utility.addAlbumByID("102¦FLIP102¦B¦5¦P¦0¦c¦cover.jpg¦p¦false¦false¦0.0¦0.0¦m¦page¦cover.jpg");
        final SplashActivity splash = Device.launch(SplashActivity.class, null);
        Device.run(5000);
        Device.grantPermissions(splash);
        Device.runUntil(() -> shadowOf(splash).getNextStartedActivity() != null);
        // The count stays 2, so the splash did not add the samples again.
        assertEquals(2, albumCount());
    }

    @Test
    public void splashWithoutConnectionOpensAlbumListAtOnce() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Device.launch(SplashActivity.class, null);
        Device.run(5000);
        Device.grantPermissions(splash);
        // The intent is read at once without polling: the splash moves on right after the grant.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, albumCount());
        // Nothing was fetched, and an unset preference reads as an empty string.
        assertEquals("", Utility.getPreferences(splash, "PhoneNo"));
    }

    @Test
    public void albumListWithoutAlbumsFetchesTheSampleAlbumsOnceStorageIsGranted() {
        MainActivity main = Device.launch(MainActivity.class, null);
        Device.grantPermissions(main);
        // The album list fetches the samples itself once storage is granted.
        Device.runUntil(() -> albumCount() == 2);
        // A further 15 seconds gives any repeated fetch time to run; the count and order stay as
        // the first fetch left them.
        Device.run(15000);
        assertEquals("1", Utility.getPreferences(main, "isSampleAPIRun"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.llAlbumsList).getVisibility());
        assertEquals("FLIP102", record(1)[1]);
    }
}
