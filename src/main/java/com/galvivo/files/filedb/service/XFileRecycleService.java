/*
 * Records recycle-bin entries in the database. moveToRecycleBin saves a row holding the parent
 * directory, the file name, a generated key and the deletion time, and returns it so the caller
 * has the key. The other methods find a row by key, delete one row by origin directory, or delete
 * every row.
 */
package com.galvivo.files.filedb.service;

import com.galvivo.files.filedb.XFileRecycleBin;
import com.galvivo.files.filedb.XFileRecycleBin_Table;
import com.galvivo.utils.system.CommonUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.File;
import java.util.Date;

public class XFileRecycleService {

    public static XFileRecycleBin moveToRecycleBin(final String path) {
        File file = new File(path);
        String recyclerKey = CommonUtils.generateKey();
        XFileRecycleBin recycleBin = new XFileRecycleBin();

        if (file.getParentFile() != null) {
            recycleBin.setOriginPath(file.getParentFile().getPath());
        } else {
            // A path with no parent, such as "/" itself or a bare name, is stored with "/" as its
            // origin directory.
            recycleBin.setOriginPath("/");
        }
        recycleBin.setRecyclerKey(recyclerKey);
        recycleBin.setFileName(file.getName());
        recycleBin.setDelTime(new Date());

        recycleBin.save();

        return recycleBin;
    }

    public static XFileRecycleBin findRecycleBin(final String recycleKey) {
        // Returns null when no row has this key.
        return SQLite.select()
                .from(XFileRecycleBin.class)
                .where(XFileRecycleBin_Table.recyclerKey.eq(recycleKey)).querySingle();
    }

    public static void removeRecycleBin(final String path) {
        XFileRecycleBin recycleBin = SQLite.select()
                .from(XFileRecycleBin.class)
                .where(XFileRecycleBin_Table.originPath.eq(path)).querySingle();
        if (recycleBin != null) {
            recycleBin.delete();
        }
    }

    public static void clearRecycleBin() {
        // Deletes all recycle rows in a single statement without loading them.
        SQLite.delete().from(XFileRecycleBin.class).execute();
    }

}
