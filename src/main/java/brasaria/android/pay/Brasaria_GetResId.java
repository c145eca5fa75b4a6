/*
 * Finds resources by name at run time through getIdentifier. GetString throws
 * Resources.NotFoundException for a missing name, whose id comes back as 0.
 */
package brasaria.android.pay;

import android.content.Context;

/** Looks the SDK's resources up by name. */
public class Brasaria_GetResId {

	public static int GetId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static String GetString(Context context, String name) {
		return context.getString(GetId(context, name, "string"));
	}
}
