/*
 * Builds a device GUID string, preferring one saved under "guid" in the config preferences.
 * Otherwise, on Android 9 and lower it joins the IMEI, the IMSI, either an eMMC card ID read from
 * sysfs or an IMEI-derived UUID, and Build.SERIAL with underscores. On later versions it uses the
 * OAID from DeviceIdAgent plus a name-based UUID of it, or else a pseudo ID built from Build
 * fields. The preference is only read here, never written.
 */
package com.obderen.component.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 功能描述 : 新设备 GUID 生成策略
 */
public class DeviceRedirectIdAgent {
    private static final String MMC_HOST_DIR = "/sys/class/mmc_host";
    private static final String EMMC_TYPE = "MMC";

    /**
     * 读取并获取设备的 GUID
     */
    public static String getRedirectId(Context context) {
        SharedPreferences preferences = context
                .getSharedPreferences("config", Context.MODE_PRIVATE);
        String guid = preferences.getString("guid", "");

        if (TextUtils.isEmpty(guid)) {
            // Any exception while gathering identifiers falls back to the pseudo ID.
            try {
                //未保存过时生成 guid
                guid = getRedirectDeviceId(context);
            } catch (Exception e) {
                e.printStackTrace();
                guid = getUniquePsuedoID();
            }
        }

        return guid;
    }

    /**
     * 获取设备GUID方法
     */
    private static String getRedirectDeviceId(Context context) {
        String uuid;
        String androidId = Build.SERIAL;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            // Without phone-state permission, the result is the pseudo ID, an underscore, and the
            // serial.
            if (isPower(context)) {
                return getUniquePsuedoID() + "_" + androidId;
            }
            String imsi = getImsi(context);
            String imei = getImei(context);
            String mmci = getMmci();
            // The IMEI-derived UUID replaces the card ID only when the card ID is the fifteen-zero
            // placeholder and the IMEI is real. Otherwise both raw values are used, placeholders
            // included.
            if (!validate(mmci) && validate(imei)) {
                // IMEI is valid
                uuid = imei + "_" + imsi + "_" + genUuid(imei) + "_" + androidId;
            } else {
                uuid = imei + "_" + imsi + "_" + mmci + "_" + androidId;
            }
        } else {
            String oaid = DeviceIdAgent.getOaid();
            if (!TextUtils.isEmpty(oaid)) {
                // A name-based UUID is deterministic, so the same OAID always yields the same ID.
                uuid = oaid + "_" + genUuid(oaid);
            } else {
                uuid = getUniquePsuedoID();
            }
        }

        return uuid;
    }

    /**
     * 获取设备标识符 : 兼容低版本系统
     */
    private static String getUniquePsuedoID() {
        // Builds a digit string starting with 35, followed by the last digit of each Build field's
        // length; for example, a BRAND of length 7 adds 7. Its hashCode fills the UUID's most
        // significant bits.
        String m_szDevIDShort = "35"
                + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10)
                + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10)
                + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
                + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
                + (Build.USER.length() % 10);
        String serial;

        try {
            // SERIAL is read reflectively. If that fails, the literal text serial is hashed
            // instead, so the ID then depends only on the Build fields.
            serial = Build.class.getField("SERIAL").get(null).toString();
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            serial = "serial";
        }

        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
    }

    /**
     * 生成随机 uuid（去掉连字符）
     */
    private static String genUuid() {
        String uuid = UUID.randomUUID().toString();
        // Removes the hyphens at indexes 8, 13, 18 and 23 of the 36-character UUID, leaving 32 hex
        // characters.
        return uuid.substring(0, 8) + uuid.substring(9, 13) + uuid.substring(14, 18)
                + uuid.substring(19, 23) + uuid.substring(24);
    }

    /**
     * 根据输入生成 uuid（去掉连字符）
     */
    private static String genUuid(String input) {
        // nameUUIDFromBytes produces an MD5-based version 3 UUID, so equal input gives equal
        // output. getBytes uses the default charset.
        String uuid = UUID.nameUUIDFromBytes(input.getBytes()).toString();
        return uuid.substring(0, 8) + uuid.substring(9, 13) + uuid.substring(14, 18)
                + uuid.substring(19, 23) + uuid.substring(24);
    }

    /**
     * 判断是否未授予权限
     */
    private static boolean isPower(Context context) {
        int checkSelfPermission = ContextCompat
                .checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        return checkSelfPermission != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获取 imsi
     */
    private static String getImsi(Context context) {
        String imsi = "";
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imsi = tm.getSubscriberId();
            }
        } catch (Exception ignored) {
        }
        return imsi;
    }

    /**
     * 获取 imei
     */
    private static String getImei(Context context) {
        String imei;
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            imei = telephonyManager.getDeviceId();
        } else {
            //查不到时，置为15个0
            imei = "000000000000000";
        }

        // A null or empty IMEI is normalized to fifteen zeros, which validate treats as invalid.
        if (imei == null || imei.equals("")) {
            imei = "000000000000000";
        }
        return imei;
    }

    /**
     * 判断是否不为 15个0
     */
    private static boolean validate(String id) {
        // Uses contains rather than equals, so any ID containing a run of fifteen zeros is
        // rejected.
        return !id.contains("000000000000000");
    }

    /**
     * 获取 mmci (emmc)
     */
    private static String getMmci() {
        // Fifteen zeros means no card ID was found.
        String mmci = "000000000000000";
        try {
            // get mmc card file
            List<File> files = getFiles(MMC_HOST_DIR, MMC_HOST_DIR + "(/mmc[0-9])?" +
                    "(/mmc[0-9]:([0-9])+)?(/type)?");

            File file = getMmcFiles(files);
            if (file != null) {
                char[] cid = new char[128];
                FileReader fileReader = new FileReader(file);
                int len = fileReader.read(cid);
                fileReader.close();
                // The buffer holds len characters followed by zero chars. trim strips the zeros
                // and the trailing newline, and the substring keeps len - 1 characters, which
                // matches the trimmed text when the file ends in one newline.
                mmci = String.valueOf(cid).trim().substring(0, len - 1);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mmci;
    }

    /**
     * 获取 mmc
     */
    private static File getMmcFiles(List<File> gwifiList) {
        for (File file : gwifiList) {
            if (file.exists()) {
                try {
                    char[] type = new char[32];
                    FileReader fileReader = new FileReader(file);
                    int len = fileReader.read(type);
                    fileReader.close();
                    // For a type file containing "MMC\n", len is 4, trim gives "MMC", and
                    // substring(0, 3) keeps "MMC", which matches EMMC_TYPE.
                    String typeValue = String.valueOf(type).trim().substring(0, len - 1);
                    if (typeValue.equalsIgnoreCase(EMMC_TYPE)) {
                        // The cid file sits beside the type file, so replacing the name gives its
                        // path.
                        String mmcPath = file.getPath().replace("type", "cid");
                        return new File(mmcPath);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 获取路径下的所有文件
     */
    private static List<File> getFiles(String path, String pattern) {
        File file = new File(path);
        List<File> fileList = new ArrayList<>();
        // A non-directory is kept when its full path matches. A matching directory is listed and
        // each child searched recursively; paths that do not match are dropped without descending.
        if (!file.isDirectory() && file.getAbsolutePath().matches(pattern)) {
            fileList.add(file);
        } else if (file.getAbsolutePath().matches(pattern)) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                return fileList;
            }
            for (File value : files) {
                fileList.addAll(getFiles(value.getAbsolutePath(), pattern));
            }
        }
        return fileList;
    }
}
