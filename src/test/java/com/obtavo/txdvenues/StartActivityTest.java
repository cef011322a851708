/*
 * Tests the launcher start: the manifest's launcher intent builds StartActivity, and the
 * rooted-device warning is answered with Continue. After that, next() polls the main looper for
 * either a started screen or a shown dialog. Each test sets up its own stub server (or none) with
 * a chosen list of venues for the brand. Two venues must open the nearby list, and a single venue
 * must open its own screen as the current venue. With no server, a retry dialog must come back
 * until a server is up.
 */
package com.obtavo.txdvenues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obtavo.model.Accessor;
import com.obtavo.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** The start from the launcher: the manifest's Application, then StartActivity, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartActivityTest {
    private Application app;
    private StartActivity start;
    private ServerRule server;

    /** Starts the stub server with the app's brand holding the given venues. */
    private void serve(String venues) throws Throwable {
        server = new ServerRule(dataWith(venues));
        server.before();
    }

    @After
    public void stopServer() {
        // Only a test that called serve() has a server to stop; after() also waits for background
        // work first.
        if (server != null) server.after();
    }

    /** The stub server's data with the app's brand holding the given venues. */
    private static String dataWith(String venues) throws Exception {
        Path p = Files.createTempFile("data", ".json");
        Files.write(p, new String(Files.readAllBytes(Paths.get(StubServer.DATA_FILE)))
                .replaceFirst("\"venues\": \\[101[^\\]]*\\]", "\"venues\": [" + venues + "]").getBytes());
        p.toFile().deleteOnExit();
        return p.toString();
    }

    /** Launches the app as Android does and answers the rooted-device warning with Continue. */
    private void launch() throws Exception {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5e7c1a9d"); // before the Application starts
        app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // This confirms that the manifest makes StartActivity the launcher activity, so the test
        // starts the app the way Android would.
        assertEquals(StartActivity.class.getName(), launcher.getComponent().getClassName());
        start = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        // The rooted-device warning is the first thing the start shows, before it contacts the
        // server.
        AlertDialog warning = (AlertDialog) next();
        assertTrue(text(warning).contains("rooted"));
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Waits for the next screen started or dialog shown. */
    private Object next() throws Exception {
        // The method polls every 20 ms for up to 20 seconds. Each round runs the main looper's
        // queued work first, so replies posted from background threads get handled.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            // A started screen is checked before a dialog, so a screen that opens while the
            // warning is still showing wins.
            if (started != null) return started;
            if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) return ShadowDialog.getLatestDialog();
        }
        fail("the start neither opened a screen nor showed a dialog");
        // fail() throws, so this line is never reached; the compiler still needs a return.
        return null;
    }

    private static String text(AlertDialog d) {
        return String.valueOf(((TextView) d.findViewById(android.R.id.message)).getText());
    }

    private void assertOpens(Class<?> screen) throws Exception {
        assertEquals(screen.getName(), ((Intent) next()).getComponent().getClassName());
        AppDriver.idleUntil("the start screen to finish", start::isFinishing); // the style's reply, on the client's thread, starts and finishes
    }

    @Test
    public void twoVenuesOpenTheNearbyScreen() throws Throwable {
        serve("101, 102");
        launch();
        assertOpens(NearbyVenueListActivity.class);
    }

    @Test
    public void theOnlyVenueOpensItsScreen() throws Throwable {
        serve("101");
        launch();
        assertOpens(VenueActivity.class);
        // Opening the single venue also records 101 as the current venue.
        assertEquals(101L, Accessor.getCurrent().getCurrentVenueId());
    }

    @Test
    public void serverDownShowsRetryAndRetryStartsOver() throws Throwable {
        launch();
        AlertDialog retry = (AlertDialog) next();
        assertTrue(text(retry).contains("offline"));
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog again = (AlertDialog) next(); // still down: the dialog comes back, no screen opens
        // A new dialog object means the retry ran the start again and failed again, instead of the
        // old dialog staying up.
        assertNotSame(retry, again);
        // The server is started only now, so pressing retry on the second dialog finds it running.
        serve("101, 102");
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertOpens(NearbyVenueListActivity.class);
    }
}
