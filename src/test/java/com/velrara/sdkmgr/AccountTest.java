package com.velrara.sdkmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import brasaria.android.account.net.Brasaria_Account_Request;
import brasaria.android.pay.Brasaria_Entry_Model;

public class AccountTest extends SdkTestBase
{
	/**
	 * This is derived the same way as the server's uuid(). IMEI is all ASCII digits, so the
	 * default charset and UTF-8 give the same bytes and the same UUID.
	 */
	private static final String ACCOUNT = UUID.nameUUIDFromBytes(IMEI.getBytes()).toString();

	private JSONObject login() throws Exception
	{
		grantPhone();
		activity.Login();
		return game("OnLoginCallback");
	}

	/**
	 * Presses the positive button of the latest dialog shown, which must already be an
	 * AlertDialog.
	 */
	private static void confirm()
	{
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test public void loginGivesTheAccountOfTheDevice() throws Exception
	{
		launch();
		JSONObject answer = login();
		assertEquals(ACCOUNT, answer.getJSONObject("data").getString("userId"));
		assertEquals(ACCOUNT, Brasaria_Entry_Model.getInstance().userId);
	}

	@Test public void loginWithoutPhonePermissionSendsToSettings() throws Exception
	{
		launch();
		activity.Login();
		Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("权限"));
	}

	@Test public void limitedDeviceGetsTheDialogThenTheFailure() throws Exception
	{
		launch();
		// The limit is keyed by device ID, so it applies only because grantPhone then sets this
		// same IMEI.
		server.setLimited(IMEI, "账号已被限制");
		grantPhone();
		activity.Login();
		idleUntil("limit dialog", () -> ShadowAlertDialog.getLatestDialog() instanceof AlertDialog);
		confirm();
		JSONObject answer = game("OnLoginCallback");
		assertEquals(10, answer.getInt("code"));
		assertEquals("账号已被限制", answer.getString("data"));
	}

	@Test public void logoutForgetsTheAccount() throws Exception
	{
		launch();
		login();
		activity.GetTotalMoney();
		// Other actions get their own request back as data, so userId is present only while the
		// SDK has an account to send.
		assertEquals(ACCOUNT, game("OnGetTotalMoneyCallback").getJSONObject("data").getString("userId"));
		activity.LoginOut();
		assertTrue(game("OnLogoutCallback").getBoolean("success"));
		activity.GetTotalMoney();
		assertFalse(game("OnGetTotalMoneyCallback").getJSONObject("data").has("userId"));
	}

	@Test public void payIsRefusedUnpaidAndSendsThePurchaseWhenPaid() throws Exception
	{
		launch();
		String payInfo = "{\"content_name\":\"钻石\",\"content_id\":\"gem60\",\"content_num\":\"1\",\"content_type\":\"gem\",\"price\":\"6\",\"currency\":\"CNY\"}";
		activity.Pay(payInfo);
		JSONObject unpaid = game("OnPayCallback");
		assertFalse(unpaid.getBoolean("success"));
		// The server answers errorDesc unpaid with errorCode 2001, and the SDK is expected to
		// report them as unpaid[2001] and to send no purchase to GDT.
		assertEquals("unpaid[2001]", unpaid.getString("data"));
		assertFalse(gdt(), gdt().contains("onPurchase"));

		server.setPaid(true);
		activity.Pay(payInfo);
		JSONObject paid = game("OnPayCallback");
		assertEquals(payInfo, paid.getJSONObject("data").getString("payInfo"));
		// The fields are in onPurchase order: content_type, content_name, content_id, content_num,
		// payment channel, currency, price, success.
		assertTrue(gdt(), gdt().contains("onPurchase gem 钻石 gem60 1 官方支付 CNY 6 true"));
	}

	@Test public void exitAsksThenTellsTheGame() throws Exception
	{
		launch();
		activity.OnAppQuit();
		confirm();
		assertTrue(game("OnAppQuitCallback").getBoolean("success"));
	}

	@Test public void requestMadeBeforeInitAnswersUsesTheUserCentre() throws Exception
	{
		launch();
		Brasaria_Entry_Model model = Brasaria_Entry_Model.getInstance();
		// The request is built while netInitData is null and started after it is put back, so it
		// passes only if the user-centre URL is read at start, not at construction.
		Brasaria_Entry_Model.NetInitData init = model.netInitData;
		model.netInitData = null;
		Brasaria_Account_Request request = new Brasaria_Account_Request(activity, "totalmoney", null, BrasariaBasePlugin.ToGame("OnGetTotalMoneyCallback"));
		model.netInitData = init;
		request.start();
		assertTrue(game("OnGetTotalMoneyCallback").getBoolean("success"));
	}

	@Test public void requestsFailWithoutUserCentreOrAnswer() throws Exception
	{
		// The server is stopped before launch, so init gets no answer and netInitData stays null.
		// GetTotalMoney then fails with -2, and a gift exchange with its own URL fails with -3 for
		// lack of an answer.
		server.stop();
		launch();
		activity.GetTotalMoney();
		JSONObject noUrl = game("OnGetTotalMoneyCallback");
		assertEquals(-2, noUrl.getInt("code"));
		assertEquals(activity.getString(activity.getResources().getIdentifier("brasaria_net_usercenterurl_error", "string", activity.getPackageName())), noUrl.getString("data"));
		activity.GiftExchange("GIFT1", "http://127.0.0.1:18231/user", "");
		assertEquals(-3, game("OnGiftExchangeCallback").getInt("code"));
	}
}
