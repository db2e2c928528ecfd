/*
 * Base for the screen tests. Around each test it starts and stops a local server on the port that
 * Static's URLs use. It also gives helpers to type into fields, read texts and the stored token,
 * and click and then wait for the reply to be handled on the main thread.
 */
package cn.obvato.manman;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import cn.obvato.util.PreferencesUtil;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.net.URLDecoder;

/* The account server on Static's port: answers the test's JSON, keeps the request as "path?form". */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
	/**
	 * A bound-account reply with a player, token t1 and one server area: the case that opens the
	 * game screen.
	 */
	static final String BOUND = "{\"code\":1,\"loginReturnModel\":{\"player\":{},\"token\":{\"id\":\"t1\"},\"serverAreas\":[{}]}}";
	HttpServer server;
	/**
	 * These are volatile because the server thread reads answer and writes request, while the test
	 * thread does the reverse.
	 */
	volatile String answer;
	volatile String request;

	@Before
	public void startServer() throws Exception {
		// create throws if the port is already taken, for example by a running AccountServer.
		server = HttpServer.create(new InetSocketAddress("localhost", 18080), 0);
		server.createContext("/", exchange -> {
			// The body is URL-decoded so tests can match fields as typed, for example autograph
			// followed by MESSAGE_INFO.
			request = exchange.getRequestURI().getPath() + "?" + URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8");
			byte[] out = answer.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/* The field takes the focus, as a tap would. */
	void type(Activity activity, int id, String text) {
		TextView view = activity.findViewById(id);
		view.setText(text);
		shadowOf(activity).setCurrentFocus(view);
	}

	String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	String token(Context context) {
		// Reads the same file and key that PreferencesUtil writes; null means no token was ever
		// saved.
		return context.getSharedPreferences(PreferencesUtil.NAME, Context.MODE_PRIVATE).getString(PreferencesUtil.ACCESS_TOKEN, null);
	}

	/* Clicks, then waits until the loading dialog has come and gone. */
	void clickAndAwait(Activity activity, int id, String json) throws InterruptedException {
		answer = json;
		activity.findViewById(id).performClick();
		// Runs up to 500 rounds of idling the main looper, which lets onPostExecute run, each
		// followed by a 10 ms sleep; that is about 5 seconds before the test fails.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// Stops once the latest dialog exists and is closed. This relies on the click opening
			// a new dialog; otherwise a closed dialog from an earlier call would end the wait at
			// once.
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && !dialog.isShowing()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("no answer");
	}
}
