/*
 * Builds a snapshot list of every installed package with its label, icon, APK path, formatted APK
 * size and two flags: system versus user app, and installed on external storage. getAppInfoList
 * does all the reading through PackageManager in one pass, and AppInfo only holds the results.
 */
package com.galvivo.files.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class XAppInfoParser {

    /**
     * Loads the icon and label of each package, so the cost of the call grows with the number of
     * installed packages. The result is a new list in the order PackageManager returns the
     * packages.
     */
    public static List<AppInfo> getAppInfoList(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<AppInfo> appInfoList = new ArrayList<>();
        for (PackageInfo packageInfo : packageInfos) {
            AppInfo appInfo = new AppInfo();
            appInfo.setPackageName(packageInfo.packageName);
            appInfo.setIcon(packageInfo.applicationInfo.loadIcon(packageManager));
            appInfo.setAppName(packageInfo.applicationInfo.loadLabel(packageManager).toString());
            appInfo.apkPath = packageInfo.applicationInfo.sourceDir;
            // Size is stored as display text from Formatter.formatFileSize, not as bytes;
            // File.length gives 0 for a path that cannot be read, which formats as a zero size.
            appInfo.setApkSize(Formatter.formatFileSize(context, new File(packageInfo.applicationInfo.sourceDir).length()));
            // Apps without FLAG_SYSTEM count as user apps.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                appInfo.setUserApp(false);
            } else {
                appInfo.setUserApp(true);
            }
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                appInfo.setSdCard(true);
            } else {
                appInfo.setSdCard(false);
            }
            appInfoList.add(appInfo);
        }
        return appInfoList;
    }

    /**
     * Plain holder filled by getAppInfoList; apkPath has no setter and is written directly by the
     * outer class.
     */
    public static class AppInfo {
        private String appName;
        private String packageName;
        private Drawable icon;
        private String apkSize;
        private String apkPath;
        private boolean isSdCard;
        private boolean isUserApp;


        public String getAppName() {
            return appName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getPackageName() {
            return packageName;
        }

        public boolean isSdCard() {
            return isSdCard;
        }

        public boolean isUserApp() {
            return isUserApp;
        }

        @Override
        public String toString() {
            // Leaves out the package name, icon and APK path.
            return "AppInfo{" +
                    "appName='" + appName + '\'' +
                    ", apkSize='" + apkSize + '\'' +
                    ", isUserApp=" + isUserApp +
                    ", isSD=" + isSdCard +
                    '}';
        }

        public void setIcon(Drawable icon) {
            this.icon = icon;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public Drawable getIcon() {
            return icon;
        }

        public void setApkSize(String apkSize) {
            this.apkSize = apkSize;
        }

        public void setUserApp(boolean userApp) {
            isUserApp = userApp;
        }

        public void setSdCard(boolean sdCard) {
            isSdCard = sdCard;
        }
        public String getApkPath() {
            return apkPath;
        }
    }
}
