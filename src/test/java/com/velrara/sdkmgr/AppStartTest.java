package com.velrara.sdkmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

import brasaria.android.application.Brasaria_Application;
import brasaria.android.pay.Brasaria_Entry_Model;

public class AppStartTest extends SdkTestBase
{
	@Test public void startReachesGdtAndTheGame() throws Exception
	{
		JSONObject init = launch();
		assertTrue(init.toString(), init.getBoolean("success"));
		// the manifest's id less its first 8 characters, then the resume's START_APP
		assertTrue(gdt(), gdt().contains("init 1100000001\n"));
		assertTrue(gdt(), gdt().contains("logAction START_APP\n"));
	}

	@Test public void initFailsWhenNoInitUrlAnswers() throws Exception
	{
		server.stop();
		JSONObject init = launch();
		assertEquals(false, init.getBoolean("success"));
	}

	@Test public void launcherRelaunchOnlyFinishes() throws Exception
	{
		launch();
		// FLAG_ACTIVITY_BROUGHT_TO_FRONT marks a start of a task that is already running. Such an
		// instance is expected to finish at once without creating a player and, when destroyed, to
		// leave the first activity in the model.
		Intent relaunch = new Intent(RuntimeEnvironment.getApplication(), UnityPlayerActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		ActivityController<UnityPlayerActivity> second = Robolectric.buildActivity(UnityPlayerActivity.class, relaunch).create();
		assertTrue(second.get().isFinishing());
		assertNull(second.get().mUnityPlayer);
		second.destroy();
		assertSame(activity, Brasaria_Entry_Model.mActivity);
	}

	@Test public void lifecycleAndInputReachThePlayerAndTheGame() throws Exception
	{
		launch();
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		activity.onWindowFocusChanged(true);
		activity.onTrimMemory(android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
		// The game is expected to get the request code and the result code joined by an
		// underscore.
		activity.onActivityResult(10001, -1, null);
		assertEquals("10001_-1", message("OnStartTTSCallback"));
		// Each lifecycle step is checked through the UnityPlayer log: pause, stop and, on destroy,
		// quit.
		controller.pause().stop().destroy();
		String player = ShadowLog.getLogsForTag("UnityPlayer").toString();
		for (String call : new String[] { "injectEvent", "windowFocusChanged true", "lowMemory", "pause", "stop", "quit" }) {
			assertTrue(call, player.contains(call));
		}
	}

	@Test public void crashIsRecordedAndHandedOn() throws Exception
	{
		// An array is used so the lambda can store the exception. This handler stands for whatever
		// was installed before the app's own.
		Throwable[] handedOn = new Throwable[1];
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn[0] = ex);
		Brasaria_Application app = (Brasaria_Application) RuntimeEnvironment.getApplication();
		// a second init must not chain the handler to itself
		app.Ourplam_attachBaseContext(app);
		app.Ourplam_attachBaseContext(app);
		Thread crashing = new Thread(() -> { throw new IllegalStateException("boom"); });
		crashing.start();
		crashing.join();
		assertEquals("boom", handedOn[0].getMessage());
		File[] records = app.getFilesDir().listFiles((dir, name) -> name.startsWith("crash_"));
		// Exactly one record is expected, because a handler chained to itself would write the
		// crash twice.
		assertEquals(1, records.length);
		assertTrue(new String(Files.readAllBytes(records[0].toPath())).contains("IllegalStateException: boom"));
	}
}
