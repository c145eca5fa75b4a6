// Stand-in for the GCloud voice service, which can't be had here: it only logs its init.
package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GCloudVoiceEngine
{
	private static final GCloudVoiceEngine instance = new GCloudVoiceEngine();

	public static GCloudVoiceEngine getInstance() { return instance; }

	public int init(Context context, Activity activity)
	{
		Log.i("GCloudVoiceEngine", "init " + activity);
		return 0;
	}
}
