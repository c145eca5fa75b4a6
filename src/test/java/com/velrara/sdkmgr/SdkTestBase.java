/*
 * Each test gets a fresh server, a reset model singleton and a new activity. message keeps a count
 * per callback, so repeated game calls return that callback's messages in order. Both message and
 * idleUntil drive the main looper so that posted work runs.
 */
package com.velrara.sdkmgr;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import brasaria.android.pay.Brasaria_Entry_Model;
import server.SdkServer;

/** Starts the server stand-in, launches the activity as Android does, and reads what reaches the game. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase
{
	/**
	 * The device ID that grantPhone sets; the server keys logins, limits and push tokens by it.
	 */
	static final String IMEI = "860000000000017";

	protected SdkServer server;
	protected ActivityController<UnityPlayerActivity> controller;
	protected UnityPlayerActivity activity;
	private Thread.UncaughtExceptionHandler previousHandler;
	/**
	 * Counts, per callback, how many messages earlier calls have returned. JUnit makes a new
	 * instance for each test, so the counts start at zero.
	 */
	private final Map<String, Integer> read = new HashMap<>();

	@Before public void startServer() throws Exception
	{
		// The handler is saved before anything in the test can install another.
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		// each test starts as a new process would: no init answer and no account yet
		Brasaria_Entry_Model.getInstance().netInitData = null;
		Brasaria_Entry_Model.getInstance().userId = null;
		// The server binds the host and port of the settings' init URL, so only one can run at a
		// time and stopServer must free the port.
		server = new SdkServer("src/main/assets/brasaria_config.json");
	}

	@After public void stopServer()
	{
		server.stop();
		// Bugly makes itself the default handler when the activity starts
		Thread.setDefaultUncaughtExceptionHandler(previousHandler);
	}

	/** launches the activity and returns what SDK init told the game */
	protected JSONObject launch() throws Exception
	{
		// setup runs create, start and resume and makes the view visible, as a normal launch does.
		controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		activity = controller.get();
		return game("OnInitCallback");
	}

	/** gives the phone an IMEI and the app READ_PHONE_STATE */
	protected void grantPhone()
	{
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
	}

	protected JSONObject game(String method) throws Exception
	{
		return new JSONObject(message(method));
	}

	/** runs the main looper until done holds, for 10 s at most */
	protected static void idleUntil(String what, BooleanSupplier done) throws InterruptedException
	{
		// Sleeping between idles gives work on other threads time to post to the main looper.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
		}
		fail("no " + what);
	}

	/** runs the main looper until the game's method gets its next message, and returns it */
	protected String message(String method) throws Exception
	{
		String prefix = "UnitySendMessage SdkPluginLayer." + method + " ";
		int seen = read.getOrDefault(method, 0);
		List<String> messages = new ArrayList<>();
		idleUntil("message on " + method, () -> {
			messages.clear();
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
				// The whole log is rescanned on each pass, so messages holds every message for the
				// callback so far, and index seen is the first one not yet returned. For example,
				// after two reads seen is 2 and the third message is awaited.
				if (item.msg.startsWith(prefix)) {
					messages.add(item.msg.substring(prefix.length()));
				}
			}
			return messages.size() > seen;
		});
		read.put(method, seen + 1);
		return messages.get(seen);
	}

	/** the messages that the GDT stand-in was sent */
	protected static String gdt()
	{
		StringBuilder sent = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GDTAction")) {
			sent.append(item.msg).append('\n');
		}
		return sent.toString();
	}
}
