// Part of the SoulPermission replacement (see SoulPermission): the answer to one request.
package com.qw.soul.permission.callbcak;

import com.qw.soul.permission.bean.Permission;

public interface CheckRequestPermissionsListener
{
	void onAllPermissionOk(Permission[] allPermissions);

	void onPermissionDenied(Permission[] refusedPermissions);
}
