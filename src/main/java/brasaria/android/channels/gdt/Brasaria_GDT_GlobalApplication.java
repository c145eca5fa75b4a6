/*
 * Reads two manifest meta-data values and passes them to GDTAction.init, either from its own
 * onCreate or through init when loaded reflectively.
 */
package brasaria.android.channels.gdt;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.qq.gdt.action.GDTAction;

@SuppressLint("NewApi")
public class Brasaria_GDT_GlobalApplication extends Application {
	private final String LogTag = "GDT >> ";
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Runs only when this class is the manifest application. Otherwise init is reached through
		// Brasaria_Analytics_Application.
		init(this);
	}
	
	public void init(Context mContext)
	{
		Log.i("msg",LogTag + "  init start");
		
		try {	
			PackageManager packageManager = mContext.getPackageManager();
			ApplicationInfo Info = packageManager.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);

			// This drops the first 8 characters of the meta-data value. A missing meta-data block,
			// a missing key or a value shorter than 8 characters throws, which is logged, and the
			// SDK stays uninitialized.
			String USER_ACTION_SET_ID = Info.metaData.getString("USER_ACTION_SET_ID").substring(8);
			String APP_SECRET_KEY = Info.metaData.getString("APP_SECRET_KEY");
			
			Log.i("msg",LogTag + "  init USER_ACTION_SET_ID = " + USER_ACTION_SET_ID);
			GDTAction.init(mContext, USER_ACTION_SET_ID, APP_SECRET_KEY);

		} catch (Exception e) {
			Log.i("msg",LogTag + "  init start is error, e == " + e);
		}
	}
}
