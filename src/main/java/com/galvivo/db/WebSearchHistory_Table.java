/*
 * Maps WebSearchHistory objects to and from the `WebSearchHistory` SQLite table for DBFlow. It
 * provides the create, insert, update and delete SQL, and binds keyword, engine and updateTime to
 * placeholders or ContentValues in the same order those statements list them. The autoincrement id
 * is left out of plain inserts, prepended for the compiled insert and full ContentValues, and used
 * as the WHERE key for update, delete and existence checks. The updateTime Date is saved as an
 * INTEGER by a DateConverter fetched from the DatabaseHolder, and the static UPDATE_TIME property
 * reaches that converter through the registered adapter.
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

public final class WebSearchHistory_Table extends ModelAdapter<WebSearchHistory> {
    /**
     * Query-building handles whose names must match the columns created in getCreationQuery.
     */
    public static final Property<Integer> ID = new Property<>(WebSearchHistory.class, "id");
    public static final Property<String> KEYWORD = new Property<>(WebSearchHistory.class, "keyword");

    public static final Property<String> ENGINE = new Property<>(WebSearchHistory.class, "engine");
    public static final TypeConvertedProperty<Long, Date> UPDATE_TIME;
    public static final IProperty[] ALL_COLUMN_PROPERTIES;
    /**
     * Set once in the constructor and shared by the bind and load methods and by UPDATE_TIME's
     * getter.
     */
    private final DateConverter global_typeConverterDateConverter;

    public WebSearchHistory_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // Fails with ClassCastException if the holder's converter for Date is not a DateConverter.
        this.global_typeConverterDateConverter =
                (DateConverter) holder.getTypeConverterForClass(Date.class);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, WebSearchHistory model) {
        // id is skipped so the autoincrement column assigns it.
        values.put("`keyword`", model.getKeyword());
        values.put("`engine`", model.getEngine());
        Long referencedValue;
        // A null updateTime becomes SQL NULL and never goes through the converter.
        if (model.getUpdateTime() != null) {
            referencedValue =
                    this.global_typeConverterDateConverter.getDBValue(model.getUpdateTime());
        } else {
            referencedValue = null;
        }
        values.put("`updateTime`", referencedValue);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, WebSearchHistory model) {
        // Matches getUpdateStatementQuery: 1 is SET id, 2 to 4 are keyword, engine and updateTime,
        // and 5 is the WHERE id.
        statement.bindLong(1, model.getId());
        statement.bindStringOrNull(2, model.getKeyword());
        statement.bindStringOrNull(3, model.getEngine());
        statement.bindNumberOrNull(4,
                model.getUpdateTime() != null ? this.global_typeConverterDateConverter.getDBValue(
                        model.getUpdateTime()) : null);
        statement.bindLong(5, model.getId());
    }

    @Override
    public final ModelSaver<WebSearchHistory> createSingleModelSaver() {
        // Writes the generated id back into the model through updateAutoIncrement once the insert
        // finishes.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<WebSearchHistory> getModelClass() {
        return WebSearchHistory.class;
    }

    @Override
    public final Property getProperty(String columnName) {
        // Names are backtick-quoted first, so "engine" and "`engine`" both match; unknown names
        // end in the exception.
        String columnName2 = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName2) {
            case "`engine`":
                return ENGINE;
            case "`keyword`":
                return KEYWORD;
            case "`updateTime`":
                return UPDATE_TIME;
            case "`id`":
                return ID;
        }
        throw new IllegalArgumentException(
                "Invalid column name passed. Ensure you are calling the correct table's column");
    }

    @Override
    public final void updateAutoIncrement(WebSearchHistory model, Number id) {
        // The generated row id is narrowed to int by intValue.
        model.setId(id.intValue());
    }

    @Override
    public final WebSearchHistory newInstance() {
        return new WebSearchHistory();
    }

    @Override
    public final Number getAutoIncrementingId(WebSearchHistory model) {
        return Integer.valueOf(model.getId());
    }

    @Override
    public final void bindToContentValues(ContentValues values, WebSearchHistory model) {
        // Puts id ahead of the insert values to form a complete row.
        values.put("`id`", Integer.valueOf(model.getId()));
        this.bindToInsertValues(values, model);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, WebSearchHistory model) {
        statement.bindLong(1, model.getId());
        // With start 1, keyword, engine and updateTime go to positions 2 to 4, after the id bound
        // at 1, filling the four placeholders of getCompiledStatementQuery.
        this.bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, WebSearchHistory model,
                                            int start) {
        // With start 0 the positions are 1 to 3, matching the three placeholders of
        // getInsertStatementQuery.
        statement.bindStringOrNull(start + 1, model.getKeyword());
        statement.bindStringOrNull(start + 2, model.getEngine());
        statement.bindNumberOrNull(start + 3,
                model.getUpdateTime() != null ? this.global_typeConverterDateConverter.getDBValue(
                        model.getUpdateTime()) : null);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(WebSearchHistory model) {
        OperatorGroup op = OperatorGroup.clause();
        op.and(ID.eq(Integer.valueOf(model.getId())));
        return op;
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement,
                                            WebSearchHistory model) {
        // The WHERE id is the only placeholder in getDeleteStatementQuery.
        statement.bindLong(1, model.getId());
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, WebSearchHistory model) {
        // Lookups are by column name, so missing columns in a partial projection fall back to the
        // cursor's default instead of failing.
        model.setId(cursor.getIntOrDefault("id"));
        model.setKeyword(cursor.getStringOrDefault("keyword"));
        model.setEngine(cursor.getStringOrDefault("engine"));
        // An index of -1 (no such column) and a NULL value are both handed to the converter as
        // null.
        int columnIndex = cursor.getColumnIndex("updateTime");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.setUpdateTime(
                    this.global_typeConverterDateConverter.getModelValue(Long.valueOf(cursor.getLong(columnIndex))));
        } else {
            model.setUpdateTime(this.global_typeConverterDateConverter.getModelValue(null));
        }

    }

    @Override
    public final boolean exists(WebSearchHistory model, DatabaseWrapper wrapper) {
        // Models with id 0 or below are reported as absent without a query; otherwise a count over
        // the primary-key clause decides.
        return model.getId() > 0 && SQLite.selectCountOf().from(
                WebSearchHistory.class).where(this.getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `WebSearchHistory`(`id`,`keyword`,`engine`,`updateTime`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS keeps the statement harmless when the table already exists.
        return "CREATE TABLE IF NOT EXISTS `WebSearchHistory`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `keyword` TEXT, `engine` TEXT, `updateTime` INTEGER)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `WebSearchHistory` WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `WebSearchHistory`(`keyword`,`engine`,`updateTime`) VALUES (?,?,?)";
    }

    @Override
    public final String getTableName() {
        return "`WebSearchHistory`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `WebSearchHistory` SET `id`=?,`keyword`=?,`engine`=?,`updateTime`=? WHERE `id`=?";
    }

    static {
        // The getter looks up the adapter FlowManager has registered for the model class and
        // returns its converter, so query values of type Date are converted with the same
        // DateConverter the instance uses.
        UPDATE_TIME = new TypeConvertedProperty<>(WebSearchHistory.class,
                "updateTime", true,
                new TypeConvertedProperty.TypeConverterGetter() {
                    @Override
                    public TypeConverter getTypeConverter(Class<?> modelClass) {
                        return ((WebSearchHistory_Table) FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
                    }
                });
        // Listed in the same order as the table's columns.
        ALL_COLUMN_PROPERTIES = new IProperty[]{ID, KEYWORD, ENGINE, UPDATE_TIME};
    }
}
