/*
 * Base for the Robolectric tests. Before each test it clears the app's static singletons and
 * grants fine location. A test may start a sightings HTTP server on port 80 that reads a temporary
 * CSV, and the server is stopped after the test. The helpers start the map screen, inject fixes
 * through the shadow LocationManager, poll conditions while advancing the main looper, count log
 * lines and read private fields by reflection. Subclasses usually call serve, then startMain, then
 * fix, then await.
 */
package idv.ethan.pokemonmap;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.Marker;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import sightings.SightingsServer;

/** Shared steps: a fresh process, the stand-in sightings server, a GPS fix, waiting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    android.app.Application app;
    HttpServer server;

    @Before
    public void freshProcess() throws Exception {
        // The app's singletons outlive a test in the same JVM; a new process starts without them.
        clearStatic("controller.PokemonController", "instance");
        clearStatic("flux.actions.ActionCreator", "instance");
        // With EventBus.defaultInstance null, the next getDefault call builds a new bus, so
        // subscribers left registered by an earlier test receive nothing.
        clearStatic("de.greenrobot.event.EventBus", "defaultInstance");
        clearStatic("com.bumptech.glide.Glide", "glide");
        app = RuntimeEnvironment.getApplication();
        // Granted before any screen starts, so location requests made during setup already have
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    /** Sightings as "pokemonId,lat,lng,secondsLeft". */
    void serve(String... sightings) throws Exception {
        File data = File.createTempFile("sightings", ".csv");
        Files.write(data.toPath(), Arrays.asList(sightings));
        server = SightingsServer.start(80, data.toPath());
    }

    MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work the screen posted to the main looper while it started, before the test
        // acts on the screen.
        ShadowLooper.idleMainLooper();
        return main;
    }

    void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for at most 20 seconds (20_000_000_000 ns). Between checks it sleeps 25 ms so
        // background threads can progress, and it advances the main looper by 50 ms so posted and
        // delayed UI work runs. The final assert turns a timeout into a test failure.
        for (long end = System.nanoTime() + 20_000_000_000L; System.nanoTime() < end && !done.getAsBoolean(); ) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(50, MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    static long logs(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count();
    }

    List<Marker> awaitMarkers(MainActivity main, int count) throws Exception {
        List<Marker> markers = get(main, "markers");
        // The list is read once and then checked live, so this relies on the screen changing that
        // same list instance rather than replacing it.
        await(() -> markers.size() == count);
        return markers;
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(target);
    }

    static void clearStatic(String className, String name) throws Exception {
        Field field = Class.forName(className).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
