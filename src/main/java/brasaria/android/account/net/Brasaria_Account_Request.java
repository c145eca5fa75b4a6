/*
 * Builds one user-centre request: the constructor packs the action and its name, value pairs into
 * a JSON object and keeps the target URL, and start() settles the URL and hands the model's full
 * request JSON to the base class's startGetdata. Response turns a reply that the base class
 * accepts into Success with the reply's "data" object, or into Fail -6 when that object is
 * missing.
 */
package brasaria.android.account.net;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_GetResId;
import brasaria.android.pay.Brasaria_Init_Net;
import brasaria.tools.android.logs.Logs;

/** One user-centre request: an action and its values, to the user-centre URL or the one given. */
public class Brasaria_Account_Request extends Brasaria_Account_Net {

	/**
	 * Held until start(), where getRequestParams merges it after the device and app fields, so a
	 * name here that matches one of theirs replaces it.
	 */
	private final JSONObject mRequest = new JSONObject();

	/** @param values the action's values as name, value pairs */
	public Brasaria_Account_Request(Context mContext, String action, String url, Account_Net_callback callback,
			String... values) {
		super(mContext, callback);
		Url = url;
		try {
			mRequest.put("action", action);
			// i + 1 < values.length drops an odd last name: ("a", "1", "b") puts only a=1.
			for (int i = 0; i + 1 < values.length; i += 2)
				mRequest.put(values[i], values[i + 1]);
		} catch (JSONException e) {
			// On a JSONException the values put so far are kept, and the request can still go out.
			Logs.e("info", "Brasaria_Account_Request is error, e == " + e);
		}
	}

	public void start() {
		// A null URL means the user-centre URL. IsUrl and DefineUrl are inherited, and when IsUrl
		// is false nothing is sent and no callback runs.
		if (Url == null) {
			if (!IsUrl())
				return;
			Url = DefineUrl;
		}
		startGetdata(Brasaria_Entry_Model.getInstance().getRequestParams(Brasaria_Init_Net.INIT_NET_LOGIN, mRequest));
	}

	@Override
	protected boolean Response(String results) {
		boolean isOk = super.Response(results);
		// With no callback, the result is only returned. Otherwise the same results text is parsed
		// again here, and a missing or non-object "data" gives Fail -6.
		if (isOk && mCallback != null) {
			try {
				mCallback.Success(Url, new JSONObject(results).getJSONObject("data"));
			} catch (JSONException e) {
				mCallback.Fail(-6, Brasaria_GetResId.GetString(mContext, "brasaria_http_error_nodata"));
			}
		}
		return isOk;
	}
}
