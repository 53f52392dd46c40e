// The start: does the host's part for one run of the app (not a test; the README's start command
// runs it). Starts the service stand-in, launches the manifest's launcher activity, answers the
// permission request as granted, follows each screen the app opens and prints what it shows.
package com.calvevo.main.calvevo.host;

import android.app.Activity;

import com.calvevo.main.calvevo.MainActivity;
import com.calvevo.main.calvevo.SplashActivity;
import com.calvevo.main.calvevo.standin.PhotographerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        PhotographerService service = PhotographerService.start();
        try {
            final Activity splash = Device.launch(SplashActivity.class, null);
            show(splash);
            Device.runUntil(() -> shadowOf(splash).getLastRequestedPermission() != null);
            Device.grantPermissions(splash);
            final Activity[] opened = new Activity[1];
            Device.runUntil(() -> (opened[0] = Device.next(splash)) != null);
            Activity screen = opened[0];
            while (screen != null && !(screen instanceof MainActivity)) {
                show(screen);
                screen = Device.next(screen);
            }
            Device.run(1000);
            show(screen);
        } finally {
            service.stop();
        }
    }

    private static void show(Activity screen) {
        System.out.println("\n=== " + screen.getClass().getSimpleName() + " shows: " + Device.screenText(screen) + "\n");
    }
}
