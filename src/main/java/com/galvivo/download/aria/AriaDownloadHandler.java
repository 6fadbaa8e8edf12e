package com.galvivo.download.aria;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.AriaManager;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.arialyy.aria.util.DeleteDRecord;
import com.galvivo.utils.BaseConst;
import com.galvivo.utils.GlobalApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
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

    private static volatile AriaDownloadHandler instance;
    public AriaManager mAriaManager;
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

    /** Queues url into the download folder as fileName; extra is kept as the task's extend field. */
    public long addDownloadTask(String url, String fileName, String extra) {
        String path = new File(BaseConst.getDownloadPath(), fileName).getPath();
        return Aria.download(this).load(url).setFilePath(path).setExtendField(extra)
                .ignoreFilePathOccupy().create();
    }

    /** Page (from 1) of all tasks, newest first as Aria keeps them; null when there are none. */
    public List<DownloadEntity> getTaskList(int page, int size) {
        return Aria.download(this).getTaskList(page, size);
    }

    public List<DownloadEntity> getDownloadedList(int page, int size) {
        List<DownloadEntity> list = Aria.download(this).getAllCompleteTask(page, size);
        return list == null ? new ArrayList<>() : list;
    }

    public DownloadEntity getDownloadEntity(String url) {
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
        for (OnTaskChangedListener listener : listeners) {
            listener.onTaskStatusChanged(status, task);
        }
    }
}
