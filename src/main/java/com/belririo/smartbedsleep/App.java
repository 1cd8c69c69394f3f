/*
 * Application entry point that keeps a static reference to itself, pre-initialises Umeng on every
 * start and runs the full SDK setup (xUtils, Realm, JPush) only once a stored privacy-agreement
 * flag allows it. Realm is opened with schema version 3 and a migration that brings older
 * databases up one version at a time, adding fields with default values to SleepDay5,
 * SleepPeriod5, AppBedInfo and AppUser. Helper methods read the running-process list to find the
 * current process name or to tell whether this is the main process. getResources pins the font
 * scale to 1 for the whole app.
 */
package com.belririo.smartbedsleep;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.widget.Toast;

import androidx.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.belririo.smartbedsleep.util.SPUtils;
import com.umeng.commonsdk.UMConfigure;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Iterator;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

import org.xutils.x;

public class App extends MultiDexApplication {
    /**
     * Set in onCreate, so both static getters return null if they are called before the
     * Application has been created.
     */
    private static App instance;
    public static Application getInstance() {
        return App.instance;
    }
    /**
     * Returns the same instance as getInstance, typed as App; the synchronized modifier only locks
     * the class while the field is read.
     */
    public static synchronized App getAppContext() {
        return instance;
    }
    private boolean isDebug = false;
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned right after super.onCreate so that any static lookup made during SDK setup
        // below already sees this instance.
        instance = this;
        // Pre-initialisation runs on every launch whatever the privacy choice is; the full Umeng
        // init is not done here.
        UMConfigure.preInit(this, "UMENG_APPKEY_PLACEHOLDER" ,"");
        // 未同意隐私政策 不进行初始化代码
        if(!(Boolean)SPUtils.get(this, "showprotocol2", true)){
            // The stored flag defaults to true, so on a fresh install with nothing saved the SDKs
            // stay uninitialised. Within this class, initSDK is reached only when the flag was
            // saved as false.
            initSDK();
        }


    }


    /**
     * Initialises xUtils, then Realm, then JPush. Each sits in its own try block, so a failure in
     * one is logged and the next still runs. Realm must be initialised before any code asks for
     * the default Realm instance.
     */
    public void initSDK(){
        try {
            x.Ext.init(this);
            x.Ext.setDebug(false);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            Realm.init(this);
            // Realm compares DB_VERSION with the version stored on disk and calls migration when
            // the stored one is lower.
            RealmConfiguration config = new RealmConfiguration
                    .Builder()
                    .schemaVersion(DB_VERSION)
                    .migration(migration)
                    .build();
            Realm.setDefaultConfiguration(config);
        } catch (Exception e) {
            // Shown when Realm setup throws, asking the user to clear app data or reinstall; the
            // default configuration is then left unset.
            Toast.makeText(this,"请清空应用数据或卸载应用重新安装",Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }


        try {
            JPushInterface.init(this);
            JPushInterface.setDebugMode(false);
            // Tags this install with the channel name badge for JPush.
            JPushInterface.setChannel(this,"badge");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be raised together with a new step in migration; a database already at this version
     * opens without migrating.
     */
    private static final int DB_VERSION = 3;
    /**
     * Steps are chained by bumping oldVersion. A database at 0 runs the first block and becomes 1,
     * falls into the second and becomes 2, then runs the third, so a version-0 file gets all three
     * steps in one call. Every field addition has its own try, so one failing class does not stop
     * the others, and the outer catch only logs.
     */
    private RealmMigration migration = new RealmMigration() {
        @ParametersAreNonnullByDefault
        @Override
        public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
            try {
                realm.setAutoRefresh(true);
                RealmSchema schema = realm.getSchema();
                // Step 0 to 1. oldVersion is incremented first so that the step-1 check below
                // matches during the same call.
                if (0 == oldVersion) {
                    oldVersion++;
                    // Adds lastGoBedTime to SleepDay5 with an empty string for existing rows, and
                    // is skipped when the field already exists.
                    try {
                        //SleepDay每日睡眠数据
                        if (!schema.get("SleepDay5").hasField("lastGoBedTime")) {
                            schema.get("SleepDay5")
                                    .addField("lastGoBedTime", String.class)
                                    .transform(new RealmObjectSchema.Function() {
                                        @Override
                                        public void apply(DynamicRealmObject obj) {
                                            obj.setString("lastGoBedTime", "");
                                        }
                                    });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Adds shareFlag and bestBedTypeId to AppBedInfo and sets both to 0 in
                    // existing rows. This step has no hasField check, and any exception is caught
                    // here so the bedTypeName step still runs.
                    try {
                        //app当前绑定床信息
                        schema.get("AppBedInfo")
                                .addField("shareFlag", int.class)
                                .addField("bestBedTypeId", int.class)
                                .transform(new RealmObjectSchema.Function() {
                                    @Override
                                    public void apply(DynamicRealmObject obj) {
                                        obj.setInt("bestBedTypeId", 0);
                                        obj.setInt("shareFlag", 0);
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Adds bedTypeName to AppBedInfo, with existing rows set to an empty string.
                    try {
                        if (!schema.get("AppBedInfo").hasField("bedTypeName")) {
                            schema.get("AppBedInfo")
                                    .addField("bedTypeName", String.class)
                                    .transform(new RealmObjectSchema.Function() {
                                        @Override
                                        public void apply(DynamicRealmObject obj) {
                                            obj.setString("bedTypeName", "");
                                        }
                                    });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Step 1 to 2: adds bed_pad_thick to both AppBedInfo and AppUser and fills
                // existing rows with two dashes.
                if (1 == oldVersion) {
                    try {
                        if (!schema.get("AppBedInfo").hasField("bed_pad_thick")) {
                            schema.get("AppBedInfo")
                                    .addField("bed_pad_thick", String.class)
                                    .transform(new RealmObjectSchema.Function() {
                                        @Override
                                        public void apply(DynamicRealmObject obj) {
                                            obj.setString("bed_pad_thick", "--");
                                        }
                                    });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (!schema.get("AppUser").hasField("bed_pad_thick")) {
                            schema.get("AppUser")
                                    .addField("bed_pad_thick", String.class)
                                    .transform(new RealmObjectSchema.Function() {
                                        @Override
                                        public void apply(DynamicRealmObject obj) {
                                            obj.setString("bed_pad_thick", "--");
                                        }
                                    });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Moves on to step 2 within the same migrate call.
                    oldVersion++;
                }
                // Step 2 to 3. The contains checks skip a class that is absent from the schema
                // instead of calling hasField on it. This is the last step, so oldVersion is not
                // incremented.
                if (2 == oldVersion) {
                    try {
                        if (schema.contains("SleepDay5")) {
                            if (!schema.get("SleepDay5").hasField("isShowSample")) {
                                // SleepDay5 gets isShowSample set to 0 and hrvIndicatorDetails set
                                // to an empty string in one transform pass.
                                schema.get("SleepDay5")
                                        .addField("isShowSample", int.class)
                                        .addField("hrvIndicatorDetails", String.class)
                                        .transform(new RealmObjectSchema.Function() {
                                            @Override
                                            public void apply(DynamicRealmObject obj) {
                                                obj.setInt("isShowSample", 0);
                                                obj.setString("hrvIndicatorDetails", "");
                                            }
                                        });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (schema.contains("SleepPeriod5")) {
                            if (!schema.get("SleepPeriod5").hasField("isShowSample")) {
                                // SleepPeriod5 gets only isShowSample, set to 0.
                                schema.get("SleepPeriod5")
                                        .addField("isShowSample", int.class)
                                        .transform(new RealmObjectSchema.Function() {
                                            @Override
                                            public void apply(DynamicRealmObject obj) {
                                                obj.setInt("isShowSample", 0);
                                            }
                                        });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Walks the running-process list and returns the name of the process whose pid equals pID, or
     * null if none matches. The application-info lookup runs before the name is stored. If that
     * lookup throws for a process name that is not a package name, such as one with a colon
     * suffix, the entry is logged and the loop goes on.
     */
    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    CharSequence c = pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return processName;
    }

    /**
     * True only when this process's name equals the package name; a secondary process named like
     * package:push gives false. Any exception, including a null process list, is swallowed and
     * also gives false.
     */
    public boolean isMainProcess(Context mContext)
    {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) mContext
                    .getSystemService(Context.ACTIVITY_SERVICE);

            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                    .getRunningAppProcesses())
            {
                if (appProcess.pid == pid)
                {
                    return mContext.getApplicationInfo().packageName
                            .equals(appProcess.processName);
                }
            }
        }catch (Exception e){

        }
        return false ;
    }

    /**
     * Same pid search as isMainProcess, but returns the raw process name, or null when the pid is
     * not listed; exceptions are not caught here.
     */
    public String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * Forces fontScale back to 1 whenever the system value differs, so layouts ignore the user's
     * font-size setting. For example, a scale of 1.3 is reset and the resources are updated before
     * they are returned. When the scale is already 1 the configuration is left untouched.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale != 1) {//非默认值
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }
}
