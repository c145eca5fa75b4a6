// Replacement for the SoulPermission library, which no registry here serves. Like the library it
// needs no context from its callers: it takes the running application from Android. It checks the
// real grant state of each permission and opens the app's settings page; it shows no request dialog.
package com.qw.soul.permission;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.util.ArrayList;
import java.util.List;

public class SoulPermission
{
	private static final SoulPermission instance = new SoulPermission();

	public static SoulPermission getInstance() { return instance; }

	private Application getContext()
	{
		try {
			return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			throw new IllegalStateException("no running application", e);
		}
	}

	public void checkAndRequestPermissions(Permissions permissions, CheckRequestPermissionsListener listener)
	{
		Application context = getContext();
		List<Permission> all = new ArrayList<>();
		List<Permission> refused = new ArrayList<>();
		for (String name : permissions.getNames()) {
			// Android only asks for a rationale after a refusal in its request dialog, which this
			// replacement never shows.
			Permission permission = new Permission(name, false);
			all.add(permission);
			if (context.checkSelfPermission(name) != PackageManager.PERMISSION_GRANTED) {
				refused.add(permission);
			}
		}
		if (refused.isEmpty()) {
			listener.onAllPermissionOk(all.toArray(new Permission[0]));
		} else {
			listener.onPermissionDenied(refused.toArray(new Permission[0]));
		}
	}

	public void goPermissionSettings()
	{
		Application context = getContext();
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
