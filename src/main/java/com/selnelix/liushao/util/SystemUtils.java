/*
 * Answers three questions from ActivityManager's list of running processes: whether a process with
 * a given name exists, which process name belongs to the current pid, and whether a package is in
 * the foreground. Each method fetches its own fresh list and keeps no state between calls.
 */
package com.selnelix.liushao.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

public class SystemUtils {
    public boolean isAppRunning(Context context, String packageName) {
        boolean isAppRunning = false;
        // A null or empty package name skips the lookup and yields false.
        if(!TextUtils.isEmpty(packageName)){
            ActivityManager activityManager =(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
            if (appProcessList != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
                    // Each process name scanned is logged through Logu before it is compared.
                    Logu.e("isAppRunning",appProcess.processName);
                    // The names must match exactly, so a process named pkg:remote does not match
                    // pkg.
                    if (appProcess.processName.equals(packageName)) {
                        isAppRunning = true;
                        break;
                    }
                }
            }
        }
        return isAppRunning;
    }

    public String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager =(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
        if (appProcessList != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
                // Returns the name of the first entry whose pid equals this process's pid; the
                // result is null when the list is null or nothing matches.
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return null;
    }

    public boolean isAppRunningOnTop(Context context, String packageName){
        ActivityManager activityManager =(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Above API 20 the check scans processes with foreground importance; older releases
        // compare the package of the most recent task's top activity.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH){//API > 20
            List<ActivityManager.RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();
            for(ActivityManager.RunningAppProcessInfo processInfo: processList){
                if(processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                    // pkgList holds every package loaded in that process, so a shared process can
                    // match more than one package name.
                    for(String activeProcess: processInfo.pkgList){
                        if(activeProcess.equals(packageName)){
                            return true;
                        }
                    }
                }
            }
            return false;
        }else{
            // Requests a single task, the most recent one, and reads its top activity.
            ActivityManager.RunningTaskInfo info = activityManager.getRunningTasks(1).get(0);
            ComponentName componentInfo = info.topActivity;
            return componentInfo.getPackageName().equals(packageName);
        }
    }
}
