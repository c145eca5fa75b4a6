/*
 * Builds game events as maps and sends them through Brasaria_Entry to every analytics channel
 * under the log key "GameInfo", with the event's key as the second argument.
 */
package com.velrara.sdkmgr;

import java.util.HashMap;

import brasaria.android.pay.Brasaria_Entry_Model;

/**
 * The game's analytics events, handed through Brasaria_Entry to every analytics channel. The key
 * names the event, and "eventName" is among the values, as the channels require.
 */
public class AnalysisEvent
{
	private static void Send(String key, HashMap<String, Object> values)
	{
		// Uses the activity last recorded by Brasaria_Entry, so an event sent before any activity
		// is recorded has a null context.
		BrasariaBasePlugin.Entry().SendAnalyticsInfoLog(Brasaria_Entry_Model.mActivity, "GameInfo", key, values);
	}

	/**
	 * eventdetail is both the key and "eventName": LoadResource sends the key "LoadResource" with
	 * its fixed description as "desc".
	 */
	public static void SendGameInfoLog(String eventdetail, String desc)
	{
		HashMap<String, Object> values = new HashMap<String, Object>();
		values.put("eventName", eventdetail);
		values.put("desc", desc);
		Send(eventdetail, values);
	}

	/**
	 * Here the key is actId and "eventName" is actName, so the two can differ.
	 */
	public static void SendGameInfoLog(String actId, String actName, String detail)
	{
		HashMap<String, Object> values = new HashMap<String, Object>();
		values.put("eventName", actName);
		values.put("detail", detail);
		Send(actId, values);
	}

	public static void LoadResource()
	{
		SendGameInfoLog("LoadResource", "加载资源");
	}

	public static void SelectServer()
	{
		SendGameInfoLog("SelectServer", "选择服务器");
	}
}
