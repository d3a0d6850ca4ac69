/*
 * Base for tests that talk to a local ApiServer. The first test starts it on the port of base_url
 * and copies System.out into a buffer, so tests can read verification codes the server prints.
 * Retrofit callbacks are posted to the main looper, so tests call waitFor to pump it until an
 * answer arrives.
 */
package com.ellafen.zhiaohuizhan;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the stand-in back end on the port of base_url, and reads the codes it prints.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    private static final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private static PrintStream systemOut;
    protected static ApiServer server;

    @Before
    public void startServer() throws IOException {
        // Static, so later tests of the same class reuse the running server; stopServer clears it
        // after the class.
        if (server != null) {
            return;
        }
        systemOut = System.out;
        // Each byte goes to both the buffer and the earlier stream, so output still shows on the
        // console.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                systemOut.write(b);
            }
        }, true));
        server = new ApiServer(port());
    }

    @AfterClass
    public static void stopServer() {
        if (server == null) {
            return;
        }
        server.stop();
        server = null;
        System.setOut(systemOut);
    }

    protected static int port() throws IOException {
        return new URL(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort();
    }

    /** The code the server printed last for that account. */
    protected static String codeSentTo(String account) {
        // Matches "for <account> ...: " and six digits; the loop keeps the last match, so the
        // newest code wins, and null when none was printed. The buffer is never cleared, so output
        // from earlier tests counts too.
        Matcher m = Pattern.compile("for " + Pattern.quote(account) + " .*: (\\d{6})").matcher(console.toString());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** Runs the main looper until the answer from the server has arrived. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after 500 rounds of about 10 ms, roughly five seconds, then fails the assertion
        // below.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
