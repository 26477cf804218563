/*
 * Reads app and process details: the UMENG_CHANNEL manifest meta-data value, the current process
 * name and the version name. It is one instance, created lazily under a lock. It holds no state,
 * so its methods can be called in any order.
 */
package com.obderen.gungunbook.utils

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import kotlin.LazyThreadSafetyMode

/**
 * 说明：　U-Mang工具类
 */
class UMengUtil private constructor() {

    companion object {
        val instance: UMengUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            UMengUtil()
        }
    }

    fun getChannelName(context: Context?): String? {
        var channelName: String? = null
        if (context == null) return null
        try {
            // 获取渠道信息
            val pm = context.packageManager
            if (pm != null) {
                val appInfo =
                    pm.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                if (appInfo != null) {
                    if (appInfo.metaData != null) {
                        // If the meta-data has no such key, toString on the null value gives the
                        // text "null" rather than a null result.
                        channelName = appInfo.metaData["UMENG_CHANNEL"].toString()
                    }
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return channelName
    }

    /**
     * 获取当前进程名称
     *
     * @param context 上下文
     * @return 进程名
     */
    fun getAppProcessName(context: Context): String {
        //当前应用pid
        val pid = Process.myPid()
        //任务管理类
        val manager = context
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        //遍历所有应用
        for (info in manager.runningAppProcesses) {
            // Matches the running process whose pid equals this process's pid, and "" is returned
            // when none matches.
            if (info.pid == pid) //得到当前应用
                return info.processName
        }
        return ""
    }

    /**
     * 获取软件版本名称
     *
     * @param context 上下文
     * @return 版本名
     */
    fun getVersionName(context: Context): String? {
        try {
            val pm = context.packageManager
            val packageInfo = pm.getPackageInfo(context.packageName, 0)
            return packageInfo.versionName
        } catch (e: Exception) {
            // Any failure, including an unknown package name, is logged and leads to a null
            // result.
            e.printStackTrace()
        }
        return null
    }
}
