/*
 * Forwards each Aria download task callback to AriaDownloadHandler.onTaskChanged, passing the task
 * and the AriaTaskStatus constant that bears the callback's own name. setListener must run first
 * with the subscribing handler; until then send drops every event.
 */
package com.galvivo.download.aria;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

/**
 * Written by hand in place of the proxy that Aria's annotation processor would generate: Aria finds
 * it by the name {@code <subscriber>$$DownloadListenerProxy} when AriaDownloadHandler registers, and
 * calls it on the main thread for every download task event.
 */
public final class AriaDownloadHandler$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
    /**
     * The one handler all events go to; a later setListener call replaces it.
     */
    private AriaDownloadHandler obj;

    @Override
    public void setListener(Object obj) {
        // A subscriber of any other class fails this cast with ClassCastException.
        this.obj = (AriaDownloadHandler) obj;
    }

    private void send(AriaDownloadHandler.AriaTaskStatus status, DownloadTask task) {
        // Events arriving before setListener are dropped, not queued.
        if (obj != null) {
            obj.onTaskChanged(status, task);
        }
    }

    @Override
    public void onWait(DownloadTask task) {
        send(AriaDownloadHandler.AriaTaskStatus.onWait, task);
    }

    @Override
    public void onPre(DownloadTask task) {
        send(AriaDownloadHandler.AriaTaskStatus.onPre, task);
    }

    @Override
    public void onTaskPre(DownloadTask task) {
        send(AriaDownloadHandler.AriaTaskStatus.onTaskPre, task);
    }

    @Override
    public void onTaskResume(DownloadTask task) {
        send(AriaDownloadHandler.AriaTaskStatus.onTaskResume, task);
    }

    @Override
    public void onTaskStart(DownloadTask task) {
        send(AriaDownloadHandler.AriaTaskStatus.onTaskStart, task);
    }

    @Override
    public void onTaskStop(DownloadTask task) {
        send(AriaDownloadHandler.AriaTaskStatus.onTaskStop, task);
    }

    @Override
    public void onTaskCancel(DownloadTask task) {
        send(AriaDownloadHandler.AriaTaskStatus.onTaskCancel, task);
    }

    @Override
    public void onTaskFail(DownloadTask task, Exception e) {
        // The exception is not forwarded; the handler sees only the fail status and the task.
        send(AriaDownloadHandler.AriaTaskStatus.onTaskFail, task);
    }

    @Override
    public void onTaskComplete(DownloadTask task) {
        send(AriaDownloadHandler.AriaTaskStatus.onTaskComplete, task);
    }

    @Override
    public void onTaskRunning(DownloadTask task) {
        send(AriaDownloadHandler.AriaTaskStatus.onTaskRunning, task);
    }

    @Override
    public void onNoSupportBreakPoint(DownloadTask task) {
        send(AriaDownloadHandler.AriaTaskStatus.onNoSupportBreakPoint, task);
    }
}
