/*
 * Application subclass that, at process start, reflectively starts a fixed list of eight analytics
 * helper classes, so only the helpers present in the build get initialized. For each one,
 * init_Application loads the class by name, builds an instance with its no-argument constructor
 * and calls a method that takes a single Context. A helper that is missing or fails is logged and
 * skipped, and the rest still run. The static field keeps the context for other code to read.
 */
package brasaria.android.channels.analyticsInfo;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class Brasaria_Analytics_Application extends Application {

    /**
     * This is null until onCreate runs. It is set again by every init_Analytics call, so it holds
     * the last context passed.
     */
    public static Context mBrasaria_Channels_Application;

    @Override
    public void onCreate() {
        super.onCreate();
        mBrasaria_Channels_Application = this;
        init_Analytics(this);
    }

    public void init_Analytics(Context mContext) {

        mBrasaria_Channels_Application = mContext;

        String Talkingdata_Application_Name = "brasaria.android.channels.talkingdata.Brasaria_TalkingData_GlobalApplication";
        String Talkingdata_Application_InitMethod = "init_talkingdata";
        Object[] Talkingdata_Application_initparams = {Context.class};
        // Helpers start in the listed order, and each reflective call returns before the next
        // class is loaded.
        init_Application(mContext, Talkingdata_Application_Name, Talkingdata_Application_InitMethod, Talkingdata_Application_initparams);

        String DataEye_Application_Name = "brasaria.android.channels.DataEye.Brasaria_DataEye_GlobalApplication";
        String DataEye_Application_InitMethod = "init";
        Object[] DataEye_Application_initparams = {Context.class};
        init_Application(mContext, DataEye_Application_Name, DataEye_Application_InitMethod, DataEye_Application_initparams);

        String Track_Application_Name = "brasaria.android.channels.Track.Brasaria_Track_GlobalApplication";
        String Track_Application_InitMethod = "init";
        Object[] Track_Application_initparams = {Context.class};
        init_Application(mContext, Track_Application_Name, Track_Application_InitMethod, Track_Application_initparams);

        String TouTiao_Application_Name = "brasaria.android.channels.TouTiao.Brasaria_TouTiao_GlobalApplication";
        String TouTiao_Application_InitMethod = "init";
        Object[] TouTiao_Application_initparams = {Context.class};
        init_Application(mContext, TouTiao_Application_Name, TouTiao_Application_InitMethod, TouTiao_Application_initparams);

        String Umeng_Application_Name = "brasaria.android.channels.Umeng.Brasaria_Umeng_GlobalApplication";
        String Umeng_Application_InitMethod = "init";
        Object[] Umeng_Application_initparams = {Context.class};
        init_Application(mContext, Umeng_Application_Name, Umeng_Application_InitMethod, Umeng_Application_initparams);

        // This loads Brasaria_GDT_GlobalApplication, whose public init(Context) matches the lookup
        // in init_Application.
        String Gdt_Application_Name = "brasaria.android.channels.gdt.Brasaria_GDT_GlobalApplication";
        String Gdt_Application_InitMethod = "init";
        Object[] Gdt_Application_initparams = {Context.class};
        init_Application(mContext, Gdt_Application_Name, Gdt_Application_InitMethod, Gdt_Application_initparams);

        String Kuaishou_Application_Name = "brasaria.android.channels.kuaishou.Brasaria_KuaiShou_GlobalApplication";
        String Kuaishou_Application_InitMethod = "init";
        Object[] Kuaishou_Application_initparams = {Context.class};
        init_Application(mContext, Kuaishou_Application_Name, Kuaishou_Application_InitMethod, Kuaishou_Application_initparams);

        String Gism_Application_Name = "brasaria.android.channels.gism.Brasaria_Gism_GlobalApplication";
        String Gism_Application_InitMethod = "init";
        Object[] Gism_Application_initparams = {Context.class};
        init_Application(mContext, Gism_Application_Name, Gism_Application_InitMethod, Gism_Application_initparams);

    }

    /**
     * The target method must be public and take exactly one Context parameter. The class needs an
     * accessible no-argument constructor for newInstance.
     */
    public void init_Application(Context mContext, String classname, String MethodName, Object[] args) {
        Log.i("msg", "Brasaria_Analytics_Application init_Application");
        try {
            // A class absent from the build throws ClassNotFoundException here; the catch logs it,
            // so that helper is skipped.
            Class<?> ClassObj = Class.forName(classname);
            if (ClassObj != null) {
                Object instance = ClassObj.newInstance();
                Method initMethod = ClassObj.getMethod(MethodName, Context.class);
                if (instance != null) {
                    // An exception thrown inside the helper's method arrives wrapped in
                    // InvocationTargetException, whose getMessage is null, so the error log may
                    // show only null.
                    initMethod.invoke(instance, mContext);
                }
            }
        } catch (Exception e) {
            Log.e("msg", "Brasaria_Analytics_Application init_Application Exception e = " + e.getMessage());
        }
    }

}
