/*
 * Wraps the Aria download engine in a lazily created singleton that registers with Aria once, in
 * its constructor, so Aria's task events reach onTaskChanged and are passed on to the listener
 * list. Plain links go straight to Aria, which returns a task id. Playlist links go first through
 * M3U8DownloadParser on a worker thread, and its success calls addDownloadTask again with the
 * address it produced. The ids from creation are what the pause, start, delete and restart methods
 * take.
 */
package com.galvivo.download.aria;

import android.net.Uri;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.AriaManager;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.arialyy.aria.util.DeleteDRecord;
import com.galvivo.download.m3u8.IM3U8ParserListener;
import com.galvivo.download.m3u8.M3U8DownloadParser;
import com.galvivo.download.m3u8.M3U8ProxyServer;
import com.galvivo.event.CreateDownloadTaskEvent;
import com.galvivo.tools.R;
import com.galvivo.utils.BaseConst;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.thread.UIHandlerUtils;
import com.galvivo.views.widgets.CommonToast;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's one door to the Aria engine: adds HTTP downloads under the download folder, lists,
 * pauses, resumes, restarts and deletes them, and hands Aria's task events (delivered through
 * {@code AriaDownloadHandler$$DownloadListenerProxy}) to the registered listeners.
 */
public class AriaDownloadHandler {

    public interface OnTaskChangedListener {
        void onTaskStatusChanged(AriaTaskStatus status, DownloadTask task);
    }

    /** Named after Aria's {@code @Download.onXxx} events. */
    public enum AriaTaskStatus {
        onWait, onPre, onTaskPre, onTaskResume, onTaskStart, onTaskStop, onTaskCancel, onTaskFail,
        onTaskComplete, onTaskRunning, onNoSupportBreakPoint
    }

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * half-built handler.
     */
    private static volatile AriaDownloadHandler instance;
    public AriaManager mAriaManager;
    /**
     * Copy-on-write, so onTaskChanged walks a snapshot and a listener may remove itself inside its
     * callback without a ConcurrentModificationException.
     */
    private final List<OnTaskChangedListener> listeners = new CopyOnWriteArrayList<>();

    private AriaDownloadHandler() {
        mAriaManager = Aria.init(GlobalApp.getContext());
        Aria.download(this).register();
    }

    public static AriaDownloadHandler getInstance() {
        if (instance == null) {
            synchronized (AriaDownloadHandler.class) {
                if (instance == null) {
                    instance = new AriaDownloadHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Queues url into the download folder as fileName; extra is kept as the task's extend field.
     * An HLS playlist (.m3u8) is parsed first, then Aria downloads the local proxy's one stream of
     * its segments as a .ts file; that task comes later, so -1 is returned.
     */
    public long addDownloadTask(String url, String fileName, String extra) {
        // Only the path is tested, so a query string is ignored: a link ending in "show.M3U8?t=1"
        // still counts as a playlist. Locale.ROOT keeps the lower-casing independent of the device
        // language.
        String urlPath = Uri.parse(url).getPath();
        if (urlPath != null && urlPath.toLowerCase(Locale.ROOT).endsWith(".m3u8")) {
            M3U8ProxyServer.getInstance(); // listening before Aria asks it
            IM3U8ParserListener listener = new IM3U8ParserListener() {
                @Override
                public void onProgress(int downloaded, int all) {
                }

                @Override
                public void onSuccess(String downloadUrl) {
                    // The playlist name becomes a .ts name case-insensitively, so "Clip.M3U8"
                    // gives "Clip.ts", and a name without that ending is used unchanged. The event
                    // is posted only after the task has been created, so reloaded lists include
                    // it.
                    addDownloadTask(downloadUrl, fileName.replaceFirst("(?i)\\.m3u8$", ".ts"), extra);
                    EventBus.getDefault().post(new CreateDownloadTaskEvent());
                }

                @Override
                public void onError(Exception e) {
                    DLog.log("m3u8 parse failed: " + url + " " + e);
                    // The parser runs on the thread started below, so the toast is posted to the
                    // UI thread.
                    UIHandlerUtils.getInstance().post(() -> CommonToast.showToast(R.string.download_add_failed));
                }
            };
            // the thread holds the listener, which the parser keeps only weakly
            new Thread(() -> new M3U8DownloadParser().start(url, 20, 4, new WeakReference<>(listener))).start();
            return -1;
        }
        String path = new File(BaseConst.getDownloadPath(), fileName).getPath();
        // create() gives the task id that deleteTask, pauseTask, startTask and restartTask take.
        return Aria.download(this).load(url).setFilePath(path).setExtendField(extra)
                .ignoreFilePathOccupy().create();
    }

    /** Page (from 1) of all tasks, newest first as Aria keeps them; null when there are none. */
    public List<DownloadEntity> getTaskList(int page, int size) {
        return Aria.download(this).getTaskList(page, size);
    }

    public List<DownloadEntity> getDownloadedList(int page, int size) {
        List<DownloadEntity> list = Aria.download(this).getAllCompleteTask(page, size);
        // Unlike getTaskList, this never returns null: with no completed tasks the caller gets an
        // empty list.
        return list == null ? new ArrayList<>() : list;
    }

    public DownloadEntity getDownloadEntity(String url) {
        // A null url returns null without asking Aria.
        return url == null ? null : Aria.download(this).getFirstDownloadEntity(url);
    }

    /** Removes the task and its file. */
    public void deleteTask(long id) {
        Aria.download(this).load(id).cancel(true);
    }

    public void pauseTask(long id) {
        Aria.download(this).load(id).stop();
    }

    public void startTask(long id) {
        Aria.download(this).load(id).resume();
    }

    /**
     * Runs the task again from the start. Aria's own reStart cancels the task and then cannot start
     * it (its loader stays cancelled), so the record and file go here and the link is added anew.
     */
    public void restartTask(long id) {
        DownloadEntity entity = Aria.download(this).getDownloadEntity(id);
        DeleteDRecord.getInstance().deleteRecord(entity, true, true);
        // The new task keeps the old url, file name and extend field (getStr reads what
        // setExtendField stored), but it is a fresh creation, so a caller holding the old id must
        // look the task up again.
        addDownloadTask(entity.getUrl(), entity.getFileName(), entity.getStr());
    }

    public void pauseAll() {
        Aria.download(this).stopAllTask();
    }

    public void resumeAll() {
        Aria.download(this).resumeAllTask();
    }

    public void addOnTaskChangedListener(OnTaskChangedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnTaskChangedListener(OnTaskChangedListener listener) {
        listeners.remove(listener);
    }

    void onTaskChanged(AriaTaskStatus status, DownloadTask task) {
        // Listeners run in the order they were added, on the thread that delivers the Aria event.
        for (OnTaskChangedListener listener : listeners) {
            listener.onTaskStatusChanged(status, task);
        }
    }
}
