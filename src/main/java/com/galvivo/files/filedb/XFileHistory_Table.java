/*
 * Describes the history table to DBFlow, with "date" as its stamp column, and leaves the SQL and
 * the binding to XFileRecord_Table.
 */
package com.galvivo.files.filedb;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * DBFlow adapter for the XFileHistory table (opened files).
 */
public final class XFileHistory_Table extends XFileRecord_Table<XFileHistory> {

    public static final Property<String> pathProperty = new Property<>(XFileHistory.class, "path");
    /**
     * These are the same objects placed in the column array below, so a query built with them
     * matches what getProperty returns.
     */
    public static final Property<Long> dateProperty = new Property<>(XFileHistory.class, "date");

    public XFileHistory_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        // As in every XFileRecord table, id comes first because getPrimaryConditionClause reads
        // allColumns[0].
        super(holder, databaseDefinition, "XFileHistory", "date", new IProperty[] {new Property<Integer>(XFileHistory.class, "id"),
                pathProperty, new Property<String>(XFileHistory.class, "name"), dateProperty});
    }

    @Override
    public Class<XFileHistory> getModelClass() {
        return XFileHistory.class;
    }

    @Override
    public XFileHistory newInstance() {
        return new XFileHistory();
    }
}
