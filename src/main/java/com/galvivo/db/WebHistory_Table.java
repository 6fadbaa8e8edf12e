/*
 * Maps WebHistory objects to and from the `WebHistory` SQLite table for DBFlow. It supplies the
 * table's SQL text, binds model fields to statement placeholders or ContentValues in a fixed
 * column order, and fills models back from cursor rows. The id column is autoincrement, so plain
 * inserts leave it out, while the compiled insert, update and delete paths bind it explicitly. The
 * addTime Date is stored as an INTEGER through a DateConverter taken from the DatabaseHolder in
 * the constructor, and the static ADD_TIME property reaches that same converter later by looking
 * up the registered adapter instance.
 */
package com.galvivo.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;

public final class WebHistory_Table extends ModelAdapter<WebHistory> {
    /**
     * Typed column handles for building queries; each name must match a column in
     * getCreationQuery.
     */
    public static final Property<Integer> ID = new Property<>(WebHistory.class, "id");
    public static final Property<String> SITE_URL = new Property<>(WebHistory.class, "siteUrl");
    public static final Property<String> SITE_NAME = new Property<>(WebHistory.class, "siteName");
    public static final Property<String> SITE_ICON = new Property<>(WebHistory.class, "siteIcon");
    public static final TypeConvertedProperty<Long, Date> ADD_TIME;
    public static final IProperty[] ALL_COLUMN_PROPERTIES;
    /**
     * The one converter used by every bind and load path and by ADD_TIME's getter; it is set once
     * in the constructor.
     */
    private final DateConverter global_typeConverterDateConverter;

    public WebHistory_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // The cast holds only if the holder registers a DateConverter for Date; any other
        // converter type fails here with ClassCastException.
        this.global_typeConverterDateConverter = (DateConverter)holder.getTypeConverterForClass(Date.class);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, WebHistory model) {
        values.put("`siteUrl`", model.getSiteUrl());
        values.put("`siteName`", model.getSiteName());
        values.put("`siteIcon`", model.getSiteIcon());
        Long referencedValue;
        // A null addTime is stored as SQL NULL and is not passed to the converter.
        if (model.getAddTime() != null) {
            referencedValue = this.global_typeConverterDateConverter.getDBValue(model.getAddTime());
        } else {
            referencedValue = null;
        }
        values.put("`addTime`", referencedValue);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, WebHistory model) {
        // Positions follow getUpdateStatementQuery: 1 is SET id, 2 to 5 are the other columns, and
        // 6 is the WHERE id, so the row is matched by the model's current id.
        statement.bindLong(1, model.getId());
        statement.bindStringOrNull(2, model.getSiteUrl());
        statement.bindStringOrNull(3, model.getSiteName());
        statement.bindStringOrNull(4, model.getSiteIcon());
        statement.bindNumberOrNull(5, model.getAddTime() != null ? this.global_typeConverterDateConverter.getDBValue(model.getAddTime()) : null);
        statement.bindLong(6, model.getId());
    }

    @Override
    public final ModelSaver<WebHistory> createSingleModelSaver() {
        // After an insert, this saver writes the generated key back through updateAutoIncrement.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<WebHistory> getModelClass() {
        return WebHistory.class;
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded wraps a bare name in backticks, so "siteUrl" and "`siteUrl`" both resolve
        // to SITE_URL; any other name falls through to the exception.
        String columnName2 = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName2) {
            case "`addTime`":
                return ADD_TIME;
            case "`siteName`":
                return SITE_NAME;
            case "`siteUrl`":
                return SITE_URL;
            case "`siteIcon`":
                return SITE_ICON;
            case "`id`":
                return ID;
        }
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }

    @Override
    public final void updateAutoIncrement(WebHistory model, Number id) {
        // The row id returned by the database is narrowed to int with intValue.
        model.setId(id.intValue());
    }

    @Override
    public final WebHistory newInstance() {
        return new WebHistory();
    }

    @Override
    public final Number getAutoIncrementingId(WebHistory model) {
        return Integer.valueOf(model.getId());
    }

    @Override
    public final void bindToContentValues(ContentValues values, WebHistory model) {
        values.put("`id`", Integer.valueOf(model.getId()));
        this.bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, WebHistory model, int start) {
        // Placeholders are offset by start. With start 0 they are 1 to 4, matching
        // getInsertStatementQuery; with start 1, from bindToStatement, they are 2 to 5, after the
        // id.
        statement.bindStringOrNull(start + 1, model.getSiteUrl());
        statement.bindStringOrNull(start + 2, model.getSiteName());
        statement.bindStringOrNull(start + 3, model.getSiteIcon());
        statement.bindNumberOrNull(start + 4, model.getAddTime() != null ? this.global_typeConverterDateConverter.getDBValue(model.getAddTime()) : null);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, WebHistory model) {
        statement.bindLong(1, model.getId());
        // Binds id at 1 and shifts the other columns by one to fill the five placeholders of
        // getCompiledStatementQuery.
        this.bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(WebHistory model) {
        OperatorGroup op = OperatorGroup.clause();
        op.and(ID.eq(Integer.valueOf(model.getId())));
        return op;
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, WebHistory model) {
        // Fills the only placeholder of getDeleteStatementQuery.
        statement.bindLong(1, model.getId());
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, WebHistory model) {
        // Columns are read by name, so a cursor from a partial projection still loads; an absent
        // column gets the cursor's default value.
        model.setId(cursor.getIntOrDefault("id"));
        model.setSiteUrl(cursor.getStringOrDefault("siteUrl"));
        model.setSiteName(cursor.getStringOrDefault("siteName"));
        model.setSiteIcon(cursor.getStringOrDefault("siteIcon"));
        // A result of -1 means the cursor has no addTime column; that case and a NULL value both
        // reach the converter as null.
        int columnIndex = cursor.getColumnIndex("addTime");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.setAddTime(this.global_typeConverterDateConverter.getModelValue(Long.valueOf(cursor.getLong(columnIndex))));
        } else {
            model.setAddTime(this.global_typeConverterDateConverter.getModelValue(null));
        }

    }

    @Override
    public final boolean exists(WebHistory model, DatabaseWrapper wrapper) {
        // An id of 0 or less returns false without running a query, so unsaved models count as
        // new.
        return model.getId() > 0 && SQLite.selectCountOf().from(WebHistory.class).where(this.getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `WebHistory`(`id`,`siteUrl`,`siteName`,`siteIcon`,`addTime`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS lets the statement run on every open without failing on an existing table.
        return "CREATE TABLE IF NOT EXISTS `WebHistory`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `siteUrl` TEXT, `siteName` TEXT, `siteIcon` TEXT, `addTime` INTEGER)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `WebHistory` WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `WebHistory`(`siteUrl`,`siteName`,`siteIcon`,`addTime`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getTableName() {
        return "`WebHistory`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `WebHistory` SET `id`=?,`siteUrl`=?,`siteName`=?,`siteIcon`=?,`addTime`=? WHERE `id`=?";
    }

    static {
        // The true flag and the getter let this property convert Date values in queries. The
        // getter fetches the adapter FlowManager has registered for the model class and reads its
        // converter, because a static field cannot see the instance field.
        ADD_TIME = new TypeConvertedProperty<>(WebHistory.class, "addTime", true, new TypeConvertedProperty.TypeConverterGetter() {
            @Override
            public TypeConverter getTypeConverter(Class<?> modelClass) {
                return ((WebHistory_Table) FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
            }
        });
        // Same order as the table's columns.
        ALL_COLUMN_PROPERTIES = new IProperty[]{ID, SITE_URL, SITE_NAME, SITE_ICON, ADD_TIME};
    }
}
