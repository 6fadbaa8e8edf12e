/*
 * Finds the current process name and caches it in a static field. It first asks ActivityManager
 * for the running processes and matches this pid. If that finds nothing, it reads
 * /proc/self/cmdline. A found name is reused, while an empty result is looked up again on the next
 * call.
 */
package com.galvivo.utils.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.galvivo.utils.io.IoUtil;

import java.io.FileInputStream;
import java.util.List;

public final class ProcessUtils {

    /**
     * Empty means not yet found. A null from both lookups also leaves TextUtils.isEmpty true, so
     * the lookup repeats.
     */
    private static String processName = "";


    public static String getProcessName(Context context) {
        if (TextUtils.isEmpty(processName)) {
            processName = findRunningProcessName(context);
            if (TextUtils.isEmpty(processName)) {
                processName = readProcessNameFromProc();
            }
        }
        return processName;
    }

    private static String findRunningProcessName(Context context) {
        if (null != context) {
            try {
                ActivityManager activityManagerService = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // Any exception here, including from a null list, ends in a null result through
                // the empty catch.
                final List<ActivityManager.RunningAppProcessInfo> processes = activityManagerService.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == Process.myPid()) {
                        return info.processName;
                    }
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    private static String readProcessNameFromProc() {
        FileInputStream fileInputStream = null;
        String processName = null;
        try {
            fileInputStream = new FileInputStream("/proc/self/cmdline");
            // At most 256 bytes are read, and the name ends at the first NUL separator.
            final byte[] processNameBytes = IoUtil.readBytes(fileInputStream, 256);
            processName = new String(processNameBytes, "UTF-8");
            final int nulIndex = processName.indexOf('\0');
            // Without a NUL, for example when the name fills the whole buffer, the full decoded
            // text is kept.
            if (nulIndex >= 0) {
                processName = processName.substring(0, nulIndex);
            }
            return processName;
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            // Closed on both success and failure.
            IoUtil.closeQuietly(fileInputStream);
        }
        return null;
    }
}
