import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import sightings.SightingsServer;

/**
 * The app's start as Android runs it, here under Robolectric (README: "Start the app"). It does the
 * device's part: runs the stand-in sightings server on this machine, grants location, gives one
 * GPS fix, and prints the app's log until the map has had its answer. It asserts nothing and is
 * left out of the test run. Options: -Dlat, -Dlng, -Dsightings (a data file).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        HttpServer server = SightingsServer.start(80, Paths.get(System.getProperty("sightings", "stubs/sightings.csv")));
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            while (intent != null) {
                System.out.println("start: opening " + intent.getComponent().getClassName());
                Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup();
                ShadowLooper.idleMainLooper(1500, MILLISECONDS);
                intent = shadowOf(app).getNextStartedActivity();
            }
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(Double.parseDouble(System.getProperty("lat", "25.0330")));
            fix.setLongitude(Double.parseDouble(System.getProperty("lng", "121.5654")));
            fix.setTime(System.currentTimeMillis());
            System.out.println("start: GPS fix " + fix.getLatitude() + ", " + fix.getLongitude());
            shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
            for (int i = 0; i < 300 && ShadowLog.getLogsForTag("beautyStore").isEmpty(); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(50, MILLISECONDS);
            }
            ShadowLooper.idleMainLooper(50, MILLISECONDS);
        } finally {
            server.stop(0);
        }
    }
}
