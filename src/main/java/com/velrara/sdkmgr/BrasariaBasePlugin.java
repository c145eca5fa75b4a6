/*
 * Exposes the SDK to the Unity game as static calls. Each call gets the Brasaria_Entry instance,
 * recording the activity it is given, and starts one SDK job. The job's outcome reaches the game
 * through SendToGame as a JSON message to the SdkPluginLayer object. ToGame turns a method name
 * into a callback that reports success with the answer's data and failure with its code and
 * message. Init has to finish before the other calls, since pages read the init answer and
 * requests read the loaded settings.
 */
package com.velrara.sdkmgr;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.account.net.Brasaria_Account_Net.Account_Net_callback;
import brasaria.android.pay.Brasaria_Entry;
import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_Init_Net;
import brasaria.android.view.Brasaria_Tip;

/**
 * The game's SDK jobs. Each result reaches the game as UnitySendMessage("SdkPluginLayer", method,
 * {"success":true,"code":0,"data":...}); a failure as {"success":false,"code":<its code>,"data":<its message>}.
 */
public class BrasariaBasePlugin
{
	static void SendToGame(String method, boolean success, int code, Object data)
	{
		JSONObject message = new JSONObject();
		try {
			// A null data puts nothing, so that message has no "data" field: Logout sends
			// {"success":true,"code":0}.
			message.put("success", success).put("code", code).put("data", data);
		} catch (JSONException e) {
			// code is a number and data a JSON value or a String: nothing here can throw
		}
		UnityPlayer.UnitySendMessage("SdkPluginLayer", method, message.toString());
	}

	/** A callback that hands the answer to the game's method. */
	static Account_Net_callback ToGame(final String method)
	{
		return new Account_Net_callback() {
			@Override
			public void Success(String url, JSONObject data) {
				// data is the answer's "data" object, nested as JSON, not turned into a string.
				SendToGame(method, true, 0, data);
			}

			@Override
			public void Fail(int result, String message) {
				SendToGame(method, false, result, message);
			}
		};
	}

	/**
	 * For calls that take no activity: reuses the one last recorded.
	 */
	static Brasaria_Entry Entry()
	{
		return Brasaria_Entry.getInstance(Brasaria_Entry_Model.mActivity);
	}

	public static void Init(Activity activity)
	{
		// The init flag goes to the game as data in both outcomes, with code -1 on failure.
		Brasaria_Entry.getInstance(activity).Brasaria_Init(new Brasaria_Init_Net.Init_Net_callback() {
			@Override
			public void InitSuccess(int flag) {
				SendToGame("OnInitCallback", true, 0, flag);
			}

			@Override
			public void InitFail(int flag) {
				SendToGame("OnInitCallback", false, -1, flag);
			}
		});
	}

	public static void Login(Activity activity)
	{
		Brasaria_Entry.getInstance(activity).Brasaria_Login(ToGame("OnLoginCallback"));
	}

	public static void Logout(Activity activity)
	{
		Brasaria_Entry.getInstance(activity).Brasaria_Logout();
		// Logout is local only and is reported as a success at once.
		SendToGame("OnLogoutCallback", true, 0, null);
	}

	public static void pay(Activity activity, String mPayInfo)
	{
		// mPayInfo must be JSON text for the purchase event to carry its values; the request is
		// sent either way.
		Brasaria_Entry.getInstance(activity).Brasaria_Pay(mPayInfo, ToGame("OnPayCallback"));
	}

	public static void OnAppQuit(Activity activity)
	{
		Brasaria_Entry.getInstance(activity).Brasaria_Exit(new Brasaria_Tip.OnTipClickListener() {
			@Override
			public void onClickConfirm() {
				// Only confirm reaches the game; cancel, back or an outside touch sends nothing.
				SendToGame("OnAppQuitCallback", true, 0, null);
			}

			@Override
			public void onClickCancel() {
			}
		});
	}

	public static void ShowUserCenter(Activity activity, String paras)
	{
		// The game's string goes into the page query as "paras", after userId.
		Brasaria_Entry.getInstance(activity).Brasaria_OpenPage("usercenter", "paras", paras);
	}

	/** type 2: enter game, 1: create role */
	public static void SetGameInfo(Activity activity, String paras, int type)
	{
		// type reaches the server as a string, "2" or "1".
		Brasaria_Entry.getInstance(activity).Brasaria_Request("gameinfo", null, ToGame("OnSetGameInfoCallback"),
				"paras", paras, "type", String.valueOf(type));
	}

	public static void UserUpLevelCallBack(Activity activity, String paras)
	{
		Brasaria_Entry.getInstance(activity).Brasaria_Request("uplevel", null, ToGame("OnUserUpLevelCallBack"), "paras", paras);
	}

	public static void GetEnableInterface()
	{
		Entry().Brasaria_Request("enableinterface", null, ToGame("OnGetEnableInterfaceCallback"));
	}

	public static void EnterServiceQuestion()
	{
		Entry().Brasaria_OpenPage("servicequestion");
	}

	public static void GetNewReplyInfo()
	{
		Entry().Brasaria_Request("newreplyinfo", null, ToGame("OnGetNewReplyInfoCallback"));
	}

	public static void GiftExchange(Activity activity, String giftcode, String url, String ext)
	{
		// A non-null url sends this request there instead of to the user-centre URL.
		Brasaria_Entry.getInstance(activity).Brasaria_Request("giftexchange", url, ToGame("OnGiftExchangeCallback"),
				"giftcode", giftcode, "ext", ext);
	}

	public static void OpenActivityNoticeWebView(Activity activity)
	{
		Brasaria_Entry.getInstance(activity).Brasaria_OpenPage("activitynotice");
	}

	public static void GetPushToken(Activity activity)
	{
		Brasaria_Entry.getInstance(activity).Brasaria_Request("pushtoken", null, ToGame("OnGetPushTokenCallback"));
	}

	/**
	 * Reads the assets settings, which are null until Init has loaded them; the same holds for the
	 * next two getters.
	 */
	public static String GetServiceId(Activity activity)
	{
		return Brasaria_Entry_Model.getInstance().localInitData.serviceId;
	}

	public static String GetServiceCode(Activity activity)
	{
		return Brasaria_Entry_Model.getInstance().localInitData.serviceCode;
	}

	public static String GetChannelId(Activity activity)
	{
		return Brasaria_Entry_Model.getInstance().localInitData.channelId;
	}

	public static void isBindPhone(Activity activity)
	{
		Brasaria_Entry.getInstance(activity).Brasaria_Request("isbindphone", null, ToGame("OnIsBindPhoneCallback"));
	}

	public static void getVerifyCode(Activity activity, String phonenumber)
	{
		Brasaria_Entry.getInstance(activity).Brasaria_Request("verifycode", null, ToGame("OnGetVerifyCodeCallback"),
				"phonenumber", phonenumber);
	}

	public static void collectUserPhoneNumber(Activity activity, String phonenumber, String verifycode)
	{
		Brasaria_Entry.getInstance(activity).Brasaria_Request("collectphone", null, ToGame("OnCollectUserPhoneNumberCallback"),
				"phonenumber", phonenumber, "verifycode", verifycode);
	}
}
