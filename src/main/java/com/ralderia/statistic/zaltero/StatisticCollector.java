/*
 * Records reader open and close events and app version changes as JSON messages, posts them to a
 * report server and keeps unsent messages in a serialized file. onReaderOpen and onReaderClose act
 * only when the "data_statistic" setting is "true". Both first call setupFilePath, which sets
 * filePath and userAgent; the file methods and uploads read these fields. On open, checkVersion
 * compares the current version name with the stored one, and on close collectAndSend builds a
 * session message. With Wi-Fi an UploadTask posts the records and SendCallback or ClearCallback
 * then deletes or saves the file; without Wi-Fi the records are saved directly.
 */
package com.ralderia.statistic.zaltero;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;

import com.ralderia.app.AppInstance;
import com.ralderia.app.logger.Logger;
import com.ralderia.app.recent.AppSettings;
import com.ralderia.app.util.HttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StatisticCollector {
    /**
     * Session times set by callers; collectAndSend parses both as "yyyy-MM-dd HH:mm:ss", and the
     * empty defaults make that parse fail.
     */
    private String openTime             = "";
    private String closeTime            = "";
    private boolean readerOpen          = false;
    /**
     * Header value sent with uploads and saved with stored records; it stays null until
     * setupFilePath has run.
     */
    String userAgent;

    /**
     * Location of the serialized DS_StatisticInfo; loadInfo, saveInfo and deleteInfo need
     * setupFilePath to have set it first.
     */
    private String filePath;
    /**
     * Upper bound on stored records; trimContent enforces it by dropping the oldest entries.
     */
    private final int maxEntries    = 200000;
    private String reportUrl        = "http://203.0.113.10:8080/apimgt-web/log/receive/v1";

    /**
     * Builds one message for statisticType 0 (first recorded version), 1 (version changed from
     * fromVersion to toVersion) or 2 (reader closed), then uploads it together with any stored
     * records, or saves it when Wi-Fi is unavailable.
     */
    private void collectAndSend(final FragmentActivity act, final int statisticType, final String toVersion, final String fromVersion) {
        String message = "";

        //组装统计数据
        String receive_time = formatTime("yyyy-MM-dd HH:mm:ss:SSS");
        String os_version = "Android " + Build.VERSION.RELEASE;
        String os_language = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        if (os_language == null || os_language.length() <= 0) {
            os_language = "en_US";
        }
        String active_time = "";
        String toolbar_mode = "1";

        // The three templates share the outer fields and differ only in tracktype and trigger. For
        // type 0 both host_version and from are the current version and to is "none".
        if (statisticType == 0) {
            //首次记录版本
            message = "{\"appid\":\"Android Reading\",\"clientid\":\"none\",\"time\":\"" + receive_time + "\",\"trackseq\":\"none\",\"tracktype\":\"update_notice\",\"trigger\":{\"os_version\":\"" + os_version + "\",\"os_language\":\"" + os_language + "\",\"host_version\":\"" + getAppVersion(act) + "\",\"from\":\"" + getAppVersion(act) + "\",\"to\":\"none\",\"installer_url\":\"none\",\"receive_time\":\"" + AppInstance.getInstance().getStatisticTracker().getOpenTime() + "\",\"update_type\":\"0\"},\"userrole\":\"none\"}";
        } else if (statisticType == 1) {
            //前后版本不一样时收集数据
            message = "{\"appid\":\"Android Reading\",\"clientid\":\"none\",\"time\":\"" + receive_time + "\",\"trackseq\":\"none\",\"tracktype\":\"update_notice\",\"trigger\":{\"os_version\":\"" + os_version + "\",\"os_language\":\"" + os_language + "\",\"host_version\":\"" + getAppVersion(act) + "\",\"from\":\"" + fromVersion + "\",\"to\":\"" + toVersion + "\",\"installer_url\":\"none\",\"receive_time\":\"" + AppInstance.getInstance().getStatisticTracker().getOpenTime() + "\",\"update_type\":\"1\"},\"userrole\":\"none\"}";
        } else if (statisticType == 2) {

            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                // Seconds between open and close: an open time of 10:00:00 and a close time of
                // 10:05:30 on the same day give 330000 ms / 1000 = 330.
                long activeTime = (sdf.parse(closeTime).getTime() - sdf.parse(openTime).getTime()) / 1000;
                active_time = "" + activeTime;
            } catch (ParseException e) {
                // Times that do not parse, including the empty defaults, report an active time of
                // zero.
                active_time = "0";
                e.printStackTrace();
            }
            // The open and close times in this message are read through the statistic tracker held
            // by AppInstance.
            message = "{\"appid\":\"Android Reading\",\"clientid\":\"none\",\"time\":\"" + receive_time + "\",\"trackseq\":\"none\",\"tracktype\":\"reader_reader_open_close\",\"trigger\":{\"os_version\":\"" + os_version + "\",\"os_language\":\"" + os_language + "\",\"host_version\":\"" + getAppVersion(act) + "\",\"open_time\":\"" + AppInstance.getInstance().getStatisticTracker().getOpenTime() + "\",\"close_time\":\"" + AppInstance.getInstance().getStatisticTracker().getCloseTime() + "\",\"active_time\":\"" + active_time + "\",\"toolbar_mode\":\"" + toolbar_mode + "\"},\"userrole\":\"none\"}";
        }

        Logger.log("==DS_Collector", "collectInfo():message:" + message);

        final String content = message;

        //版本变化时上传之前未上传的记录，但是不能超过指定条数
        List<String> contentList = null;
        // On a version event the stored records are loaded so they go out in the same upload as
        // the new message; a close event starts with only the new message.
        if (statisticType == 0 || statisticType == 1) {
            DS_StatisticInfo oldInfo = this.loadInfo();
            if (oldInfo != null && oldInfo instanceof DS_StatisticInfo) {
                contentList = oldInfo.getContentList();
            }
        }
        if (contentList == null) {
            contentList = new ArrayList<String>();
        }
        contentList.add(content);
        //当List长度超过暂定的设置时，删除前面的记录
        trimContent(contentList);
        // Only Wi-Fi triggers an upload. On failure SendCallback stores the records the same way
        // as the branch below.
        if (HttpUtil.isWifiAvailable(act)) {
            UploadTask task = new UploadTask(userAgent, contentList, new SendCallback(StatisticCollector.this, statisticType));
            AppInstance.getInstance().getRenderer().executeTask(task, true, getReportUrl());
        } else {
            // Types 0 and 1 overwrite the file with the merged list, which already holds the old
            // records; type 2 appends its message to what is stored.
            if (statisticType == 0 || statisticType == 1) {
                DS_StatisticInfo info = new DS_StatisticInfo(userAgent, contentList);
                saveInfo(info);
            } else if (statisticType == 2) {
                DS_StatisticInfo info = loadInfo();
                if (info == null) {
                    info = new DS_StatisticInfo(userAgent, contentList);
                } else {
                    // The stored header is replaced by the current userAgent, so all saved records
                    // are later resent under it.
                    info.setHeader(userAgent);
                    info.getContentList().add(content);
                }
                //当List长度超过暂定的设置（200000条）时，删除前面的记录
                trimContent(info.getContentList());
                saveInfo(info);
            }
        }
    }

    /**
     * Overwrites the file at filePath with the serialized info, creating missing parent
     * directories and the file first. I/O errors are only printed, and the save is then lost.
     */
    void saveInfo(DS_StatisticInfo info) {
        ObjectOutputStream out = null;
        FileOutputStream fos = null;
        try {
            File f = new File(filePath);
            if (!f.getParentFile().exists()) {
                f.getParentFile().mkdirs();
            }
            if (!f.exists()) {
                f.createNewFile();
            }
            fos = new FileOutputStream(filePath);
            out = new ObjectOutputStream(fos);
            out.writeObject(info);
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the object stream also closes the file stream beneath it, so fos is closed
            // on its own only when the object stream was never created.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes entries from the front of the list in place. The size is read once before removing,
     * so 200003 entries lead to exactly three removals; lists at or below the cap are left
     * unchanged.
     */
    void trimContent(List<String> contentList) {
        int contentSize = contentList.size();
        if (contentSize > maxEntries) {
            for (int i = 0;i < contentSize - maxEntries; i++) {
                contentList.remove(0);
            }
        }
    }

    /**
     * Formats the current time in the default locale.
     */
    private String formatTime(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        String date = sdf.format(new Date());
        return date;
    }

    /**
     * Must run before any file access or upload; it also rebuilds userAgent on every call.
     */
    private void setupFilePath(final FragmentActivity act) {
        filePath = act.getFilesDir().getAbsolutePath() + "/statistic.info";
        buildUserAgent(act);
    }

    @SuppressWarnings("resource")
    final DS_StatisticInfo loadInfo() {
        DS_StatisticInfo info = null;
        File f = new File(filePath);
        if (!f.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
            in = new ObjectInputStream(fis);
            info = (DS_StatisticInfo) in.readObject();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return info;
    }

    //只在打开Reader的时候调用
    private void checkVersion(final FragmentActivity act) {
        //先看当前版本与之前的版本是否一致，不一致放到SharedPreferences
        String versionCurr = getAppVersion(act);
        // "none" means no version has been recorded yet. There are three outcomes: on first use
        // the version is stored and a type 0 event is sent; with the same version on Wi-Fi the
        // stored records are resent, or an empty file is deleted; with a changed version the new
        // one is stored and a type 1 event is sent with both versions.
        String versionSp = AppInstance.getInstance().getCacheStore().getString(AppSettings.settingsName, "app_current_version_ds", "none");
        if ("none".equals(versionSp)) {
            //第一次使用，记录当前的版本
            AppInstance.getInstance().getCacheStore().putString(AppSettings.settingsName, "app_current_version_ds", getAppVersion(act));
            collectAndSend(act, 0, "none", "none");
        } else {
            if (versionCurr.equals(versionSp)) {
                //版本号相同时，如果网络变成wifi时发送本地保存的统计数据
                if (HttpUtil.isWifiAvailable(act)) {
                    DS_StatisticInfo oldInfo = this.loadInfo();
                    if (oldInfo != null && oldInfo instanceof DS_StatisticInfo) {
                        String header = oldInfo.getHeader();
                        List<String> contentList = oldInfo.getContentList();
                        if (contentList != null && contentList.size() > 0) {
                            // The resend uses the header saved with the records, not the freshly
                            // built userAgent.
                            UploadTask task = new UploadTask(header, contentList, new ClearCallback(StatisticCollector.this));
                            AppInstance.getInstance().getRenderer().executeTask(task, true, getReportUrl());
                        } else {
                            deleteInfo();
                        }
                    }
                }
            } else {
                // The new version is stored before sending, so a failed upload is not reported as
                // a version change again on the next open; its message stays in the file instead.
                AppInstance.getInstance().getCacheStore().putString(AppSettings.settingsName, "app_current_version_ds", getAppVersion(act));
                //前后版本不一样时收集数据并且存入之前的统计数据或者存入SP
                collectAndSend(act, 1, versionCurr, versionSp);
            }
        }
    }

    /**
     * Removes the stored file if present; the result of the delete is not checked.
     */
    final void deleteInfo() {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Assembles the header from the OS version, app version name, device id, brand and model, and
     * the Wi-Fi MAC address, plus fixed fields that name the app and a "Free" user type.
     */
    private void buildUserAgent(FragmentActivity act) {
        String sd_name;
        String sd_os;
        String sd_version;
        String sd_product;
        String sd_user;
        String sd_device;
        String sd_mac;

        String os_version = "Android " + Build.VERSION.RELEASE;
        String host_version = getAppVersion(act);
        String device_id = getDeviceId(act);
        String device_type = Build.BRAND +" " + Build.MODEL;

        sd_os = os_version;
        sd_mac = getMacAddress2(act);
        sd_version = host_version;
        sd_name = "Android Reading";
        sd_product = "Mobile PDF Reader For Android";
        sd_user = "Free";
        sd_device = device_type;
        // When getDeviceId finds no id, this becomes "uuid(null)".
        String uuid = "uuid(" + device_id + ")";

        userAgent = "ZalteroCloud/1.0(cs(" + sd_name + ");st(module);sid(Android);ov(" + sd_os + ");pv(1.0.0.0);hn(" + sd_product + ");ht(" + sd_user + ");hv(" + sd_version + ");" + uuid + ";dt(" + sd_device + ");udid(" + sd_mac + "))";
        Logger.log("==DS_Collector", "setHeader():mX_ZalteroCloud_UA:"+userAgent);
    }

    /**
     * Returns the current connection's MAC address in upper case with colons replaced by dashes.
     * It falls back to the all-zero placeholder when there is no Wi-Fi manager or no address.
     */
    private String getMacAddress2(final FragmentActivity act) {
        String macAddr = "00-00-00-00-00-00";
        WifiManager wifiManager = (WifiManager)act.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String tmpMacAddr = wifiInfo.getMacAddress();
            if (tmpMacAddr != null) {
                tmpMacAddr = tmpMacAddr.toUpperCase(Locale.getDefault());
                tmpMacAddr = tmpMacAddr.replace(":", "-");
                macAddr = tmpMacAddr;
            }
        }
        Logger.log("==DS_Collector", "macAddr:" + macAddr);
        return macAddr;
    }

    /**
     * Returns the package's version name, or "none" when the package lookup fails.
     */
    private String getAppVersion(final FragmentActivity act) {
        String version = "none";
        try {
            PackageManager pm = act.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(act.getPackageName(), 0);
            version = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Logger.log("==DS_Collector", "version:" + version);
        return version;
    }

    /**
     * Joins the telephony device id and ANDROID_ID when both exist, uses whichever one exists
     * otherwise, and returns null when neither is available.
     */
    private String getDeviceId(final FragmentActivity act) {
        String device_id;
        String pseudoId;
        String androidId;
        TelephonyManager tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            pseudoId = tm.getDeviceId();
        } else
            pseudoId = null;
        androidId = Settings.Secure.getString(act.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (pseudoId != null)
            Logger.log("==getDeviceId", "deviceId:" + pseudoId);
        if (androidId != null)
            Logger.log("==getDeviceId", "androidId:" + androidId);
        if (pseudoId != null && androidId != null) {
            device_id = pseudoId + androidId;
        } else if (pseudoId != null || androidId != null) {
            device_id = pseudoId != null ? pseudoId : androidId;
        } else {
            device_id = null;
        }
        return device_id;
    }

    /** The statistics server: the setting "statistic_report_url" when set, else the built-in address. */
    private String getReportUrl() {
        return AppInstance.getInstance().getCacheStore().getString(AppSettings.settingsName, "statistic_report_url", reportUrl);
    }

    public String getOpenTime() {
        return openTime;
    }

    /**
     * Does nothing unless the "data_statistic" setting is exactly "true"; otherwise it prepares
     * the path and header, then runs the version check.
     */
    public void onReaderOpen(final FragmentActivity act) {
        //先看统计设置是否已打开，没打开则直接退出
        String config = AppInstance.getInstance().getCacheStore().getString(AppSettings.settingsName, "data_statistic", "none");
        if ("true".equals(config)) {
            //再看当前版本与之前的版本是否一致
            setupFilePath(act);
            checkVersion(act);
        }
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public void setReaderOpen(boolean isReaderOpen) {
        readerOpen = isReaderOpen;
    }

    public String getCloseTime() {
        return closeTime;
    }

    /**
     * Has the same setting check as onReaderOpen and then sends a type 2 event, so the open and
     * close times should be set before this call.
     */
    public void onReaderClose(final FragmentActivity act) {
        //先看统计设置是否已打开，没打开则直接退出
        String config = AppInstance.getInstance().getCacheStore().getString(AppSettings.settingsName, "data_statistic", "none");
        if ("true".equals(config)) {
            //收集本次的关闭信息并上传
            setupFilePath(act);
            collectAndSend(act, 2, "none", "none");
        }
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public boolean isReaderOpen() {
        return readerOpen;
    }

    /**
     * These one-line methods only forward to the matching open/close flag, time setters and
     * open/close handlers.
     */
    public boolean hasInstallTime() { return isReaderOpen(); }

    public void setRunning(boolean running) { setReaderOpen(running); }

    public void setInstallTime(String time) { setOpenTime(time); }

    public void setStartTime(String time) { setOpenTime(time); }

    public void setLastRunTime(String time) { setCloseTime(time); }

    public void setEndTime(String time) { setCloseTime(time); }

    public void trackEntry(FragmentActivity act) { onReaderOpen(act); }

    public void startSession(FragmentActivity act) { onReaderOpen(act); }

    public void trackExit(FragmentActivity act) { onReaderClose(act); }

    public void endSession(FragmentActivity act) { onReaderClose(act); }
}
