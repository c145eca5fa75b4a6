/*
 * Serves the game's sharing, friend and page calls. Sharing builds ACTION_SEND intents and shows
 * the system chooser. Friend and money calls are user-centre requests reported through
 * BrasariaBasePlugin.ToGame, and pages open through Brasaria_OpenPage. PhotoShare and FBShare use
 * the activity stored by Init, so Init must run before them; the other calls take their activity
 * each time.
 */
package com.velrara.sdkmgr;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import brasaria.android.pay.Brasaria_Entry;
import brasaria.android.pay.Brasaria_GetResId;

/** The game's sharing, friend-ranking and page jobs; results reach the game as BrasariaBasePlugin says. */
public class BrasariaSpecialPlugin
{
	/**
	 * Set only by Init; before Init, PhotoShare and FBShare have no activity to start the chooser
	 * from.
	 */
	private static Activity mActivity;

	/** position in the friend list that previous / next move through */
	private static int mFriendPosition = 0;

	public static void Init(Activity activity)
	{
		mActivity = activity;
	}

	/** the system share sheet */
	private static void Share(Activity activity, Intent send)
	{
		activity.startActivity(Intent.createChooser(send, Brasaria_GetResId.GetString(activity, "brasaria_share_title")));
	}

	public static void PhotoShare(String strImgPath)
	{
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/*");
		send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(strImgPath)));
		Share(mActivity, send);
	}

	public static void FBShare(String strTitle, String strContext, String strUrl)
	{
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, strTitle);
		// The title goes as the subject, and the URL is joined to the text with a space.
		send.putExtra(Intent.EXTRA_TEXT, strContext + " " + strUrl);
		Share(mActivity, send);
	}

	public static void InviteFBFriend(Activity activity, String hostname, String uid)
	{
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		// The string resource is a format string, filled with hostname and then uid.
		send.putExtra(Intent.EXTRA_TEXT, activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_invite_text", "string"), hostname, uid));
		Share(activity, send);
	}

	public static void FBPlayGameFriend(Activity activity)
	{
		Brasaria_Entry.getInstance(activity).Brasaria_Request("playgamefriend", null, BrasariaBasePlugin.ToGame("OnFBPlayGameFriendCallback"));
	}

	public static void UnFBPlayGameFriend(Activity activity)
	{
		Brasaria_Entry.getInstance(activity).Brasaria_Request("unplaygamefriend", null, BrasariaBasePlugin.ToGame("OnUnFBPlayGameFriendCallback"));
	}

	public static void FB_GetFriendList_previous(Activity activity)
	{
		// Never goes below 0, so previous at 0 asks for position 0 again.
		mFriendPosition = Math.max(0, mFriendPosition - 1);
		GetFriendList(activity);
	}

	public static void FB_GetFriendList_next(Activity activity)
	{
		// No upper bound is kept here.
		mFriendPosition++;
		GetFriendList(activity);
	}

	private static void GetFriendList(Activity activity)
	{
		// The position is sent as a decimal string: two next calls from the start send "2".
		Brasaria_Entry.getInstance(activity).Brasaria_Request("friendlist", null, BrasariaBasePlugin.ToGame("OnFBGetFriendListCallback"),
				"position", String.valueOf(mFriendPosition));
	}

	public static void GetTotalMoney(Activity activity)
	{
		Brasaria_Entry.getInstance(activity).Brasaria_Request("totalmoney", null, BrasariaBasePlugin.ToGame("OnGetTotalMoneyCallback"));
	}

	public static void OpenSVIPage(Activity activity)
	{
		Brasaria_Entry.getInstance(activity).Brasaria_OpenPage("svip");
	}

	public static void AskQuestionPage(Activity activity, String roleVipLv, String roleName)
	{
		// Values go into the page query in the order given, after userId.
		Brasaria_Entry.getInstance(activity).Brasaria_OpenPage("askquestion", "roleVipLv", roleVipLv, "roleName", roleName);
	}

	public static void OpenQQSession(Activity activity, String roleVipLv, String roleName, String roleLv)
	{
		Brasaria_Entry.getInstance(activity).Brasaria_OpenPage("qqsession", "roleVipLv", roleVipLv, "roleName", roleName, "roleLv", roleLv);
	}

	public static void OpenCSPage(Activity activity)
	{
		Brasaria_Entry.getInstance(activity).Brasaria_OpenPage("cs");
	}
}
