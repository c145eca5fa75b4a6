// Stand-in for the Unity engine's player view, which can't be had here: a plain FrameLayout that
// logs every call (tag "UnityPlayer"), UnitySendMessage included, so a run shows what the game received.
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout
{
	private static final String TAG = "UnityPlayer";

	public UnityPlayer(Activity activity)
	{
		super(activity);
		setFocusable(true);
		Log.i(TAG, "created");
	}

	public static void UnitySendMessage(String gameObject, String method, String message)
	{
		Log.i(TAG, "UnitySendMessage " + gameObject + "." + method + " " + message);
	}

	public void quit() { Log.i(TAG, "quit"); }
	public void pause() { Log.i(TAG, "pause"); }
	public void resume() { Log.i(TAG, "resume"); }
	public void start() { Log.i(TAG, "start"); }
	public void stop() { Log.i(TAG, "stop"); }
	public void lowMemory() { Log.i(TAG, "lowMemory"); }
	public void configurationChanged(Configuration config) { Log.i(TAG, "configurationChanged " + config); }
	public void windowFocusChanged(boolean hasFocus) { Log.i(TAG, "windowFocusChanged " + hasFocus); }

	/** The game consumes every event it is given. */
	public boolean injectEvent(InputEvent event)
	{
		Log.i(TAG, "injectEvent " + event);
		return true;
	}
}
