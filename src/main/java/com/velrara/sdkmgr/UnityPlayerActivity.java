package com.velrara.sdkmgr;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;

import brasaria.android.pay.Brasaria_Entry;

/**
 * Hosts the UnityPlayer view and forwards each lifecycle callback to both the player and the
 * Brasaria_Entry SDK. Most public methods are thin pass-throughs to BrasariaBasePlugin or
 * BrasariaSpecialPlugin, with this activity as the context.
 */
public class UnityPlayerActivity extends Activity
{
	private static final String TAG = "QJS";//adb打印的TAG
	
	protected UnityPlayer mUnityPlayer; // don't change the name of this variable; referenced from native code

	// Setup activity layout
	@Override protected void onCreate (Bundle savedInstanceState)
	{
		// Window features must be requested before any content is added, so this has to stay ahead
		// of setContentView below or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			// If the user's already gone through this activity's UI flow once,
			// closing and reopening the app from the system launcher should just
			// bring up the game. Finish immediately so the user effectively
			// returns to the home screen (after which the credits activity should
			// be garbage collected)
			finish();
			return;
		}
		
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
		
		// SDK logging is switched off before either plugin initialises, so their init steps
		// already run with logs off.
		Brasaria_Entry.getInstance(this).SetLogs(false);// 线上关闭debug模式 true 开启
		
		// SDK 初始化方法需最先调用
		BrasariaBasePlugin.Init(this);

		// Runs after BrasariaBasePlugin.Init, which the comment above requires to be called first.
		BrasariaSpecialPlugin.Init(this);
		
		AnalysisEvent.SendGameInfoLog("OpenApp","启动游戏");
		
