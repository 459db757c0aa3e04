/*
 * Checks the exit question on the back key, tracking events reaching GlHost.server, and
 * SignedHttpClient against its own StandInServer. assertSigned rebuilds what the client must have
 * signed from the parameters the server received and compares the HMAC with the received
 * signature, reading the client's static signingKey by reflection. click presses a button on the
 * latest dialog and then runs the main looper so the button's handler has run before the test goes
 * on.
 */
package com.rennovel.hoverup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import com.jaldevo.andgdx.engine.Engine;
import com.rennovel.hoverup.host.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import vn.soldavio.http.HmacSha256Signer;
import vn.soldavio.http.Response;
import vn.soldavio.http.SignedHttpClient;

/** The exit question, tracking and the signed HTTP client. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

    /** Signs again what the server received: method, host[:port], path and the sorted encoded query. */
    static void assertSigned(Map<String, String> received, String host, String path) throws Exception {
        // The TreeMap copy sorts keys in string order and leaves received untouched, so the checks
        // below still see signature_method; removing signature keeps it out of its own input.
        TreeMap<String, String> sorted = new TreeMap<>(received);
        String signature = sorted.remove("signature");
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> kv : sorted.entrySet()) {
            // URLEncoder form-encodes, so the value "x y" becomes "x+y"; the client must encode
            // the same way or the two signatures differ.
            query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(kv.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(kv.getValue(), "UTF-8"));
        }
        // get(null) works only because signingKey is a static field.
        Field key = SignedHttpClient.class.getDeclaredField("signingKey");
        key.setAccessible(true);
        // The signed text is "GET", host[:port], path and the query, joined by newlines; in the
        // third test the query holds a=x+y, app=kite and b=2 in that order, along with the
        // signature parameters and timestamp.
        assertEquals(new HmacSha256Signer().sign((String) key.get(null), "GET\n" + host + "\n" + path + "\n" + query),
                signature);
        assertEquals("HmacSHA256", received.get("signature_method"));
        assertEquals("2", received.get("signature_version"));
        assertNotNull(received.get("timestamp"));
    }

    static void click(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * launch(0) stores a best of 0 and draws 30 frames before the back key is sent.
     */
    @Test
    public void theBackKeyAsksToExitNoResumesAndYesTracksAndExits() throws Exception {
        GlHost host = GlHost.launch(0);
        Engine engine = host.screen().getEngine();
        host.key(KeyEvent.KEYCODE_BACK);
        // The engine stops while the question is shown.
        assertFalse(engine.isRunning());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit?", shadowOf(dialog).getMessage().toString());
        // The negative button is the No answer: it restarts the engine and leaves the activity
        // open.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(engine.isRunning() && !host.activity.isFinishing());
        // A tap starts a run, so the second back key comes during play rather than on the start
        // screen.
        host.start();
        host.key(KeyEvent.KEYCODE_BACK);
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(host.activity.isFinishing());
        GameData data = GameData.getInstance();
        // event skips other events and waits up to 10 seconds for each; the long cast drops any
        // fraction of total_time, so the value is sent as whole units.
        assertNotNull(GlHost.event("category", GameTrackerEvent.CATEGORY_TOTAL_TIME, "value", "" + (long) data.total_time));
        assertNotNull(GlHost.event("category", GameTrackerEvent.CATEGORY_TOTAL_TURN, "value", "" + data.total_turn));
    }

    @Test
    public void trackedEventsReachTheTrackingAddressAsSignedGets() throws Exception {
        // The launch points AndroidLauncher.trackingUrl at GlHost.server before the event is sent.
        GlHost.launch(0);
        GameService.tracker.sendEvent("CATEGORY_TEST", "EVENT_TEST", null, 5L);
        Map<String, String> event = GlHost.event("category", "CATEGORY_TEST", "value", "5");
        assertEquals("EVENT_TEST", event.get("action"));
        // A null label arrives as an empty string.
        assertEquals("", event.get("label"));
        assertSigned(event, "localhost:" + GlHost.server.url("").split(":")[2], "/track");
        GameService.tracker.sendScreenName("Summary");
        // A screen name arrives with category Screen and the name as its action.
        assertNotNull(GlHost.event("category", "Screen", "action", "Summary"));
    }

    @Test
    public void theClientSignsTheBaseUrlsQueryAndAnswers502WhenRefused() throws Exception {
        // A separate server, so its events queue holds only this client's request.
        StandInServer server = new StandInServer("1.0");
        try {
            // The base URL already carries app and b; the checks below show these are sent and
            // signed together with added parameters.
            SignedHttpClient client = new SignedHttpClient(server.url("/track?app=kite&b=2"), true);
            client.addParam("a", "x y");
            Response response = client.get();
            assertEquals(200, response.code);
            assertEquals("ok", response.body);
            Map<String, String> received = server.events.poll(5, TimeUnit.SECONDS);
            assertEquals("kite", received.get("app"));
            assertEquals("x y", received.get("a"));
            // The signed host is the URL without its scheme, port included.
            assertSigned(received, server.url("").substring("http://".length()), "/track");
        } finally {
            server.stop();
        }
        int port;
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
        // so the connection below is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // A refused connection comes back as a Response with code 502 instead of an exception.
        assertEquals(502, new SignedHttpClient("http://localhost:" + port + "/track", true).get().code);
    }
}
