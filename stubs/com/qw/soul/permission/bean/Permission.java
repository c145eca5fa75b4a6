// Part of the SoulPermission replacement (see SoulPermission): one permission and its rationale flag.
package com.qw.soul.permission.bean;

public class Permission
{
	public final String permissionName;
	private final boolean shouldRationale;

	public Permission(String permissionName, boolean shouldRationale)
	{
		this.permissionName = permissionName;
		this.shouldRationale = shouldRationale;
	}

	public boolean shouldRationale() { return shouldRationale; }

	@Override public String toString() { return permissionName; }
}