		//腾讯语音SDK
		GCloudVoiceEngine.getInstance().init(getApplicationContext(), this);
		
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
	}
	
	
	/// <summary>
	/// 登录
	/// </summary>
	public void Login()
	{
		// Runtime permissions exist from API 23. Below that, READ_PHONE_STATE is granted at
		// install, so login starts straight away.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			SoulPermission.getInstance().checkAndRequestPermissions(
					Permissions.build(Manifest.permission.READ_PHONE_STATE),
					new CheckRequestPermissionsListener() {
						@Override
						public void onAllPermissionOk(Permission[] allPermissions) {
							// 所有权限申请成功
							Log.d(TAG, "permission log is allowed 23 up");
							AnalysisEvent.SendGameInfoLog("CallSdk","SDK成功调起");
							// Login is only started once READ_PHONE_STATE is granted. On denial no
							// login happens and the player just sees the toast.
							BrasariaBasePlugin.Login(UnityPlayerActivity.this);
						}
						
						@Override
						public void onPermissionDenied(Permission[] refusedPermissions) {
							String rejectPermissions = "";
							for (int i = 0; i < refusedPermissions.length; i++) {
								if (refusedPermissions[i].shouldRationale()) {
									
									rejectPermissions = rejectPermissions + refusedPermissions[i];
									
								} else{
									// A refused permission with no rationale to show cannot be
									// asked for again by dialog, so the user is sent to the
									// settings page instead.
									SoulPermission.getInstance().goPermissionSettings();
								}
							}
							
							Toast.makeText(UnityPlayerActivity.this, "为了账号安全和更好的游戏体验，请在进入游戏之前允许这些权限", Toast.LENGTH_SHORT).show();
						}
					});
		} else {
			Log.d(TAG, "permission log is allowed 22 lower");
			
			AnalysisEvent.SendGameInfoLog("CallSdk","SDK成功调起");
			BrasariaBasePlugin.Login(this);
		}
	}
	
	/// <summary>
	/// 注销
	/// </summary>
	public void LoginOut()
	{
		BrasariaBasePlugin.Logout(this);
	}
	
	/// <summary>
	/// 内购
	/// </summary>
	public void Pay(String mPayInfo)
	{
		BrasariaBasePlugin.pay(this, mPayInfo);
	}
	
	/**
     * <语音申请麦克风权限>
     */
	public boolean GCVoicePersionCheck()
	{
		PackageManager pm = getPackageManager();
		// This only reads the current grant state. Nothing here requests RECORD_AUDIO, so it stays
		// false until it is granted elsewhere.
		boolean permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.RECORD_AUDIO", getPackageName()));
		if (!permission) {  
			return false;
		} else {
			return true; 
		}
	}
	
	/**
	 * 注销会回到登录界面
	 * <返回游戏退出界面>
	 */
	public void OnAppQuit()
	{
		BrasariaBasePlugin.OnAppQuit(this);
	}
	
	/**
     * <退出重新登录>
     */
	public void ReLogin()
	{
		// Same call as LoginOut. Re-login relies on logout returning the player to the login
		// screen.
		BrasariaBasePlugin.Logout(this);
	}
	
	/**
	 * <打开用户中心>
	 */
	public void ShowUserCenter(String paras)
	{
		BrasariaBasePlugin.ShowUserCenter(this, paras);
	}
	
	public void EnterGame(String paras)
	{
		BrasariaBasePlugin.SetGameInfo(this, paras, 2);//角色信息上报   2:进入游戏     1:创建角色
	}
	
	public void CreateRole(String paras)
	{
		BrasariaBasePlugin.SetGameInfo(this, paras, 1);//角色信息上报   2:进入游戏     1:创建角色
	}
	
	public void UserUpLevelCallBack(String paras)
	{
		BrasariaBasePlugin.UserUpLevelCallBack(this, paras);
	}
	
	/**
     * <查询在线客服是否可用>
     */
	public void GetEnableInterface()
	{
		BrasariaBasePlugin.GetEnableInterface();
	}
	
	/**
     * <客服的问题提交>
     */
	public void EnterServiceQuestion()
	{
		BrasariaBasePlugin.EnterServiceQuestion();
	}
	
	/**
     * <获取新的回复信息>
     */
	public void GetNewReplyInfo()
	{
		BrasariaBasePlugin.GetNewReplyInfo();
	}
	
	/**
     * <礼包兑换>
     */
	public void GiftExchange(String giftcode, String url, String ext)
	{
		BrasariaBasePlugin.GiftExchange(this, giftcode, url, ext);
	}
	
	/**
     * <游戏公告列表>
     */
	public void OpenActivityNoticeWebView()
	{
		BrasariaBasePlugin.OpenActivityNoticeWebView(this);
	}
	
	/**
     * <获取Pushtoken>
     */
	public void GetPushToken()
	{
		BrasariaBasePlugin.GetPushToken(this);
	}
	
	/**
     * <获取服务号>
	 * @return String 
     */
	public String GetServiceId()
	{
		return BrasariaBasePlugin.GetServiceId(this);
	}
	
	/**
     * <获取服务编号>
	 * @return String 
     */
	public String GetServiceCode()
	{
		return BrasariaBasePlugin.GetServiceCode(this);
	}
	
	/**
     * <获取渠道编号>
	 * @return String 
     */
	public String GetChannelId()
	{
		return BrasariaBasePlugin.GetChannelId(this);
	}
	
	/**
     * <查询玩家绑定的手机号>
     */
	public void isBindPhone()
	{
		BrasariaBasePlugin.isBindPhone(this);
	}
	
	/**
	 * <获取验证码>
	 */
	public void getVerifyCode(String phonenumber)
	{
		BrasariaBasePlugin.getVerifyCode(this, phonenumber);
	}
	
	/**
	 * <收集玩家手机号,用于短信找回游戏账号>
	 */
	public void collectUserPhoneNumber(String phonenumber, String verifycode)
	{
		BrasariaBasePlugin.collectUserPhoneNumber(this, phonenumber, verifycode);
	}
	
	/**
     * <游戏初始化>
     */
	public void UpdateGame()	// 游戏初始化
	{
		AnalysisEvent.SendGameInfoLog("UpdateGame","游戏初始化");
	}
	
	public void GameInfoAnalysisEvent(String eventdetail, String desc)	// 行为数据分析
	{
		Log.d(TAG, "upa eventdetail="+eventdetail+",desc="+desc);
		AnalysisEvent.SendGameInfoLog(eventdetail, desc);
	}
	
	public void GameInfoAnalysisEvent(String actId, String actName, String detail)	// 行为数据分析
	{
		Log.d(TAG, "upa actId="+actId+",actName="+actName+",detail="+detail);
		AnalysisEvent.SendGameInfoLog(actId, actName, detail);
	}
	
	public void AccountRegister()	// 创建角色数据分析
	{
		AnalysisEvent.SendGameInfoLog("registration","创建角色");
	}
	
	public void AccountLogin()	// 登陆数据分析
	{
		AnalysisEvent.SendGameInfoLog("AccountLogin","登陆");
	}
	
	public void tutorial_complete()	// 完成新手指引
	{
		AnalysisEvent.SendGameInfoLog("tutorial_complete","完成新手指引");
	}
	
	//Facebook
	
	/**
	 * FB分享图片到时间线
	 * @param strImgPath 分享的图片路径
	 */
	public void FBShareImg(String strImgPath)//图片路径
	{
		BrasariaSpecialPlugin.PhotoShare(strImgPath);
	}
	
	/**
	 * FB分享有标题内容和url链接的
	 * @param strTitle 分享的标题
	 * @param strContext 分享的文本内容
	 * @param strUrl 分享的URL链接地址
	 */
	public void FBShare(String strTitle, String strContext, String strUrl)//标题，内容，地址
	{
		BrasariaSpecialPlugin.FBShare(strTitle, strContext, strUrl);
	}
	
	// FB好友
	
	/**
	 * FB玩该游戏的好友总金额排行
	 */
	public void FBPlayGameFriend()
	{
		BrasariaSpecialPlugin.FBPlayGameFriend(this);
	}
	
	/**
	 * FB玩该游戏不在好友总金额排行的好友自己的总金额排行
	 */
	public void UnFBPlayGameFriend()
	{
		BrasariaSpecialPlugin.UnFBPlayGameFriend(this);
	}
	
	/**
	 * 查看FB不玩游戏前一名好友
	 */
	public void FB_GetFriendList_previous()
	{
		BrasariaSpecialPlugin.FB_GetFriendList_previous(this);
	}
	
	/**
	 * 查看FB不玩游戏后一名好友
	 */
	public void FB_GetFriendList_next()
	{
		BrasariaSpecialPlugin.FB_GetFriendList_next(this);
	}
	
	/**
	 * 邀请玩该游戏FB好友
	 * @param hostname 游戏名称
	 * @param uid FB的UID方便调用系统的分享界面来邀请好友，谷歌平台调用谷歌好友
	 */
	public void InviteFBFriend(String hostname, String uid)
	{
		BrasariaSpecialPlugin.InviteFBFriend(this, hostname, uid);
	}
	
	/** 
	 * 加载资源
	 */
	public void LoadResource()
	{
		try{
			AnalysisEvent.LoadResource();
		}catch(Exception e){
			// Failures are logged and swallowed, so the caller never sees an exception from this
			// step.
			Log.d(TAG, "LoadResource  error "+Log.getStackTraceString(e));
		}
	
	}
	
	/** 
	 * 选择服务器
	 */
	public void SelectServer()
	{
		try{
			AnalysisEvent.SelectServer();
		}catch(Exception e){
			Log.d(TAG, "SelectServer  error "+Log.getStackTraceString(e));
		}
		
	}
	
	/**
	 * 已充值的金额
	 */
	public void GetTotalMoney()
	{
		BrasariaSpecialPlugin.GetTotalMoney(this);
	}
	
	/**
	 * 打开SVIP页面
	 */
	public void OpenSVIPage()
	{
		BrasariaSpecialPlugin.OpenSVIPage(this);
	}
	
	public void AskQuestionPage(String roleVipLv, String roleName)
	{
		BrasariaSpecialPlugin.AskQuestionPage(this, roleVipLv, roleName);
	}
	
	public void OpenQQSession(String roleVipLv, String roleName, String roleLv)
	{
		BrasariaSpecialPlugin.OpenQQSession( this, roleVipLv, roleName, roleLv);
	}

	public void OpenCSPage()
	{
		BrasariaSpecialPlugin.OpenCSPage(this);
	}
	

	// 读取卡1和卡2的IMEI
	public String IMEIOne() {

		String imei = "";
		try {
			
			TelephonyManager tm = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			
			// 仅检查是否支持双卡接口，不支持时进入异常分支
			tm.getClass().getMethod("getDeviceId", int.class);
			// The no-argument call returns the ID for the default slot. A null or empty result
			// becomes "", so callers never get null.
			imei = tm.getDeviceId();
			if (TextUtils.isEmpty(imei)) {
				imei = "";
			}
		} catch (NoSuchMethodException e) {
			// Devices without the slot-indexed method land here and return "".
			Log.d("tmsk", "IMEIOne error " + e.getMessage());
		} catch (SecurityException e) {
			// Without READ_PHONE_STATE, or where Android keeps the device ID from apps, "" is returned too.
			Log.d("tmsk", "IMEIOne error " + e.getMessage());
		}

		return imei;
	}

	public String IMEITwo() {
		String imei = "";
		try {
			TelephonyManager tm = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			Method method = tm.getClass().getMethod("getDeviceId", int.class);
			// Slot indices start at 0, so 1 asks for the second SIM. Any failure, whether a
			// missing method, a permission error or an invoke error, returns "".
			imei = (String) method.invoke(tm, 1);

			if (TextUtils.isEmpty(imei)) {
				imei = "";
			}
		} catch (Exception e) {
			Log.d("tmsk", "IMEITwo error " + e.getMessage());
		}
		return imei;
	}

	// Quit Unity
	@Override protected void onDestroy ()
	{
		super.onDestroy();
		// A launcher relaunch finished in onCreate, before the player or the SDK were started for it.
		if (mUnityPlayer == null)
			return;

		// The player is shut down after the framework's own teardown, and before the SDK releases
		// its resources.
		mUnityPlayer.quit();
		
		Brasaria_Entry.getInstance(this).Brasaria_onDestroy();//释放资源
	}
	
    @Override protected void onNewIntent(Intent intent)
    {
    	// To support deep linking, we need to make sure that the client can get access to
    	// the last sent intent. The clients access this through a JNI api that allows them
    	// to get the intent set on launch. To update that after launch we have to manually
    	// replace the intent with the one caught here.
    	setIntent(intent);
    	
    	// The SDK also receives the new intent, after it has been stored with setIntent.
    	Brasaria_Entry.getInstance(this).Brasaria_onNewIntent(intent);
    }
    
    // Pause Unity
    @Override protected void onPause()
    {
        super.onPause();
        // Unity pauses first, then the SDK is told, on every pause.
        mUnityPlayer.pause();
        
        Brasaria_Entry.getInstance(this).Brasaria_onPause();
    }
	
    // Resume Unity
    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
		
		Brasaria_Entry.getInstance(this).Brasaria_onResume();
    }
	
    @Override protected void onStart()
    {
        super.onStart();
        mUnityPlayer.start();
        
        Brasaria_Entry.getInstance(this).Brasaria_onStart();
    }
	
    @Override protected void onStop() 
    {
        super.onStop();
        mUnityPlayer.stop();
        
        Brasaria_Entry.getInstance(this).Brasaria_onStop();
    }

	@Override
	protected void onRestart()
	{
		super.onRestart();
		Brasaria_Entry.getInstance(this).Brasaria_onRestart();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,final Intent data) {
		// Only this request code is reported to Unity, as "<requestCode>_<resultCode>". For
		// example, a result code of -1 gives "10001_-1". All results still reach super and the SDK
		// below.
		if(requestCode == 10001 ){
			final String message = requestCode+"_"+resultCode;
			Log.d("TTS","onActivityResult:" + message);
			UnityPlayer.UnitySendMessage("SdkPluginLayer","OnStartTTSCallback", message);
		}
		super.onActivityResult(requestCode, resultCode, data);
		Brasaria_Entry.getInstance(this).Brasaria_onActivityResult(requestCode, resultCode, data);
	}
	
    // Low Memory Unity
    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }
    
    // Trim Memory Unity
    @SuppressLint("NewApi")
	@Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the critical running level is passed on as low memory. Lower trim levels are
        // ignored here.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    // This ensures the layout will be correct.
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Unity is updated before the SDK, so the game layout follows the new configuration first.
        mUnityPlayer.configurationChanged(newConfig);
        
        Brasaria_Entry.getInstance(this).Brasaria_onConfigurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // For some reason the multiple keyevent type is not supported by the ndk.
    // Force event injection by overriding dispatchKeyEvent().
    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        if(event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)     { return mUnityPlayer.injectEvent(event); }
    /**
     * Key and touch events go to the player, and its return value decides whether the event counts
     * as handled. A key Unity does not consume is therefore not handled here either.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)   { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event)          { return mUnityPlayer.injectEvent(event); }
	
    /*API12*/ @Override public boolean onGenericMotionEvent(MotionEvent event)  { return mUnityPlayer.injectEvent(event); }
}
