/*
 * Holds process-wide static state (the application context captured in onCreate and the logged-in
 * user stored by setUser) and initialises xUtils in every process, but RongIM only where the
 * current process name equals the package name.
 */
package com.selnelix.liushao;

import android.app.Application;
import android.content.Context;

import com.selnelix.liushao.entity.User;
import com.selnelix.liushao.util.SystemUtils;

import org.xutils.x;

import io.rong.imkit.RongIM;

/**
 * 应用入口：保存全局上下文和当前登录的用户，初始化 xUtils 和融云。
 */
public class MyAppLication extends Application {
    /**
     * Null until onCreate runs, so getContext returns null if it is called earlier during process
     * startup.
     */
    private static Context context;
    /**
     * 当前登录的用户，未登录时为 null
     */
    private static User user;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        x.Ext.init(this);
        // 融云只在主进程里初始化
        if (getApplicationInfo().packageName.equals(getCurProcessName(this))) {
            RongIM.init(this);
        }
    }

    public static Context getContext() {
        return context;
    }

    public static User getUser_2() {
        return user;
    }

    public static void setUser(User user) {
        MyAppLication.user = user;
    }

    public static String getCurProcessName(Context context) {
        return new SystemUtils().getCurrentProcessName(context);
    }
}
