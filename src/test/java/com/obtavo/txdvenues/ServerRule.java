package com.obtavo.txdvenues;

import com.obtavo.stubserver.StubServer;

import org.junit.rules.ExternalResource;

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

    @Override
    protected void after() {
        server.stop();
    }
}
