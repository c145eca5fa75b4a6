/*
 * Base class for account network requests: a request string is encrypted by the native helper,
 * sent over HTTP to Url, and the decrypted reply is parsed by Response, which reports every
 * failure through Account_Net_callback. A request runs either through ExecuteTask or through
 * startGetdata, which does the blocking GetData call on a plain thread and hands the result to a
 * handler. The handler is created on the UI thread by the constructor. Response never calls
 * Success; a true return leaves success handling to the caller. Net_stop, set via setNetStop,
 * suppresses all result handling.
 */
package brasaria.android.account.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_GetResId;
import brasaria.android.pay.Brasaria_Handler;
import brasaria.android.pay.Brasaria_Statics;
import brasaria.android.sdkjni.brasaria_android_SdkJni;
import brasaria.android.view.Brasaria_Tip;
import brasaria.tools.android.http.Brasaria_Go_Http;
import brasaria.tools.android.logs.Logs;

public class Brasaria_Account_Net {
	
	protected Context mContext;
	protected String Url;
	protected Account_Net_callback mCallback;

	protected String RandomDeviceId;
	
	private Brasaria_Handler mBrasaria_Handler_account_net;
	protected String QuickUserName;
	protected String QuickUserPwd;
	protected String message;
	protected String DefineUrl;
	protected boolean Net_stop = false;
	
	protected Brasaria_Tip mBrasaria_Tip;

