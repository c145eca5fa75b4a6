package com.velrara.sdkmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.Test;

import java.util.UUID;

public class GameJobsTest extends SdkTestBase
{
	/**
	 * Fails the test unless the next message on method reports success, then returns its data
	 * object.
	 */
	private JSONObject data(String method) throws Exception
	{
		JSONObject answer = game(method);
		assertTrue(answer.toString(), answer.getBoolean("success"));
		return answer.getJSONObject("data");
	}

	/**
	 * Each call takes the next intent started from the activity, so calls must match the starts in
	 * order.
	 */
	private Intent started()
	{
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test public void roleReportsCarryTheirType() throws Exception
	{
		launch();
		activity.EnterGame("role-a");
		JSONObject enter = data("OnSetGameInfoCallback");
		// EnterGame is expected to report type 2 and CreateRole type 1, both on the same callback.
		assertEquals("role-a 2", enter.getString("paras") + " " + enter.getString("type"));
		activity.CreateRole("role-b");
		JSONObject create = data("OnSetGameInfoCallback");
		assertEquals("role-b 1", create.getString("paras") + " " + create.getString("type"));
		activity.UserUpLevelCallBack("lv-9");
		assertEquals("lv-9", data("OnUserUpLevelCallBack").getString("paras"));
	}

	@Test public void serverJobsReachTheGame() throws Exception
	{
		launch();
		activity.GetEnableInterface();
		assertEquals("enableinterface", data("OnGetEnableInterfaceCallback").getString("action"));
		activity.GetNewReplyInfo();
		assertEquals("newreplyinfo", data("OnGetNewReplyInfoCallback").getString("action"));
		activity.GiftExchange("GIFT1", "http://127.0.0.1:18231/user", "srv1");
		assertEquals("GIFT1", data("OnGiftExchangeCallback").getString("giftcode"));
		activity.isBindPhone();
		assertEquals("isbindphone", data("OnIsBindPhoneCallback").getString("action"));
		activity.getVerifyCode("13800000000");
		assertEquals("13800000000", data("OnGetVerifyCodeCallback").getString("phonenumber"));
		activity.collectUserPhoneNumber("13800000000", "4321");
		assertEquals("4321", data("OnCollectUserPhoneNumberCallback").getString("verifycode"));
		activity.GetTotalMoney();
		assertEquals("totalmoney", data("OnGetTotalMoneyCallback").getString("action"));
		activity.FBPlayGameFriend();
		assertEquals("playgamefriend", data("OnFBPlayGameFriendCallback").getString("action"));
		activity.UnFBPlayGameFriend();
		assertEquals("unplaygamefriend", data("OnUnFBPlayGameFriendCallback").getString("action"));
	}

	@Test public void pushTokenIsTheDevicesOwn() throws Exception
	{
		launch();
		grantPhone();
		activity.GetPushToken();
		// The server makes the token a UUID of "push" followed by the device ID, so once IMEI is
		// granted the token is fixed for the test.
		assertEquals(UUID.nameUUIDFromBytes(("push" + IMEI).getBytes()).toString(), data("OnGetPushTokenCallback").getString("pushToken"));
	}

	@Test public void friendListStepsThroughPositions() throws Exception
	{
		launch();
		activity.FB_GetFriendList_next();
		// Only the relative step is checked, so the starting position can be any value.
		int first = data("OnFBGetFriendListCallback").getInt("position");
		activity.FB_GetFriendList_next();
		assertEquals(first + 1, data("OnFBGetFriendListCallback").getInt("position"));
		activity.FB_GetFriendList_previous();
		assertEquals(first, data("OnFBGetFriendListCallback").getInt("position"));
	}

	@Test public void pagesOpenOnTheInitAnswersBase() throws Exception
	{
		launch();
		activity.ShowUserCenter("p1");
		Uri page = started().getData();
		assertEquals("http://127.0.0.1:18231/page/usercenter?paras=p1", page.toString());
		activity.OpenQQSession("3", "阿狸", "40");
		page = started().getData();
		assertEquals("/page/qqsession", page.getPath());
		assertEquals("阿狸", page.getQueryParameter("roleName"));
		assertEquals("40", page.getQueryParameter("roleLv"));
		activity.AskQuestionPage("5", "b");
		assertEquals("5", started().getData().getQueryParameter("roleVipLv"));
		activity.OpenActivityNoticeWebView();
		assertEquals("/page/activitynotice", started().getData().getPath());
		activity.OpenSVIPage();
		assertEquals("/page/svip", started().getData().getPath());
		activity.OpenCSPage();
		assertEquals("/page/cs", started().getData().getPath());
		activity.EnterServiceQuestion();
		// Only the action is checked here, not the page's address.
		assertEquals(Intent.ACTION_VIEW, started().getAction());
	}

	@Test public void sharingOpensTheShareSheet() throws Exception
	{
		launch();
		activity.FBShareImg("/sdcard/shot.png");
		// The started intent is a chooser, and the share itself is its EXTRA_INTENT.
		Intent image = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.parse("file:///sdcard/shot.png"), image.getParcelableExtra(Intent.EXTRA_STREAM));
		activity.FBShare("标题", "内容", "http://game.example/");
		Intent text = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("标题", text.getStringExtra(Intent.EXTRA_SUBJECT));
		// The text and the link are expected to be joined by one space.
		assertEquals("内容 http://game.example/", text.getStringExtra(Intent.EXTRA_TEXT));
		activity.InviteFBFriend("星战", "uid42");
		String invite = ((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(invite, invite.contains("星战") && invite.contains("uid42"));
	}

	@Test public void identityComesFromTheSettings() throws Exception
	{
		launch();
		assertEquals("10001", activity.GetServiceId());
		assertEquals("SC10001", activity.GetServiceCode());
		assertEquals("1000", activity.GetChannelId());
	}

	@Test public void analyticsReachTheGdtChannel() throws Exception
	{
		launch();
		activity.GameInfoAnalysisEvent("OpenShop", "打开商店");
		activity.GameInfoAnalysisEvent("act7", "签到", "day1");
		activity.LoadResource();
		activity.SelectServer();
		activity.AccountRegister();
		activity.tutorial_complete();
		String sent = gdt();
		// An event without a detail is sent under desc, and one with a detail only under detail.
		// The other calls send bare action names, and AccountRegister sends a registration by
		// Mobile.
		assertTrue(sent, sent.contains("logAction OpenShop {\"desc\":\"打开商店\"}"));
		assertTrue(sent, sent.contains("logAction act7 {\"detail\":\"day1\"}"));
		assertTrue(sent, sent.contains("logAction LoadResource"));
		assertTrue(sent, sent.contains("logAction SelectServer"));
		assertTrue(sent, sent.contains("onRegister Mobile true"));
		assertTrue(sent, sent.contains("logAction tutorial_complete"));
	}

	@Test public void deviceReadsImeiAndMicrophone() throws Exception
	{
		launch();
		assertTrue(activity.GCVoicePersionCheck());
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Without READ_PHONE_STATE, the IMEI read is expected to give an empty string rather than
		// throw.
		shadowOf(phone).setReadPhoneStatePermission(false);
		assertEquals("", activity.IMEIOne());
		shadowOf(phone).setReadPhoneStatePermission(true);
		// grantPhone also sets the device ID that IMEIOne must then return.
		grantPhone();
		assertEquals(IMEI, activity.IMEIOne());
	}
}
