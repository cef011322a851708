package com.obtavo.txdvenues;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alnomex.stylehelper.StyleHelperJSON;
import com.ixvonor.api.callback.VenuesCallback;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.api.response.VenuesResponse;
import com.obtavo.stubserver.StubServer;

import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** Test set-up for the venue screens: the style and the brand's venues loaded through the app's client, as the start screen does. */
final class AppData {
    /** Idles the main looper until the condition holds or 10 s pass. */
    static void until(BooleanSupplier pDone) throws InterruptedException {
        AppDriver.idleUntil("the app", 10000, pDone);
    }

    /** The stub server's data with texts replaced (from, to, ...), in a temporary file. */
    static String dataWith(String... pFromTo) {
        try {
            Path lFile = Files.createTempFile("data", ".json");
            String lData = new String(Files.readAllBytes(Paths.get(StubServer.DATA_FILE)), StandardCharsets.UTF_8);
            for (int i = 0; i < pFromTo.length; i += 2) lData = lData.replace(pFromTo[i], pFromTo[i + 1]);
            Files.write(lFile, lData.getBytes(StandardCharsets.UTF_8));
            return lFile.toString();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void load() throws Exception {
        final boolean[] lDone = new boolean[2];
        TXDApplication lApp = (TXDApplication) RuntimeEnvironment.getApplication();
        StyleHelperJSON.Companion.getStyle((json, error) -> lDone[0] = true, lApp.getIOrderClient(), lApp);
        lApp.getIOrderClient().getVenues(-1L, -1L, new VenuesCallback() {
            @Override public void onRequestResult(iOrderClient c, ApiResponse r, VenuesResponse v) { super.onRequestResult(c, r, v); lDone[1] = true; }
        });
        until(() -> lDone[0] && lDone[1]);
        assertTrue("style and venues loaded", lDone[0] && lDone[1]);
    }
}
