/*
 * Describes the favourites table to DBFlow. It passes the table name, the stamp column "time" and
 * the column properties to XFileRecord_Table, which builds all the SQL from them.
 */
package com.galvivo.files.filedb;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * DBFlow adapter for the XFileFav table (favourites).
 */
public final class XFileFav_Table extends XFileRecord_Table<XFileFav> {

    public static final Property<String> pathProperty = new Property<>(XFileFav.class, "path");

    public XFileFav_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        // The id property must come first, because getPrimaryConditionClause in XFileRecord_Table
        // uses allColumns[0] as the key.
        super(holder, databaseDefinition, "XFileFav", "time", new IProperty[] {new Property<Integer>(XFileFav.class, "id"),
                pathProperty, new Property<String>(XFileFav.class, "name"), new Property<Long>(XFileFav.class, "time")});
    }

    @Override
    public Class<XFileFav> getModelClass() {
        return XFileFav.class;
    }

    @Override
    public XFileFav newInstance() {
        return new XFileFav();
    }
}