	public Brasaria_Account_Net(Context mContext,Account_Net_callback callback) {
		mCallback = callback;
		this.mContext = mContext;
		if (Brasaria_Entry_Model.getInstance().netInitData != null) {
			DefineUrl = Brasaria_Entry_Model.getInstance().netInitData.getUser_url();
		}

		// The handler is built on the UI thread, so results that startGetdata sends to it from its
		// worker thread are processed there rather than on the worker.
		Brasaria_Entry_Model.mActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				mBrasaria_Handler_account_net = new Brasaria_Handler();
			}
		});
	}
	
	public void setNetStop( boolean isStop ) {
		Net_stop = isStop;
	}
	
	/**
	 * When DefineUrl is empty, it is reloaded from netInitData, so a URL that arrives after
	 * construction is still picked up. The method returns true once a non-empty URL exists;
	 * otherwise it reports Fail(-2, ...) and returns false.
	 */
	protected boolean IsUrl() {
		 if(DefineUrl == null || "".equals(DefineUrl)) {
			 if(Brasaria_Entry_Model.getInstance().netInitData != null) {
				 DefineUrl=Brasaria_Entry_Model.getInstance().netInitData.getUser_url();
				 if(DefineUrl != null && !"".equals(DefineUrl))
					 return true;
			 }
		 }else{
			return true;
		 }
		 
		if(mCallback != null)
			mCallback.Fail(-2, mContext.getString(Brasaria_GetResId.GetId(mContext, "brasaria_net_usercenterurl_error", "string")));
		
		return false;
	}
	
	/**
	 * Turns a raw reply into true or false. Null or empty gives Fail(-3). Malformed JSON gives
	 * Fail(-6), and so does a missing errorDesc, status or errorCode, since getString throws even
	 * on success. A non-numeric status also gives Fail(-6), because of the NumberFormatException.
	 * Any status other than "1" gives Fail(status, desc[code]); for example status "0", errorDesc
	 * "bad" and errorCode "101" give Fail(0, "bad[101]").
	 */
	protected boolean Response(String results) {
		boolean isOk = true;
		if(results != null && results.length() > 0) {
			try {
				JSONObject res= new JSONObject(results);
				message=res.getString("errorDesc");
				String status = res.getString("status");
				
				String errorCode = res.getString("errorCode");
				
				if("1".equals(status)){
					JSONObject jsondata = res.getJSONObject("data");//返回的数据
					if(jsondata.has("limit"))
					{
					JSONObject Limitdata = jsondata.getJSONObject("limit");
					     String islimit = Limitdata.getString("isLimit");
					     final String LimitDes = Limitdata.getString("limitDesc");
					     // 用户被限制
					     if(LimitLogin(islimit,LimitDes))
					     {
					    	 // A limited user gets false with no Fail yet; the Fail comes only
					    	 // when the dialog is confirmed.
					    	 return false;
					     }
					}
				} else {
					isOk = false;
					if(mCallback != null)
						mCallback.Fail(Integer.parseInt(status), message+"["+errorCode+"]");
				}
			} catch (JSONException e) {
				isOk = false;
				e.printStackTrace();
				if(mCallback != null)
					mCallback.Fail(-6, Brasaria_GetResId.GetString(mContext, "brasaria_http_error_nodata"));
			} catch (Exception e) {
				isOk = false;
				e.printStackTrace();
				if(mCallback != null)
					mCallback.Fail(-6, Brasaria_GetResId.GetString(mContext, "brasaria_http_error_nodata"));
			}
		} else {
			isOk = false;
			if(mCallback != null)
				mCallback.Fail(-3, Brasaria_GetResId.GetString(mContext, "brasaria_http_error_nodata"));
		}
		
		return isOk;
	}
	/**
	 * Only an isLimit of exactly "1" counts as limited. The dialog shows limitDesc with a single
	 * confirm button; confirming closes it, clears Brasaria_Statics.IsExecute and reports Fail(10,
	 * limitDesc). A null islimit throws, which is caught here, so it yields false.
	 */
	private boolean LimitLogin(String islimit,final String LimitDes)
	{ boolean isLimited=false;
	   try {
		   if(islimit.equals("1")){
			   mBrasaria_Tip = new Brasaria_Tip(Brasaria_Entry_Model.mActivity, true, Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity, "brasaria_dialog_confirm"), null,LimitDes,new Brasaria_Tip.OnTipClickListener() {

						@Override
						public void onClickConfirm() {
							mBrasaria_Tip.cancel();
							Brasaria_Statics.IsExecute=false;
							if(mCallback != null)
							mCallback.Fail(10, LimitDes);
						}

						@Override
						public void onClickCancel() {
							
						}
						
			   });
			   mBrasaria_Tip.show();
			   isLimited=true;
		   }
		
		   }catch(Exception e) {
	       e.printStackTrace();
		
		}
        
		return isLimited;
	}
	/**
	 * Blocking, so it must run off the UI thread. It returns null when the reply is null or any
	 * step throws, and Response then turns that null into Fail(-3).
	 */
	private String GetData(String req){
		String res = null;
		try {
			Brasaria_Go_Http go_http=new Brasaria_Go_Http(mContext);
			
			String encryptedReq = brasaria_android_SdkJni.EncryptToDESFromKey(req,Brasaria_Statics.SecretKey);
			Logs.i("info", "GetData DecryptByDESFromStringKey  req");
			
			// Url must be set before this point. The encrypted request is sent together with the
			// shared headers from Brasaria_Statics.
			String encryptedRes=go_http.Get_HttpString(Url, encryptedReq, false, true, Brasaria_Statics.getHeader(), 0);
			
			
			if(encryptedRes!=null)
			{

				res=brasaria_android_SdkJni.DecryptByDESFromKey(encryptedRes);
			}
			
			Logs.i("info", "GetData DecryptByDESFromStringKey  res");
			
		} catch (Exception e) {

			e.printStackTrace();
			
		}
		
		return res;
	}
	
	/**
	 * Run with the plain request string as the only parameter; doInBackground reads only
	 * params[0].
	 */
	protected class ExecuteTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return GetData(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			// A cancelled task's result is dropped as empty, so Response reports Fail(-3) unless
			// Net_stop is set.
			if(isCancelled()) {
				result = null;
			}
			if( !Net_stop ){
				Response(result);
			}
		}


		@Override
		protected void onCancelled() {
		}
	}
	
	/**
	 * Alternative to ExecuteTask. The result is dropped without any callback if the handler field
	 * is still null.
	 */
	protected void startGetdata(final String data){
		
		new Thread(new Runnable(){

		public void run() {	
		
			String result= GetData(data);
			
			if( mBrasaria_Handler_account_net != null ){
				Message msg= new Message ();
				msg.obj=result;
				// The callback is set on the shared handler before sending, so the message is
				// processed by this callback, which re-checks Net_stop at delivery time.
				mBrasaria_Handler_account_net.setHandlerCallback(new Brasaria_Handler.Brasaria_HandlerCallBack() {
					
					@Override
					public void handlerCallBack(String res) {
						if( !Net_stop ){
							Response(res);
						}
					}
				});
				mBrasaria_Handler_account_net.sendMessage(msg);
			}
			}
		}).start();
	}
	
	
	/**
	 * Fail codes produced here are -2 (no URL), -3 (empty reply), -6 (parse error), 10 (limited
	 * user) and otherwise the server status.
	 */
	public static interface Account_Net_callback {
		
		public void Success(String url, JSONObject data);
		
		public void Fail(int result, String message);
	}
}
