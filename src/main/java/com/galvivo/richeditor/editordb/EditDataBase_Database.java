/*
 * A database definition that registers one table adapter, EditHistory_Table, with the holder.
 * DBFlow uses its name and version to open and upgrade the SQLite database.
 */
package com.galvivo.richeditor.editordb;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * The editor's database (what DBFlow's processor generates for EditDataBase): the edit history.
 */
public final class EditDataBase_Database extends DatabaseDefinition {

    public EditDataBase_Database(DatabaseHolder holder) {
        // Each table of this database has to be added here so DBFlow can reach it through the
        // holder.
        addModelAdapter(new EditHistory_Table(holder, this), holder);
    }

    @Override
    public String getDatabaseName() {
        // Changing this name opens a different database, and the stored history is left in the old
        // one.
        return "EditDataBase";
    }

    @Override
    public int getDatabaseVersion() {
        // SQLite upgrades run only when this number rises, so a schema change needs a higher
        // version.
        return 1;
    }
}
