/*
 * Sets the calls that every analytics channel must take. Brasaria_Entry creates each channel by
 * reflection through its no-argument constructor, calls Init with the activity during
 * Brasaria_Init, and forwards each lifecycle call and analytics event to all channels in turn.
 */
package brasaria.android.channels.Analytics.Base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

/** An analytics channel: Brasaria_Entry creates each one by name and hands it the SDK's calls. */
public abstract class Brasaria_Analytics_Base {

	public abstract void Init(Context context);

	public abstract void Destroyed();

	public abstract void onStart();

	public abstract void onResume();

	public abstract void onPause();

	public abstract void onStop();

	public abstract void onRestart();

	public abstract void onConfigurationChanged(Configuration newConfig);

	public abstract void onCreate(Bundle savedInstanceState);

	public abstract void onNewIntent(Intent intent);

	public abstract void onActivityResultBrasariaPay(int requestCode, int resultCode, Intent data);

	/**
	 * logKey groups the event ("purchase" from Brasaria_Entry, "GameInfo" from AnalysisEvent) and
	 * ourpalmkey names it. logValue may hold null values, since Brasaria_Pay puts opt results for
	 * missing keys.
	 */
	public abstract void SendAnalyticsInfoLog(Context context, String logKey, String ourpalmkey,
			HashMap<String, Object> logValue);
}
