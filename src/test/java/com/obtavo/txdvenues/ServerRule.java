package com.obtavo.txdvenues;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.obtavo.stubserver.StubServer;

import org.junit.rules.ExternalResource;

import java.util.concurrent.ThreadPoolExecutor;

/** Runs the ordering-server stand-in on the port of the app's settings_api_url for one test (class). */
public class ServerRule extends ExternalResource {
    public static final int PORT = 8089;
    private final String dataFile;
    private StubServer server;
    private boolean paid;

    public ServerRule() {
        this(StubServer.DATA_FILE);
    }

    public ServerRule(String dataFile) {
        this.dataFile = dataFile;
    }

    /** Card payments on this server go through; the stand-in declines them otherwise. */
    public ServerRule paid() {
        paid = true;
        return this;
    }

    @Override
    protected void before() throws Throwable {
        StubServer.paid = paid;
        server = StubServer.start(PORT, dataFile);
    }

    /**
     * Lets the app's background work (its requests, its loads) end before the server stops: work
     * that ended later would post its result into the next test, against that test's app.
     */
    @Override
    protected void after() {
        ThreadPoolExecutor lRequests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        try {
            AppDriver.idleUntil("the app's background work", () -> lRequests.getActiveCount() == 0 && lRequests.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            server.stop();
        }
    }
}
