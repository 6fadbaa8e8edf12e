/*
 * Finishes an activity after sixty seconds without activity by scheduling a FinishListener on a
 * single-thread scheduler whose thread is a daemon. Each onActivity call cancels the pending task
 * and schedules a fresh one, so every call restarts the countdown. shutdown cancels the pending
 * task and stops the scheduler. After that, a further onActivity call would be rejected by the
 * executor.
 */
package com.galvivo.third.qrcode.decoding;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 该类在一段时间无操作后结束调用的activity
 */

public final class InactivityTimer
{

  /*未操作时长*/
  private static final long INACTIVITY_DELAY_SECONDS = 60L;

  private final Activity activity;
  private final ScheduledExecutorService executor;
  private ScheduledFuture<?> future;

  public InactivityTimer(Activity activity) {
    this.activity = activity;
    this.executor = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
    future = null;
    // Starts the first countdown at once, so the timer is running from construction without a
    // separate start call.
    onActivity();
  }

  /**
   * 作用：取消激活关闭的定时器
   */
  private void cancelTimer(){
    if(future != null)
    {
      // Passing true interrupts the finish task if it has already started. Clearing the field
      // records that no countdown is pending.
      future.cancel(true);
      future = null;
    }
  }

  public void onActivity(){
    cancelTimer();
    //当接收到活动状态的时候，就创建一个未来执行定时器，60s后执行一个FinishListener，结束activity
    future = executor.schedule(new FinishListener(activity), INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
  }

  public void shutdown() {
    cancelTimer();
    executor.shutdown();
  }

  private static final class DaemonThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
      Thread thread = new Thread(runnable);
      // A daemon thread does not keep the JVM alive, so a pending countdown cannot hold the
      // process open.
      thread.setDaemon(true);
      return thread;
    }
  }
}
