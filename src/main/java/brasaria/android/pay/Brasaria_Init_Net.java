/*
 * Runs one network initialization at a time. start spawns a worker that builds request parameters,
 * tries each configured init URL in turn, then decrypts and parses the first reply into "success"
 * or "fail". The worker hands that result to mBrasaria_Handler, whose callback calls
 * AnalysisAppinfo on success and reports InitSuccess or InitFail with mFlag. bStart is set before
 * the worker starts and cleared only in that callback, so calls to start while a run is pending do
 * nothing. ExecuteTask repeats the same path as an AsyncTask, without the initial delay.
 */
package brasaria.android.pay;

import android.os.AsyncTask;
import android.os.Message;

import brasaria.android.sdkjni.brasaria_android_SdkJni;
import brasaria.tools.android.http.Brasaria_Go_Http;

public class Brasaria_Init_Net {

	public static int INIT_NET_INIT = 0;// 默认SDK初始化
	public static int INIT_NET_LOGIN = 1;
	public static int INIT_NET_LOGIN_USERINFO = 2;

	/**
	 * This flag is echoed back to the callback; setflag can change it while a request is pending,
	 * and the report uses the value at that time.
	 */
	private int mFlag = INIT_NET_INIT;//标志符

	private Init_Net_callback mCallback;
	private Brasaria_Handler mBrasaria_Handler;
	public boolean bStart = false;

	public interface Init_Net_callback {
		void InitSuccess(int flag);

		void InitFail(int flag);
	}

	public Brasaria_Init_Net(Init_Net_callback callback) {
		this.mCallback = callback;
		mBrasaria_Handler = new Brasaria_Handler();
	}

	public void setflag(int flag) {
		mFlag = flag;
	}

	public boolean getStart_Stype() {
		return bStart;
	}

	public void start(final int flag) {
		if (!bStart) {
			// With no URL list the failure is reported at once with the caller's flag, and bStart
			// stays false so start can be tried again.
			if (Brasaria_Entry_Model.getInstance().localInitData.initUrl == null) {
				mCallback.InitFail(flag);
				return;
			}
			bStart = true;
			mFlag = flag;
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Parameters are always built for INIT_NET_INIT, whatever flag was passed.
					String reqparams = Brasaria_Entry_Model.getInstance().getRequestParams(INIT_NET_INIT, null);
					String result = Response(GetData(reqparams, ""));
					Message msg = new Message();
					msg.obj = result;
					
					mBrasaria_Handler.setHandlerCallback(new Brasaria_Handler.Brasaria_HandlerCallBack() {
						@Override
						public void handlerCallBack(String data) {
							if ("success".equals(data)) {
								brasaria_android_SdkJni.AnalysisAppinfo(Brasaria_Entry_Model.getInstance().netInitData.getAnalysisAppinfoRes());
								mCallback.InitSuccess(mFlag);
							} else {
								mCallback.InitFail(mFlag);
							}
							bStart = false;
						}
					});
					mBrasaria_Handler.sendMessage(msg);
				}
			}).start();
		}
	}

	/** 依次请求各初始化地址，返回第一个非空响应 */
	private String GetData(String req, String Url) {
		String res = null;
		// Tries URLs in array order and stops at the first non-null reply, pausing 300 ms after
		// each null. If all fail it returns null, so three failing URLs cost about 900 ms.
		int i = 0, nLen = Brasaria_Entry_Model.getInstance().localInitData.initUrl.length;
		for (; i < nLen; ++i) {
			res = new Brasaria_Go_Http(Brasaria_Entry_Model.mActivity).Get_HttpString(Brasaria_Entry_Model.getInstance().localInitData.initUrl[i],
					req, false, true, Brasaria_Statics.getHeader(), 0);
			if (res != null)
				break;
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return res;
	}

	/** 解密并解析初始化响应，返回 success 或 fail */
	private String Response(final String result) {
		String res = "fail";
		do {
			// Null or empty input, or a parse that returns false, leaves the result at "fail".
			if (result == null || result.length() <= 0)
				break;
			if (!Brasaria_Entry_Model.getInstance().parseNetInitData(brasaria_android_SdkJni.DecryptByDESFromKey(result)))
				break;
			res = "success";
		} while (false);
		return res;
	}

	private class ExecuteTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String reqparams = Brasaria_Entry_Model.getInstance().getRequestParams(INIT_NET_INIT, null);
			return Response(GetData(reqparams, ""));
		}

		@Override
		protected void onCancelled() {

		}

		@Override
		protected void onPostExecute(String result) {
			if(isCancelled()){
				mCallback.InitFail(mFlag);
			}
			
			if ("success".equals(result)) {
				brasaria_android_SdkJni.AnalysisAppinfo(Brasaria_Entry_Model.getInstance().netInitData.getAnalysisAppinfoRes());
				mCallback.InitSuccess(mFlag);
			} else {
				mCallback.InitFail(mFlag);
			}
			bStart = false;
		}
	}
}
