/*
 * Keeps a bounded list of visited paths. When the history setting is on, recordHistory updates or
 * creates the row for a path, stamps it with the current time, saves it, and then deletes rows
 * that fall past the newest 500 by date. hasHistory and removeHistory look rows up by the raw path
 * string, and listHistory returns all rows with no ordering.
 */
package com.galvivo.files.filedb.service;

import android.text.TextUtils;

import com.galvivo.files.filedb.XFileHistory;
import com.galvivo.files.filedb.XFileHistory_Table;
import com.galvivo.files.model.XFileSetting;
import com.galvivo.utils.utils.CollectionUtil;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.File;
import java.util.Date;
import java.util.List;

public class XFileHistoryService {

    public static void recordHistory(String path) {
        File file = new File(path);
        // Returns early when the setting reports history as disabled. The check runs before any
        // query, so nothing is written on that branch.
        if (!XFileSetting.getInstance().isHistoryEnabled()) {
            return;
        }
        XFileHistory record = SQLite.select()
                .from(XFileHistory.class)
                .where(XFileHistory_Table.pathProperty.eq(file.getPath())).querySingle();
        if (record == null) {
            // A path that was seen before reuses its row, so opening it again moves it to the
            // front by date and does not add a duplicate.
            record = new XFileHistory();
        }
        if (!TextUtils.isEmpty(file.getPath())) {
            record.setPath(file.getPath());
        }
        if (!TextUtils.isEmpty(file.getName())) {
            record.setName(file.getName());
        }
        record.setDate(new Date());
        // Saving must come before the trim query so the fresh date puts this row inside the kept
        // window.
        record.save();

        // Trim rows beyond the newest 500, so the entry just saved is kept
        List<XFileHistory> histories = SQLite.select()
                .from(XFileHistory.class)
                .orderBy(OrderBy.fromNameAlias(XFileHistory_Table.dateProperty.getNameAlias()).descending())
                .offset(500)
                .limit(500)
                .queryList();
        // For example, with 501 rows the query skips the 500 newest and returns the single oldest
        // row, which is deleted. Because the limit is also 500, one call removes at most 500
        // surplus rows.
        if (!CollectionUtil.isEmpty(histories)) {
            for (XFileHistory item : histories) {
                item.delete();
            }
        }
    }

    public static boolean hasHistory(String path) {
        XFileHistory record = SQLite.select()
                .from(XFileHistory.class)
                .where(XFileHistory_Table.pathProperty.eq(path)).querySingle();
        return record != null;
    }

    public static void removeHistory(String path) {
        XFileHistory record = SQLite.select()
                .from(XFileHistory.class)
                .where(XFileHistory_Table.pathProperty.eq(path)).querySingle();
        if (record != null) {
            record.delete();
        }
    }

    public static List<XFileHistory> listHistory() {
        return SQLite.select().from(XFileHistory.class).queryList();
    }
}
