/*
 * Application class that, when its base context is attached, installs the crash handler and, only
 * if two specific assets are present, sets a flag and initializes an optional component. In
 * onCreate it stores itself as mApplication and then initializes the analytics and push classes.
 * All three components are loaded by class name through reflection. A class that is absent or
 * fails only produces a log line, so startup goes on without it.
 */
package brasaria.android.application;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import java.io.IOException;
import java.lang.reflect.Method;

import brasaria.android.c.Brasaria_CrashHandler;
import brasaria.android.pay.Brasaria_Statics;
import brasaria.tools.android.logs.Logs;

public class Brasaria_Application extends Application{

	/**
	 * Set to this in onCreate, and passed as the Context to the reflective init calls.
	 */
	public Application mApplication;
	
	private final String LOG_TAG ="Brasaria_Application_BASE >> ";
	
	/**
	 * Each named class needs a public no-argument constructor and a public method with the paired
	 * name that takes a single Context.
	 */
	private static final String Our_Application_Name = "brasaria.android.channels.analyticsInfo.Brasaria_Analytics_Application";
	private static final String Our_Application_InitMethod = "init_Analytics";

	private static final String Our_Push_Application_Name = "brasaria.android.channels.Push.Info.Brasaria_Push_Application";
	private static final String Our_Push_Application_InitMethod = "init_Push";

	private static final String Our_Miit_Mdid_Application_Name = "brasaria.tools.android.phoneinfo.Brasaria_Miit_Mdid_App";
	private static final String Our_Miit_Mdid_Application_Method = "InitEntry";

	public void setApplication(Application application)
	{
		Logs.i("info", LOG_TAG+"setApplication  application = "+application);
		
		mApplication = application;
	}
	
	@Override
	public void attachBaseContext(Context base) {
		Logs.i("info", LOG_TAG+"attachBaseContext base = "+base);
		
		super.attachBaseContext(base);
		
		Ourplam_attachBaseContext(base);
	}
	
	@Override
	public void onCreate() {
		Logs.i("info", LOG_TAG+"onCreate ");
		
		super.onCreate();
		
		// Must come before the init calls, since they pass mApplication, which is null until this
		// runs.
		setApplication(this);
		
		init_Analytics(mApplication);
		
		init_Push(mApplication);
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		
		Logs.i("info", LOG_TAG+"onTerminate ");

	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		Logs.i("info", LOG_TAG+"onConfigurationChanged newConfig = "+newConfig);

	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		
		Logs.i("info", LOG_TAG+"onLowMemory onLowMemory ");

	}
	
	@SuppressLint("NewApi")
	@Override
	public void onTrimMemory(int level) {
		Logs.i("info", LOG_TAG+"onTrimMemory level = "+level);
		
		super.onTrimMemory(level);
	}
	

    public void Ourplam_attachBaseContext(Context base)
    {

		Logs.i("msg","Brasaria_Channels_Application Ourplam_attachBaseContext");

    	Brasaria_CrashHandler.getInstance().init(base);
    	
		// Both assets must exist. If they do, Brasaria_Statics.ishasMiit_Mdid_SDK is set before
		// the init call, so it stays set even when that init fails.
		if(FileIsExist_Assets(base,"supplierconfig.json")
				&&FileIsExist_Assets(base,"A3AEECD8.dex"))
		{
			Brasaria_Statics.ishasMiit_Mdid_SDK=true;
    		InitEntry_Miit_Mdid(base);
    	}
    	
    	
    }
    
    public void init_Analytics(Context mContext){
    	
    	init_Application(mContext,Our_Application_Name,Our_Application_InitMethod, new Object[]{Context.class});
    }
    
    public void init_Push(Context mContext)
    {
    	init_Application(mContext,Our_Push_Application_Name,Our_Push_Application_InitMethod, new Object[]{Context.class});
    }
    
    public void InitEntry_Miit_Mdid(Context mContext)
    {
    	init_Application(mContext,Our_Miit_Mdid_Application_Name,Our_Miit_Mdid_Application_Method, new Object[]{Context.class});
    }
    
    /**
     * Loads the class, creates an instance, looks up MethodName(Context) and invokes it with
     * mContext. Every failure, including an exception thrown inside the invoked method, is caught
     * and logged, so none ever reaches the caller.
     */
    private void init_Application(Context mContext,String classname,String MethodName, Object[] args){

    	Logs.i("info"," Brasaria_Channels_Application base init_Application "); 

    	try {
    		
    		Class<?> ClassObj = Class.forName(classname);
    		
    		if (null != ClassObj) {
	
    			Object instance = ClassObj.newInstance();

    			Method initMethod = ClassObj.getMethod(MethodName,Context.class);
    			
    			Logs.i("info"," Brasaria_Channels_Application base init_Application = "+instance); 

    			if (null != instance ) {

    				initMethod.invoke(instance, mContext);
    			}
    		}
    		
    	}catch (InstantiationException e) {
    		Logs.i("info"," Brasaria_Channels_Application base InstantiationException e = "+e.getMessage()); 
    		
    	}catch (IllegalAccessException e) {
    		Logs.i("info"," Brasaria_Channels_Application base IllegalAccessException e = "+e.getMessage()); 

    	}catch (ClassNotFoundException e) {
    		Logs.i("info"," Brasaria_Channels_Application base ClassNotFoundException e = "+e.getMessage()); 

    	}catch (Exception e) {
    		Logs.i("info"," Brasaria_Channels_Application base Exception e = "+e.getMessage()); 
    	}
    }
    /**
     * Opening and closing the stream tests for existence without reading it. Any IOException, not
     * only a missing file, counts as absent and is logged.
     */
    private boolean FileIsExist_Assets(Context con,String filename){
		try {
			con.getAssets().open(filename).close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			Logs.e("info", "FileIsExist_Assets is error, e == " + e);
			return false;
		}
	}
}
