/*
 * Forwards game analytics events to the GDTAction SDK as a channel plugin of
 * Brasaria_Analytics_Base. Most lifecycle hooks only log. onResume reports a start-app action.
 * SendAnalyticsInfoLog chooses the action from ourpalmkey: a purchase, a registration, or a custom
 * action named by the key that carries the other map entries as JSON. GDTAction.init is never
 * called here; Brasaria_GDT_GlobalApplication does that.
 */
package brasaria.android.channels.Analytics.gdt;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import brasaria.android.channels.Analytics.Base.Brasaria_Analytics_Base;
import brasaria.tools.android.logs.Logs;

public class Brasaria_Analytics_GDT extends Brasaria_Analytics_Base {
	public static final String mVersion = "40020.002_V1.6.7";
	private final String LogTag = "Brasaria_Analytics_GDT >>";
	
	@Override
	public void Init(final Context context) {
		
		Logs.i("msg",LogTag + " Init ");
		
	}

	@Override
	public void Destroyed() {
		
		Logs.i("msg",LogTag + " Destroyed ");
		
	}

	@Override
	public void onStart() {
		
		Logs.i("msg",LogTag + " onStart ");
		
	}

	@Override
	public void onResume() {
		
		Logs.i("msg",LogTag + " onResume ");
		Logs.i("msg",LogTag + " send startapp");
		// This runs on every resume, so coming back from the background also counts as a START_APP
		// action.
		GDTAction.logAction("START_APP");
	}

	@Override
	public void onPause() {
		
		Logs.i("msg",LogTag + " onPause ");
		
	}

	@Override
	public void onStop() {
		
		Logs.i("msg",LogTag + " onStop ");
		
	}

	@Override
	public void onRestart() {
		
		Logs.i("msg",LogTag + " onRestart ");
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		Logs.i("msg",LogTag + " onConfigurationChanged ");
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		Logs.i("msg",LogTag + " onCreate ");
		
	}

	@Override
	public void onNewIntent(Intent intent) {
		
		Logs.i("msg",LogTag + " onNewIntent ");
		
	}

	@Override
	public void onActivityResultBrasariaPay(int requestCode, int resultCode,
			Intent data) {
		Logs.i("msg",LogTag + " onActivityResultBrasariaPay requestCode =" + requestCode +
					",resultCode = " + resultCode + ",data = " + data);
	}
	
	@Override
	public void SendAnalyticsInfoLog(Context context, String logKey,
			String ourpalmkey, HashMap<String, Object> logValue) {

		// logValue.toString() runs outside the try, so a null map throws to the caller instead of
		// being logged.
		Logs.i("msg",LogTag + " SendAnalyticsInfoLog logKey = " + logKey + 
					",ourpalmkey = " + ourpalmkey + ",logValue = " + logValue.toString());
		try {
			if("purchase".equals(ourpalmkey)) {
				// An empty purchase map still records a purchase, with no item or amount details.
				if(logValue.size() > 0) {
					// Each get(...).toString() throws NullPointerException when its key is absent;
					// the catch below logs it and no purchase is sent.
					String content_name = getStringValueWithDefault(logValue.get("content_name").toString()); //内容名称
					String content_id = getStringValueWithDefault(logValue.get("content_id").toString());//内容id
					String content_num = getStringValueWithDefault(logValue.get("content_num").toString());//购买数量
					String content_type = getStringValueWithDefault(logValue.get("content_type").toString());//内容类型
					String price = getStringValueWithDefault(logValue.get("price").toString());//交易金额
					String currency = getStringValueWithDefault(logValue.get("currency").toString());//货币类型
					// content_num and price must be whole-number strings: price "6" sends 6, but
					// "6.00" makes parseInt throw, so the purchase is only logged. The payment
					// channel label is fixed.
					ActionUtils.onPurchase(content_type, content_name, content_id, Integer.parseInt(content_num), "官方支付", currency, Integer.parseInt(price), true);
				} else {
					GDTAction.logAction("PURCHASE");
				}
			} else if("registration".equals(ourpalmkey)) {
				// Registration ignores logValue and always sends the same fixed arguments.
				ActionUtils.onRegister("Mobile", true);
			}else {
				// eventName only marks a custom event; its value is never sent, and the action is
				// named by ourpalmkey.
				if(logValue.containsKey("eventName")) {
					JSONObject uploadParam = new JSONObject(); 
					Iterator<Map.Entry<String, Object>> iter = logValue.entrySet().iterator();
					
					while (iter.hasNext()) {
						Map.Entry<String, Object> entry = iter.next();
						String key = entry.getKey();
						Object val = entry.getValue();
						
						if("eventName".equals(key)) {
							
						} else {
							uploadParam.put(key, val);//这样就把自定义的参数全部穿进来了
						}
					}
					// Example: {eventName=x, level=5} uploads {"level":5} under ourpalmkey, while
					// {eventName=x} alone leaves the JSON empty and sends a bare action.
					if (uploadParam.length() > 0) {
						GDTAction.logAction(ourpalmkey, uploadParam);
						
					} else {
						GDTAction.logAction(ourpalmkey);
					}
				} else {
					Logs.i("msg",LogTag + " 统计自定义事件id不存在 ");
				}
			}
		} catch (Exception e) {
			Logs.i("msg",LogTag + " SendAnalyticsInfoLog is error, e == " + e.toString());
		}
		
	}

	/**
	 * TextUtils.isEmpty treats null as empty, so null becomes "" and every other value passes
	 * through unchanged.
	 */
	private String getStringValueWithDefault(String value)
	{
		return TextUtils.isEmpty(value)?"":value;
	}
}
