/*
 * Produces a device identifier that persists in a file. On first use it builds a seed from the
 * IMEI on Android 9 and lower (only with phone-state permission) or from the OAID on later
 * versions, falling back to a random UUID. It then appends the MAC address and stores the MD5 hex
 * of the result; later calls read the file back. The OAID arrives asynchronously from MiitHelper
 * into static state, and getOaid returns it only while the support flag is true.
 */
package com.obderen.component.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.bun.miitmdid.core.JLibrary;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.UUID;

public class DeviceIdAgent {
    /**
     * Relative directory placed under external storage, or under the app's files directory when
     * external storage is not mounted.
     */
    private final static String CACHE_DEVICES_DIR = "csair-mmp-devices/devices";
    private final static String DEVICES_FILE_NAME = ".DEVICES";

    /**
     * Changed only through setIsSupportOaid; MiitHelper clears it when SDK init returns one of its
     * listed error codes.
     */
    private static boolean isSupportOaid = false;

    /**
     * Stays empty until the SDK callback delivers a value, so getDeviceId uses whatever has
     * arrived by the time it runs.
     */
    private static String oaid = "";

    private static MiitHelper.AppIdsUpdater appIdsUpdater = new MiitHelper.AppIdsUpdater() {
        @Override
        public void OnIdsAvalid(String ids) {
            oaid = ids;
        }
    };

    public static void init(Context context) {
        JLibrary.InitEntry(context);
    }

    /**
     * Runs only above Android 9, the same range in which getDeviceId uses the OAID. SDK exceptions
     * are swallowed, so the caller continues without an OAID.
     */
    public static void ensureOAID(Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            try {
                MiitHelper miitHelper = new MiitHelper(appIdsUpdater);
                miitHelper.getDeviceIds(context.getApplicationContext());
            } catch (Exception e) {

            }
        }
    }

    public static String getDeviceId(Context context) {
        // Any non-empty file content is returned unchanged, without checking its format.
        String deviceId = readDeviceID(context); //读取现有的deviceId
        //如果上次生成过，就直接返回原来的值
        if (deviceId != null && !"".equals(deviceId)) { //如果deviceId 不为空，说明上次已经生成过直接返回原来的值
            return deviceId;
        } else {
            StringBuffer buffer = new StringBuffer();
            try {
                // On Android 9 and lower, the IMEI is read only when READ_PHONE_STATE is granted,
                // because isPower returns true when it is not.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    if (!isPower(context)) {
                        String imei = getIMIEStatus(context);
                        if (imei != null) {
                            buffer.append(imei);
                        }
                    }
                } else {
                    buffer.append(getOaid());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty seed, for example from a missing permission or an empty OAID, is replaced
            // by 32 random hex characters. In that case the generated ID is random every time it
            // is created.
            if (buffer.length() <= 0) {
                buffer.append(UUID.randomUUID().toString().replace("-", ""));
            }
            try {
                // The MAC address is appended without colons, so AA:BB:CC:DD:EE:FF becomes
                // AABBCCDDEEFF. getLocalMac returns empty text when neither interface is found.
                buffer.append(getLocalMac(context).replace(":", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is 32 lowercase hex characters; if the digest fails, getMD5 returns an
            // empty string instead.
            deviceId = getMD5(buffer.toString(), false);
            if (buffer.length() > 0) {
                saveDeviceID(deviceId, context);
            }
            return deviceId;
        }

    }


    /**
     * Returns null when the file is missing or unreadable. An empty file yields an empty string,
     * which getDeviceId also treats as absent.
     */
    private static String readDeviceID(Context context) {
        File file = getDevicesDir(context);
        StringBuffer sb = new StringBuffer();
        try {
            FileInputStream fis = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
            Reader in = new BufferedReader(isr);
            int i;
            while ((i = in.read()) > -1) {
                sb.append((char) i);
            }
            in.close();
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取手机IMEI
     * @param context
     */
    public static String getIMIEStatus(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        System.out.println("设备识别号,IMEI:" + deviceId);
        return deviceId;
    }

    /**
     * 权限状态
     * @param context
     * @return true 未授予读取手机状态权限
     */
    private static boolean isPower(Context context) {
        // Returns true when READ_PHONE_STATE is not granted.
        int checkSelfPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;

        }
    }

    /**
     * 获取本机Mac地址
     * @param context
     * @return mac地址 若获取不到 返回空字符串
     */
    private static String getLocalMac(Context context) {
        StringBuffer sb = new StringBuffer();
        try {
            // The eth1 interface is tried before the Wi-Fi interface.
            NetworkInterface nif = NetworkInterface.getByName("eth1");
            if (nif == null) {
                // Notice: the second name is 'wlan0',not 'ethwlan0
                nif = NetworkInterface.getByName("wlan0");
            }
            if (nif == null) {
                return "";
            }
            byte[] macBytes = nif.getHardwareAddress();
            for (byte b : macBytes) {
                // Each byte is written as two uppercase hex digits plus a colon; the trailing
                // colon is removed below.
                sb.append(String.format("%02X:", b));
            }

            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }


    private static void saveDeviceID(String deviceId, Context context) {
        File file = getDevicesDir(context);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            Writer out = new OutputStreamWriter(fos, "UTF-8");
            out.write(deviceId);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String getMD5(String pwd, boolean isUpperCase) {
        String tmpPsw;
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the hash depends on it for non-ASCII
            // input.
            mdTemp.update(pwd.getBytes());
            tmpPsw = bytesToHex(mdTemp.digest(), isUpperCase);
        } catch (Exception e) {
            tmpPsw = "";
            e.printStackTrace();
        }
        return tmpPsw;
    }

    private static String bytesToHex(byte[] bytes, boolean isUpperCase) {

        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int val = ((int) bytes[i]) & 0xff;
            // Bytes below 16 get a leading zero so each one is exactly two hex digits; for
            // example, 0x0A becomes 0a.
            if (val < 16)
                hexValue.append("0");
            hexValue.append(Integer.toHexString(val));
        }
        if (isUpperCase) {
            return hexValue.toString().toUpperCase();
        } else {
            return hexValue.toString().toLowerCase();
        }
    }

    /**
     * Creates the directory if needed. Reads and writes resolve to the same file only while the
     * storage state does not change between them.
     */
    private static File getDevicesDir(Context context) {
        File file;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File cacheParentDir = new File(Environment.getExternalStorageDirectory(),
                    CACHE_DEVICES_DIR);
            if (!cacheParentDir.exists()) {
                cacheParentDir.mkdirs();
            }
            file = new File(cacheParentDir, DEVICES_FILE_NAME);
        } else {
            File cacheParentDir = new File(context.getFilesDir(), CACHE_DEVICES_DIR);
            if (!cacheParentDir.exists()) {
                cacheParentDir.mkdirs();
            }
            file = new File(cacheParentDir, DEVICES_FILE_NAME);
        }
        return file;
    }

    /**
     * Returns an empty string unless OAID support has been flagged.
     */
    public static String getOaid() {
        if (isSupportOaid()) {
            return oaid;
        }
        return "";
    }

    public static boolean isSupportOaid() {
        return isSupportOaid;
    }

    public static void setIsSupportOaid(boolean supportOaid) {
        isSupportOaid = supportOaid;
    }

}
