/*
 * Application base that wires app-wide services at startup and reacts to app update events.
 * attachBaseContext sets the HTTP hostname verifier, initialises GlobalApp with its channel and
 * installs MultiDex. onCreate then sets up skins, LeakCanary, DBFlow and the EventBus
 * subscription, resolves the process name and hands it to the subclass. Only in the main process,
 * whose name equals the package name, does it load the global config and show the logger. Update
 * events of types 4 and 5 open the update dialog unless a subclass handles them, and every update
 * event goes on to a lazily built progress notification.
 */
package com.galvivo.base;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.galvivo.engineer.EngineerConfig;
import com.galvivo.engineer.LoggerView;
import com.galvivo.global.GlobalConfig;
import com.galvivo.global.IGlobalConfigListener;
import com.galvivo.net.INetInterface;
import com.galvivo.net.image.UnsafeOkHttpClient;
import com.galvivo.net.resp.VersionInfoResp;
import com.galvivo.skin.SkinChangeHelper;
import com.galvivo.update.LocalVersionInfo;
import com.galvivo.update.UpdateDialog;
import com.galvivo.update.UpdateEvent;
import com.galvivo.utils.DefaultHostnameVerifier;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.ProgressNotificationHelper;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.utils.ProcessUtils;
import com.galvivo.utils.utils.SignChecker;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.squareup.leakcanary.LeakCanary;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseApplication extends Application implements INetInterface,
    IGlobalConfigListener {

  /**
   * Null until onCreate resolves it; the main-process checks compare it with the package name.
   */
  protected String processName = null;

  @Override protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    UnsafeOkHttpClient.hostnameVerifier = new DefaultHostnameVerifier();

    GlobalApp.init(this);

    GlobalApp.setChannel("supermanager");
    //设置打包渠道
    MultiDex.install(this);
  }

  public void initGlobalConfig() {
    GlobalConfig.getInstance().init(this);
  }

  @Override public void onCreate() {
    super.onCreate();

    SkinChangeHelper.getInstance().init(this);

    // The watcher stored here is the one that BaseFragment.onDestroy reads.
    GlobalApp.setRefWatcher(LeakCanary.install(this));

    FlowManager.init(this);

    //注册
    EventBus.getDefault().register(this);

    processName = ProcessUtils.getProcessName(this);
    DLog.info("正在启动进程**********" + processName + "**********");
    // Called in every process, before the steps below that run only in the main process.
    onProcessStart(processName);

    if (TextUtils.equals(processName, getPackageName())) {
      initGlobalConfig();
    }

    setupLogger();

    checkSignature();
  }

  /**
   * 自定义验签保护
   */
  private void checkSignature() {
    // The default null signature, or an empty one, skips the check. A failed check kills the
    // current process at once.
    String sign = getSignature();
    if (TextUtils.isEmpty(sign)) {
      return;
    }

    SignChecker signChecker = new SignChecker(this, sign);

    if (!signChecker.check()) {
      android.os.Process.killProcess(android.os.Process.myPid());
    }
  }

  private void setupLogger() {
    if (!TextUtils.equals(processName, getPackageName())) {
      return;
    }

    EngineerConfig engineerConfig = EngineerConfig.getInstance();
    // The logger view needs the main process, engineer mode and the logger flag all to be on.
    if (!engineerConfig.engineerMode || !engineerConfig.loggerEnabled) {
      return;
    }

    if (LoggerView.getInstance() != null) {
      LoggerView.getInstance().show((Activity) null);
    }
  }

  public abstract void onProcessStart(String processName);

  @Override public void onConfigUpdated() {

  }

  protected ProgressNotificationHelper progressHelper;
  /**
   * Built once, with notification id 1002. getUpdateIntent is asked only here, so a later change
   * in its result is not seen.
   */
  private ProgressNotificationHelper getProgressHelper(){
    if (progressHelper == null) {
      progressHelper = ProgressNotificationHelper.create(1002);
      progressHelper.setTitle(GlobalApp.context.getString(R.string.update_notification_title));
      progressHelper.setMessage(GlobalApp.context.getString(R.string.update_notification_msg));
      progressHelper.setInstallTitle(GlobalApp.context.getString(R.string.update_notification_install));
      progressHelper.setInstallMessage(GlobalApp.context.getString(R.string.update_notification_install_msg));
      progressHelper.setPendingIntent(getUpdateIntent());
      progressHelper.init();
    }
    return progressHelper;
  }

  /**
   * Delivered on the main thread. For types 4 and 5, data must be a VersionInfoResp.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUpdateEvent(UpdateEvent updateEvent) {
    DLog.debug(updateEvent);

    if (updateEvent.type == 5
        || updateEvent.type == 4) {
      if (!isUpdateHandled(updateEvent.type, (VersionInfoResp) updateEvent.data)) {
        UpdateDialog.start(getApplicationContext(), updateEvent.type, (VersionInfoResp) updateEvent.data);
      }
    }

    // The dialog above has already read data as a VersionInfoResp, so the swap to the apk path
    // string has to come after it; the progress helper then receives the path. chmod 644 runs in a
    // separate process that is started but not waited for.
    if (updateEvent.type == 5) {
      String filePath = LocalVersionInfo.getApkPath();
      File tempFile = new File(filePath);
      String[] commands = { "chmod", "644", tempFile.getPath() };
      ProcessBuilder builder = new ProcessBuilder(commands);
      try {
        builder.start();
      } catch (IOException e) {
        e.printStackTrace();
      }
      updateEvent.data = LocalVersionInfo.getApkPath();
    }

    getProgressHelper().onUpdateEvent(updateEvent);
  }

  /**
   * Returning false means the update dialog is always shown.
   */
  protected boolean isUpdateHandled(int type, VersionInfoResp resp) {
    return false;
  }

  protected PendingIntent getUpdateIntent() {
    return null;
  }

  protected String getSignature() {
    return null;
  }
}
