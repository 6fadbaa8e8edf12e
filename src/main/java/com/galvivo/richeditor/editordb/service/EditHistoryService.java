/*
 * Keeps a newest-first history of file paths in the EditHistory table. addHistory inserts a row
 * for a path or refreshes the existing one, then trims rows beyond the newest 200. removeHistory
 * deletes the row for a path. getAllHistory lists every row ordered by addTime descending. All
 * three are static and act directly on the database through DBFlow queries.
 */
package com.galvivo.richeditor.editordb.service;

import android.text.TextUtils;

import com.galvivo.richeditor.editordb.EditHistory;
import com.galvivo.richeditor.editordb.EditHistory_Table;
import com.galvivo.utils.utils.CollectionUtil;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.File;
import java.util.Date;
import java.util.List;

public class EditHistoryService {

    public static void addHistory(String path) {
        // A null path is ignored, so nothing is saved or trimmed.
        if (path == null) return;
        // Wrapping in File normalises the path string, and the same normalised form is used both
        // for the lookup and for what gets stored, so repeated adds of one file hit one row.
        File temp = new File(path);
        EditHistory editHistory = SQLite.select()
                .from(EditHistory.class).where(EditHistory_Table.PATH.eq(temp.getPath()))
                .querySingle();

        // No row for this path yet, so a new record is created and save will insert it.
        if (editHistory == null) {
            editHistory = new EditHistory();
        }

        // An empty path or name leaves any value already on a found row unchanged.
        if (!TextUtils.isEmpty(temp.getPath())) {
            editHistory.setPath(temp.getPath());
        }
        if (!TextUtils.isEmpty(temp.getName())) {
            editHistory.setName(temp.getName());
        }
        // Refreshing the time moves an existing entry to the front of the addTime-descending
        // order.
        editHistory.setAddTime(new Date());
        editHistory.save();

        //最多保存 200 条
        List<EditHistory> historyList = SQLite.select()
                .from(EditHistory.class)
                .orderBy(OrderBy.fromNameAlias(EditHistory_Table.ADD_TIME.getNameAlias()).descending())
                .offset(200)
                .limit(200)
                .queryList();

        // The query skips the 200 newest rows and returns up to the next 200, so each call deletes
        // at most 200 older rows; with 203 rows, the 3 oldest are deleted.
        if (!CollectionUtil.isEmpty(historyList)) {
            for (EditHistory history : historyList) {
                history.delete();
            }
        }
    }

    /**
     * Matches the path string exactly as passed, without the File normalisation addHistory
     * applies; querySingle removes only the first matching row.
     */
    public static void removeHistory(String path) {
        EditHistory editHistory = SQLite.select()
                .from(EditHistory.class).where(EditHistory_Table.PATH.eq(path))
                .querySingle();
        if (editHistory != null) {
            editHistory.delete();
        }
    }


    public static List<EditHistory> getAllHistory() {
        // Newest first by addTime, with no limit.
        return SQLite.select()
                .from(EditHistory.class)
                .orderBy(OrderBy.fromNameAlias(EditHistory_Table.ADD_TIME.getNameAlias()).descending())
                .queryList();
    }
}
