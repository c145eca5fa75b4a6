/*
 * Fronts the SDK for the game. getInstance keeps one instance and records the latest activity in
 * the model, and the constructor loads the analytics channels by class name. Brasaria_Init must
 * run first so the shipped settings and the request key are in place. Account calls go through
 * Brasaria_Request, which wraps Brasaria_Account_Request, and login and pay add their own steps
 * around the caller's callback. Pages open as view intents built from the model's netInitData, and
 * lifecycle calls and events go to every channel in list order.
 */
package brasaria.android.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import brasaria.android.account.net.Brasaria_Account_Net.Account_Net_callback;
import brasaria.android.account.net.Brasaria_Account_Request;
import brasaria.android.channels.Analytics.Base.Brasaria_Analytics_Base;
import brasaria.android.view.Brasaria_Tip;
import brasaria.tools.android.logs.Logs;

/** The SDK's facade: init, account requests, pages and the analytics channels. */
public class Brasaria_Entry {

	private static final String LOG_TAG = "Brasaria_Entry >> ";

	/** the analytics channels, created by name; one missing from the build is skipped */
	private static final String[] Analytics_Channel_Names = {
			"brasaria.android.channels.Analytics.gdt.Brasaria_Analytics_GDT" };

	/** the pay info's values that the "purchase" event carries */
	private static final String[] Purchase_Keys = { "content_name", "content_id", "content_num", "content_type",
			"price", "currency" };

	private static Brasaria_Entry instance;

	private final List<Brasaria_Analytics_Base> mChannels = new ArrayList<Brasaria_Analytics_Base>();

	/** keeps the activity in Brasaria_Entry_Model.mActivity */
	public static Brasaria_Entry getInstance(Context context) {
		// Every call with an activity replaces the shared one, so requests, dialogs and pages use
		// the activity passed last; a context that isn't an activity leaves it unchanged.
		if (context instanceof Activity)
			Brasaria_Entry_Model.mActivity = (Activity) context;
		if (instance == null)
			instance = new Brasaria_Entry();
		return instance;
	}

	private Brasaria_Entry() {
		for (String name : Analytics_Channel_Names) {
			try {
				// newInstance needs a public no-argument constructor on the channel class.
				mChannels.add((Brasaria_Analytics_Base) Class.forName(name).newInstance());
			} catch (Exception e) {
				Logs.i("info", LOG_TAG + "analytics channel skipped " + name + ", e == " + e);
			}
		}
	}

	public void SetLogs(boolean isDebug) {
		// One flag for all of Logs, shared by every class of the SDK.
		Logs.isDebug = isDebug;
	}

	public void Brasaria_Init(Brasaria_Init_Net.Init_Net_callback callback) {
		Brasaria_Entry_Model model = Brasaria_Entry_Model.getInstance();
		// Loads the assets file into localInitData. If the file is missing or bad, the fields keep
		// their earlier values, which are null at first.
		model.loadLocalInitData(Brasaria_Entry_Model.mActivity);
		// The app key is the request key until AnalysisAppinfo replaces it; after a failed load it
		// is null.
		Brasaria_Statics.SecretKey = model.localInitData.appKey;
		// Channels are initialised whether or not the network init later succeeds.
		for (Brasaria_Analytics_Base channel : mChannels)
			channel.Init(Brasaria_Entry_Model.mActivity);
		new Brasaria_Init_Net(callback).start(Brasaria_Init_Net.INIT_NET_INIT);
	}

	/** login; the account of the answer is kept for later requests */
	public void Brasaria_Login(final Account_Net_callback callback) {
		// IsExecute stays true until one of the callbacks below runs. A request that start() drops
		// for want of a URL leaves it true.
		Brasaria_Statics.IsExecute = true;
		Brasaria_Request("login", null, new Account_Net_callback() {
			@Override
			public void Success(String url, JSONObject data) {
				Brasaria_Statics.IsExecute = false;
				// optString gives "" when the answer has no userId, so the model then holds an
				// empty account rather than null, and later requests send it.
				Brasaria_Entry_Model.getInstance().userId = data.optString("userId");
				callback.Success(url, data);
			}

			@Override
			public void Fail(int result, String message) {
				Brasaria_Statics.IsExecute = false;
				callback.Fail(result, message);
			}
		});
	}

	public void Brasaria_Logout() {
		// Only the local account is cleared and no request goes out. Because getRequestParams puts
		// a null userId, later requests carry no userId field.
		Brasaria_Entry_Model.getInstance().userId = null;
	}

