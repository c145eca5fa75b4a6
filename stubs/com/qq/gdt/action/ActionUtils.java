// Stand-in for the GDT ad-conversion service's helpers, which can't be had here: logs what it is sent.
package com.qq.gdt.action;

import android.util.Log;

public class ActionUtils
{
	public static void onPurchase(String contentType, String contentName, String contentId, int contentNumber,
			String paymentChannel, String currency, int value, boolean isSuccess)
	{
		Log.i(GDTAction.TAG, "onPurchase " + contentType + " " + contentName + " " + contentId + " " + contentNumber
				+ " " + paymentChannel + " " + currency + " " + value + " " + isSuccess);
	}

	public static void onRegister(String method, boolean isSuccess)
	{
		Log.i(GDTAction.TAG, "onRegister " + method + " " + isSuccess);
	}
}
