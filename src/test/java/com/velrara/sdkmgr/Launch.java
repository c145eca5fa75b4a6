/*
 * Used as a program, not a test: it launches once, then prints every log line as tag and message
 * in the order it was logged.
 */
package com.velrara.sdkmgr;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command's Android host (not a test; surefire's default includes leave it out): starts
 * the server stand-in, launches the app as Android does and prints its log, the game's messages
 * included.
 */
public class Launch extends SdkTestBase
{
	@Test public void start() throws Exception
	{
		launch();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			System.out.println(item.tag + ": " + item.msg);
		}
	}
}