	/** asks the server for the order of payInfo (a JSON string); a paid order sends the "purchase" event */
	public void Brasaria_Pay(final String payInfo, final Account_Net_callback callback) {
		Brasaria_Request("pay", null, new Account_Net_callback() {
			@Override
			public void Success(String url, JSONObject data) {
				// The event is sent before the caller's Success. It is sent even when payInfo
				// can't be parsed, and then the map is empty.
				HashMap<String, Object> logValue = new HashMap<String, Object>();
				try {
					JSONObject pay = new JSONObject(payInfo);
					for (String key : Purchase_Keys)
						logValue.put(key, pay.opt(key));
				} catch (JSONException e) {
					Logs.e("info", LOG_TAG + "Brasaria_Pay payInfo is error, e == " + e);
				}
				SendAnalyticsInfoLog(Brasaria_Entry_Model.mActivity, "purchase", "purchase", logValue);
				callback.Success(url, data);
			}

			@Override
			public void Fail(int result, String message) {
				callback.Fail(result, message);
			}
		}, "payInfo", payInfo);
	}

	/** asks to confirm the exit; either button closes the dialog */
	public void Brasaria_Exit(Brasaria_Tip.OnTipClickListener listener) {
		// The dialog is built with isForce false, so back or an outside touch closes it without
		// calling either listener method.
		Activity activity = Brasaria_Entry_Model.mActivity;
		new Brasaria_Tip(activity, false, Brasaria_GetResId.GetString(activity, "brasaria_dialog_confirm"),
				Brasaria_GetResId.GetString(activity, "brasaria_dialog_cancel"),
				Brasaria_GetResId.GetString(activity, "brasaria_exit_message"), listener).show();
	}

	/**
	 * One user-centre request.
	 * @param url null for the user-centre URL of the init answer
	 * @param values the action's values as name, value pairs
	 */
	public void Brasaria_Request(String action, String url, Account_Net_callback callback, String... values) {
		// Each call builds a new request object; requests share nothing except the model and the
		// statics.
		new Brasaria_Account_Request(Brasaria_Entry_Model.mActivity, action, url, callback, values).start();
	}

	/** opens the page of the init answer's page base URL, with the account and values as its query */
	public void Brasaria_OpenPage(String page, String... values) {
		Brasaria_Entry_Model model = Brasaria_Entry_Model.getInstance();
		// netInitData stays null until an init answer has been parsed. Without it the page is not
		// opened and the caller gets no sign but the log.
		if (model.netInitData == null) {
			Logs.e("info", LOG_TAG + "Brasaria_OpenPage before init, page = " + page);
			return;
		}
		// The page name is appended to the base URL exactly as given, so a base ending in "/" plus
		// "svip" gives ".../svip".
		Uri.Builder uri = Uri.parse(model.netInitData.getPage_url() + page).buildUpon();
		if (model.userId != null)
			uri.appendQueryParameter("userId", model.userId);
		// Same pairing rule as request values, so an odd last name is dropped; Uri.Builder encodes
		// each name and value.
		for (int i = 0; i + 1 < values.length; i += 2)
			uri.appendQueryParameter(values[i], values[i + 1]);
		// If no app can view the URL, startActivity throws ActivityNotFoundException to the
		// caller.
		Brasaria_Entry_Model.mActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri.build()));
	}

	/** hands the event to every analytics channel */
	public void SendAnalyticsInfoLog(Context context, String logKey, String key, HashMap<String, Object> values) {
		// Every channel gets the same map, so a change one channel makes is seen by the channels
		// after it.
		for (Brasaria_Analytics_Base channel : mChannels)
			channel.SendAnalyticsInfoLog(context, logKey, key, values);
	}

	public void Brasaria_onStart() {
		for (Brasaria_Analytics_Base channel : mChannels)
			channel.onStart();
	}

	public void Brasaria_onResume() {
		for (Brasaria_Analytics_Base channel : mChannels)
			channel.onResume();
	}

	public void Brasaria_onPause() {
		for (Brasaria_Analytics_Base channel : mChannels)
			channel.onPause();
	}

	public void Brasaria_onStop() {
		for (Brasaria_Analytics_Base channel : mChannels)
			channel.onStop();
	}

	public void Brasaria_onRestart() {
		for (Brasaria_Analytics_Base channel : mChannels)
			channel.onRestart();
	}

	public void Brasaria_onDestroy() {
		for (Brasaria_Analytics_Base channel : mChannels)
			channel.Destroyed();
	}

	public void Brasaria_onNewIntent(Intent intent) {
		for (Brasaria_Analytics_Base channel : mChannels)
			channel.onNewIntent(intent);
	}

	public void Brasaria_onConfigurationChanged(Configuration newConfig) {
		for (Brasaria_Analytics_Base channel : mChannels)
			channel.onConfigurationChanged(newConfig);
	}

	public void Brasaria_onActivityResult(int requestCode, int resultCode, Intent data) {
		for (Brasaria_Analytics_Base channel : mChannels)
			channel.onActivityResultBrasariaPay(requestCode, resultCode, data);
	}
}
