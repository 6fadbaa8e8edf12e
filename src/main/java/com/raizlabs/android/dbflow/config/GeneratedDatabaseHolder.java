/*
 * Fills the holder DBFlow reads at start. The Date type converter goes into the shared map first,
 * then each database definition is built with this holder passed in.
 */
package com.raizlabs.android.dbflow.config;

import com.galvivo.db.AppDataBase_Database;
import com.galvivo.download.db.XDownloadDb_Database;
import com.galvivo.richeditor.editordb.EditDataBase_Database;
import com.raizlabs.android.dbflow.converter.DateConverter;

import java.util.Date;

/**
 * The app's database holder, which DBFlow's processor would generate and FlowManager.init loads by
 * this name: the Date converter and the app's three databases.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

    public GeneratedDatabaseHolder() {
        typeConverters.put(Date.class, new DateConverter());
        new AppDataBase_Database(this);
        new EditDataBase_Database(this);
        new XDownloadDb_Database(this);
    }
}
