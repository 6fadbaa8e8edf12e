/*
 * Describes the DbMusicFav table to DBFlow: the column properties that DbMusicFavService uses in
 * where and order clauses, and how to create a model object.
 */
package com.galvivo.music.db;

import com.galvivo.files.filedb.XFileRecord_Table;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;

import java.util.Date;

/**
 * DBFlow adapter for the DbMusicFav table (favourite music files).
 */
public final class DbMusicFav_Table extends XFileRecord_Table<DbMusicFav> {

    public static final Property<String> PATH = new Property<>(DbMusicFav.class, "path");

    /**
     * Typed Long to Date for its type conversion; list() sorts by this column, newest first.
     */
    public static final TypeConvertedProperty<Long, Date> ADD_TIME = new TypeConvertedProperty<>(DbMusicFav.class, "addTime", true, null);

    public DbMusicFav_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        // Passes the table name, the "addTime" column name and all four columns to
        // XFileRecord_Table, in the order id, path, name, addTime.
        super(holder, databaseDefinition, "DbMusicFav", "addTime", new IProperty[] {
                new Property<Integer>(DbMusicFav.class, "id"), PATH, new Property<String>(DbMusicFav.class, "name"), ADD_TIME});
    }

    @Override
    public Class<DbMusicFav> getModelClass() {
        return DbMusicFav.class;
    }

    @Override
    public DbMusicFav newInstance() {
        return new DbMusicFav();
    }
}
