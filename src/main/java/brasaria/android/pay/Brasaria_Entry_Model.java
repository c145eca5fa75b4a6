/*
 * Holds the SDK's shared state in one instance: localInitData from the assets file, netInitData
 * from a parsed init answer, and the logged-in userId. It also holds the static activity that the
 * SDK uses as its context. getRequestParams joins all of these with the device id into the JSON
 * body of a request, so loadLocalInitData and an activity must be in place before the first
 * request.
 */
package brasaria.android.pay;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Iterator;
import java.util.UUID;

import brasaria.tools.android.logs.Logs;

/** The SDK's data: the shipped settings, the init answer, the logged-in account. */
public class Brasaria_Entry_Model {

	private static final String LOG_TAG = "Brasaria_Entry_Model >> ";
	private static final String LocalInitData_File = "brasaria_config.json";

	/**
	 * Set by Brasaria_Entry.getInstance whenever an activity is passed; getDeviceId and the
	 * request code need it to be non-null.
	 */
	public static Activity mActivity;

	private static final Brasaria_Entry_Model instance = new Brasaria_Entry_Model();

	/**
	 * Never null itself, but its fields stay null until loadLocalInitData reads them.
	 */
	public LocalInitData localInitData = new LocalInitData();
	/**
	 * Replaced as a whole, and only when an answer parses in full; never changed in place.
	 */
	public NetInitData netInitData;
	/** the logged-in account, null when there is none */
	public String userId;

	/** the settings shipped in the assets file */
	public static class LocalInitData {
		public String[] initUrl;
		public String appKey;
		public String serviceId;
		public String serviceCode;
		public String channelId;
	}

	/** the init answer */
	public static class NetInitData {
		private String user_url;
		private String page_url;
		private String appinfo;

		public String getUser_url() {
			return user_url;
		}

		public String getPage_url() {
			return page_url;
		}

		public String getAnalysisAppinfoRes() {
			return appinfo;
		}
	}

	public static Brasaria_Entry_Model getInstance() {
		return instance;
	}

	public void loadLocalInitData(Context context) {
		try (InputStream in = context.getAssets().open(LocalInitData_File)) {
			JSONObject config = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
			// Fields are assigned in order, and a missing key throws out of the block. For
			// example, a file without "serviceId" keeps the new initUrl and appKey but leaves
			// serviceId, serviceCode and channelId as they were.
			JSONArray urls = config.getJSONArray("initUrl");
			String[] initUrl = new String[urls.length()];
			for (int i = 0; i < initUrl.length; i++)
				initUrl[i] = urls.getString(i);
			localInitData.initUrl = initUrl;
			localInitData.appKey = config.getString("appKey");
			localInitData.serviceId = config.getString("serviceId");
			localInitData.serviceCode = config.getString("serviceCode");
			localInitData.channelId = config.getString("channelId");
		} catch (Exception e) {
			Logs.e("info", LOG_TAG + "loadLocalInitData is error, e == " + e);
		}
	}

	/** false for anything but a good init answer */
	public boolean parseNetInitData(String result) {
		try {
			JSONObject res = new JSONObject(result);
			// Any status but "1", or any missing field, returns false and leaves netInitData as it
			// was.
			if (!"1".equals(res.getString("status")))
				return false;
			JSONObject data = res.getJSONObject("data");
			NetInitData net = new NetInitData();
			net.user_url = data.getString("user_url");
			net.page_url = data.getString("page_url");
			// appinfo is kept as JSON text, the form that brasaria_android_SdkJni.AnalysisAppinfo
			// parses.
			net.appinfo = data.getJSONObject("appinfo").toString();
			netInitData = net;
			return true;
		} catch (Exception e) {
			Logs.e("info", LOG_TAG + "parseNetInitData is error, e == " + e);
			return false;
		}
	}

	/** the request JSON: the device, the app's settings, the account once there is one, then extra's values */
	public String getRequestParams(int flag, JSONObject extra) {
		JSONObject params = new JSONObject();
		try {
			// extra is merged last, so its names replace these: an extra "userId" wins over the
			// model's.
			params.put("flag", flag);
			params.put("deviceId", getDeviceId());
			params.put("serviceId", localInitData.serviceId);
			params.put("serviceCode", localInitData.serviceCode);
			params.put("channelId", localInitData.channelId);
			// In org.json, putting a null value removes the name, so before login or after logout
			// the request has no userId field.
			params.put("userId", userId);
			if (extra != null) {
				for (Iterator<String> keys = extra.keys(); keys.hasNext();) {
					String key = keys.next();
					params.put(key, extra.get(key));
				}
			}
		} catch (JSONException e) {
			Logs.e("info", LOG_TAG + "getRequestParams is error, e == " + e);
		}
		// If a JSONException occurs, the fields put so far are still returned.
		return params.toString();
	}

	/** the IMEI when the phone gives one, else a random id kept in SharedPreferences */
	private String getDeviceId() {
		String deviceId = null;
		try {
			// Any failure here, such as a SecurityException for a missing permission or a null
			// telephony service, falls through to the stored id.
			deviceId = ((TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			Logs.i("info", LOG_TAG + "getDeviceId no IMEI, e == " + e);
		}
		// An empty IMEI counts as none. The random id is made once and reused until the app's data
		// is cleared.
		if (TextUtils.isEmpty(deviceId)) {
			SharedPreferences sp = mActivity.getSharedPreferences("brasaria", Context.MODE_PRIVATE);
			deviceId = sp.getString("RandomDeviceId", null);
			if (deviceId == null) {
				deviceId = UUID.randomUUID().toString();
				sp.edit().putString("RandomDeviceId", deviceId).apply();
			}
		}
		return deviceId;
	}
}
