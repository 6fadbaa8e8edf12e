/*
 * DBFlow database definition that wires the task table adapter and the group table adapter into
 * the holder, under the fixed name "XDownloadDb" and schema version 1.
 */
package com.galvivo.download.db;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * The download database (what DBFlow's processor generates for XDownloadDb): tasks and groups.
 */
public final class XDownloadDb_Database extends DatabaseDefinition {

    public XDownloadDb_Database(DatabaseHolder holder) {
        addModelAdapter(new AriaDownloadInfo_Table(this), holder);
        addModelAdapter(new XDownloadGroupInfo_Table(this), holder);
    }

    @Override
    public String getDatabaseName() {
        return "XDownloadDb";
    }

    @Override
    public int getDatabaseVersion() {
        return 1;
    }
}
