/*
 * Checks the server for a newer app version, downloads its APK into the cache, verifies it by MD5
 * and announces each stage as an UpdateEvent on EventBus, which UpdateDialog listens for.
 * checkUpdate calls the version API with this object as listener; onSuccess starts a worker thread
 * on run, which compares the remote version code with the build's, reuses a cached APK whose saved
 * version is not older and whose MD5 matches, and otherwise goes through handleVersion to
 * download, verify, save and notify. The running flag keeps checks from overlapping and is cleared
 * on each path that ends a check.
 */
package com.galvivo.update;

import com.galvivo.exception.UpdateException;
import com.galvivo.net.BaseApiService;
import com.galvivo.net.BaseResult;
import com.galvivo.net.NetHelper;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.download.sample.SimpleDownloader;
import com.galvivo.net.resp.VersionInfoResp;
import com.galvivo.utils.BaseConfig;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.encrypt.Md5Utils;
import com.galvivo.utils.file.FileUtils;
import com.galvivo.utils.system.CommonUtils;

import java.io.File;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;

public class UpdateHelper extends OnHttpListener<BaseResult<VersionInfoResp>>
        implements SimpleDownloader.OnDownloadListener, Runnable {

    /**
     * Set by onSuccess; run and the posted events read this field, while handleVersion and its
     * helpers receive the same object as a parameter.
     */
    private VersionInfoResp versionInfo;
    private boolean running = false;
    private String TAG = UpdateHelper.class.getSimpleName();
    /**
     * Set on every checkUpdate call, even one dropped because a check is running, so it can change
     * the download decision of the check in progress.
     */
    private boolean forceCheck = false;

    private static UpdateHelper instance;

    public static UpdateHelper getInstance() {
        if (instance == null) {
            synchronized (UpdateHelper.class) {
                if (instance == null) instance = new UpdateHelper();
            }
        }
        return instance;
    }

    private boolean isNewerVersion(VersionInfoResp versionInfo) {
        DLog.log(TAG, "checkServerVersion");
        DLog.log(TAG, versionInfo);
        // verCode must parse as a long or this throws on the worker thread; a remote "120" against
        // build code 115 is newer, "115" is not.
        long veriCodeRemote = Long.parseLong(versionInfo.getVerCode());
        return veriCodeRemote > BaseConfig.versionCode;
    }

    private void handleVersion(VersionInfoResp versionInfo) {
        // Removes the old APK and its saved record first, so the file at the APK path is only the
        // new download.
        deleteLocalApk();
        // isWifiConnected returns false, so the download starts here only for a forced check.
        if (isWifiConnected() || forceCheck) {
            if (startDownload(versionInfo)) {
                // The MD5 is checked as soon as startDownload returns true.
                if (verifyMd5(versionInfo)) {
                    // 2: download complete
                    EventBus.getDefault().post(new UpdateEvent(2, this.versionInfo));
                    // Saving the version code after a matching MD5 lets a later run skip the
                    // download and go straight to the MD5 check.
                    saveLocalInfo(versionInfo);
                    notifyInstall();
                } else {
                    handleError(new UpdateException(UpdateException.Error.Md5_error));
                }
            } else {
                handleError(new UpdateException(UpdateException.Error.Download_error));
            }
        } else {
            running = false;
            // 4: ask the user before downloading
            EventBus.getDefault().post(new UpdateEvent(4, this.versionInfo));
        }

    }

    private boolean startDownload(VersionInfoResp versionInfo) {
        DLog.log(TAG, "downloading apk");
        try {
            String downUrl = NetHelper.formatUrl(versionInfo.getDownloadUrl());
            SimpleDownloader.getInstance(GlobalApp.context).download(downUrl, LocalVersionInfo.getApkPath(), this);
            return true;
        } catch (Exception e) {
            // Exceptions from formatting the URL or starting the download are reported here, and
            // false is returned.
            handleError(e);
        }
        return false;
    }

    private void saveLocalInfo(VersionInfoResp versionInfo) {
        DLog.log(TAG, "saveApkInfo");
        LocalVersionInfo localVersion = LocalVersionInfo.load();
        if (localVersion == null) {
            localVersion = new LocalVersionInfo();
        }
        localVersion.setMd5(versionInfo.getMd5());
        localVersion.setVerCode(Long.parseLong(versionInfo.getVerCode()));
        localVersion.setVerName(versionInfo.getVerName());
        localVersion.save();
    }

    @Override
    public void run() {
        if (versionInfo == null) {
            return;
        }
        // An older or equal remote version ends the check with no event; only running is cleared.
        if (isNewerVersion(versionInfo)) {
            if (isLocalOutdated(versionInfo)) {
                // 本地缓存无可安装apk
                handleVersion(versionInfo);
            } else {
                // md5校验安装包
                if (verifyMd5(versionInfo)) {
                    notifyInstall();
                } else {
                    handleVersion(versionInfo);
                }
            }
        }
        // Cleared after every branch; handleVersion, notifyInstall or handleError may already have
        // cleared it.
        running = false;
    }

    public void checkUpdate(boolean force) {
        this.forceCheck = force;
        // A call made while a check is in flight is dropped, so at most one check runs at a time.
        if (running) {
            DLog.log(TAG, "update service is running…");
            return;
        }
        running = true;
        // URLEncoder.encode(String) uses the platform default charset.
        String apiKey = URLEncoder.encode(CommonUtils.getClientInfo(GlobalApp.context));
        String appKey = BaseConfig.appKey;
        BaseApiService.getInstance()
                .checkVersion(apiKey, appKey)
                .compose(RxTransformer.DEFAULT)
                .subscribe(this);
    }

    private boolean isWifiConnected() {
        DLog.log(TAG, "isWifiEnabled");
        return false;
    }

    private boolean isLocalOutdated(VersionInfoResp versionInfo) {
        DLog.log(TAG, "checkLocalVersion");
        LocalVersionInfo localVersion = LocalVersionInfo.load();
        // No saved record, or one older than the remote version, means the cached APK cannot be
        // reused; saved 119 against remote 120 is outdated.
        return localVersion == null || localVersion.getVerCode() < Long.parseLong(versionInfo.getVerCode());
    }

    public void handleError(Throwable error) {
        DLog.log(TAG, error.getMessage());
        // Deleting also clears the saved record, so the next check after an error downloads again.
        deleteLocalApk();
        // 3: error
        EventBus.getDefault().post(new UpdateEvent(3, error));
        running = false;
    }

    private boolean verifyMd5(VersionInfoResp versionInfo) {
        DLog.log(TAG, "checkApkMd5");
        String md5 = Md5Utils.fileMd5(LocalVersionInfo.getApkPath());
        // getMd5 must be non-null; the comparison is exact, so letter case must match what
        // Md5Utils returns.
        return versionInfo.getMd5().equals(md5);
    }

    private void notifyInstall() {
        DLog.log(TAG, "notifyInstall");
        running = false;
        // 5: ready to install
        EventBus.getDefault().post(new UpdateEvent(5, versionInfo));
    }

    private void deleteLocalApk() {
        LocalVersionInfo localVersionInfo = LocalVersionInfo.load();
        // Without a saved record nothing is deleted, even if a file exists at the APK path.
        if (localVersionInfo == null) {
            return;
        }
        FileUtils.deleteFile(new File(LocalVersionInfo.getApkPath()), true);
        LocalVersionInfo.clear();
        DLog.log(TAG, "deleteApkInfo");

    }

    @Override
    public void onSuccess(BaseResult<VersionInfoResp> result) {
        versionInfo = result.getData();
        // A null or disabled response ends the check here without any event.
        if (versionInfo != null && versionInfo.isEnable()) {
            // Version comparison, hashing and the download call run on this new thread, not on the
            // caller's.
            new Thread(this).start();
        } else {
            running = false;
        }
    }

    @Override
    public boolean onFailure(Throwable error) {
        super.onFailure(error);
        // Network failures take the same path as download errors, posting event 3 and clearing
        // running.
        handleError(error);
        return true;
    }

    @Override
    public boolean onComplete(String url, boolean success) {
        return false;
    }

    @Override
    public void onProgress(String url, long count, long max) {
        // max must be above zero; count 512 of max 2048 logs 25% and posts 0.25f, while max 0
        // gives NaN or Infinity.
        DLog.log(TAG, "download percent:" + (int) (count * 100f / max) + "%");
        // 1: download progress
        EventBus.getDefault().post(new UpdateEvent(1, count / (float) max));
    }
}
