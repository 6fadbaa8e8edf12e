/*
 * Implements DBFlow's ModelAdapter once for all XFileRecord tables. A subclass passes the table
 * name, the stamp column name and the column properties, and every query string, statement binding
 * and cursor read here is built from them. The stamp goes through DBFlow's DateConverter in both
 * directions. Inserts leave id to SQLite's AUTOINCREMENT and write the new row id back into the
 * model, while update and delete find the row by id alone.
 */
package com.galvivo.files.filedb;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;

/**
 * DBFlow adapter shared by the XFileRecord tables: columns id, path, name and a time stamp column
 * (stored as epoch milliseconds), in that order.
 */
public abstract class XFileRecord_Table<T extends XFileRecord> extends ModelAdapter<T> {

    private final String table;
    private final String stampColumn;
    private final IProperty[] allColumns;
    private final DateConverter dateConverter;

    protected XFileRecord_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition, String table,
                      String stampColumn, IProperty[] allColumns) {
        super(databaseDefinition);
        // The name is stored with backticks, so every query built below quotes the table name.
        this.table = "`" + table + "`";
        this.stampColumn = stampColumn;
        this.allColumns = allColumns;
        dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
    }

    @Override
    public final String getTableName() {
        return table;
    }

    @Override
    public final Property getProperty(String name) {
        // The requested name is quoted first, so both "path" and "`path`" match a column's quoted
        // alias. An unknown name throws instead of returning null.
        String columnName = QueryBuilder.quoteIfNeeded(name);
        for (IProperty property : allColumns) {
            if (property.getNameAlias().getQuery().equals(columnName)) {
                return (Property) property;
            }
        }
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return allColumns;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, T model) {
        values.put("`path`", model.getPath());
        values.put("`name`", model.getName());
        // A null stamp gives a null value, so the row is stored with NULL in the stamp column.
        values.put("`" + stampColumn + "`", dateConverter.getDBValue(model.stamp));
    }

    @Override
    public final void bindToContentValues(ContentValues values, T model) {
        values.put("`id`", model.getId());
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, T model, int start) {
        // Placeholder numbers start after the offset. With start 0 they fill the three
        // placeholders of the insert query; with start 1 they fill placeholders 2 to 4 of the
        // compiled query, after id.
        statement.bindStringOrNull(1 + start, model.getPath());
        statement.bindStringOrNull(2 + start, model.getName());
        statement.bindNumberOrNull(3 + start, dateConverter.getDBValue(model.stamp));
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, T model) {
        // Binds id to placeholder 1 and the other three columns to 2, 3 and 4. This matches the
        // column order of getCompiledStatementQuery and the SET list of the update query.
        statement.bindLong(1, model.getId());
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, T model) {
        bindToStatement(statement, model);
        // Placeholder 5 is the WHERE id=? that follows the four SET values.
        statement.bindLong(5, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, T model) {
        statement.bindLong(1, model.getId());
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS " + table + "(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `path` TEXT, `name` TEXT, `"
                + stampColumn + "` INTEGER)";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO " + table + "(`path`,`name`,`" + stampColumn + "`) VALUES (?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO " + table + "(`id`,`path`,`name`,`" + stampColumn + "`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE " + table + " SET `id`=?,`path`=?,`name`=?,`" + stampColumn + "`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM " + table + " WHERE `id`=?";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, T model) {
        model.setId(cursor.getIntOrDefault("id"));
        model.setPath(cursor.getStringOrDefault("path"));
        model.setName(cursor.getStringOrDefault("name"));
        int index = cursor.getColumnIndex(stampColumn);
        // getColumnIndex returns -1 when the cursor has no stamp column. Both that case and a NULL
        // value leave the stamp null; otherwise the stored milliseconds are turned back into a
        // Date.
        model.stamp = index != -1 && !cursor.isNull(index) ? dateConverter.getModelValue(cursor.getLong(index)) : null;
    }

    @Override
    public final boolean exists(T model, DatabaseWrapper wrapper) {
        // An id of 0 or less means the model was never inserted, so no count query runs and the
        // model is reported as missing.
        return model.getId() > 0 && SQLite.selectCountOf()
                .from(getModelClass()).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(T model) {
        // Relies on every subclass listing the id property first in allColumns.
        return OperatorGroup.clause().and(((Property<Integer>) allColumns[0]).eq(model.getId()));
    }

    @Override
    public final ModelSaver<T> createSingleModelSaver() {
        // Works together with updateAutoIncrement, which stores the id SQLite assigned into the
        // model after an insert.
        return new AutoIncrementModelSaver<T>();
    }

    @Override
    public final void updateAutoIncrement(T model, Number id) {
        model.setId(id.intValue());
    }

    @Override
    public final Number getAutoIncrementingId(T model) {
        return model.getId();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }
}
