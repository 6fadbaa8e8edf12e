/*
 * Maps XKVCache objects to and from the `XKVCache` SQLite table for DBFlow: the column properties,
 * the SQL text for create, insert, update and delete, and the binders that fill each statement's
 * placeholders. Model fields map to columns as key→cacheKey, value→cacheValue, namespace→cacheExt
 * and expireTime→updateTime, and the Date is stored as an INTEGER through the DateConverter taken
 * from the database holder. The id column is auto-incremented, so a fresh insert leaves it out and
 * the saver writes the generated id back into the model.
 */
package com.galvivo.files.filedb;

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

public final class XKVCache_Table extends ModelAdapter<XKVCache> {

    /**
     * Companion property for each handled column.
     */
    public static final Property<Integer> idColumn = new Property<>(XKVCache.class, "id");

    /**
     * Companion property for each handled column.
     */
    public static final Property<String> cacheKeyColumn = new Property<>(XKVCache.class, "cacheKey");

    /**
     * Companion property for each handled column.
     */
    public static final Property<String> cacheValueColumn = new Property<>(XKVCache.class, "cacheValue");

    /**
     * Companion property for each handled column.
     */
    public static final Property<String> cacheExtColumn = new Property<>(XKVCache.class, "cacheExt");

    /**
     * Companion TypeConvertedProperty for each handled column involving a type converter.
     */
    public static final TypeConvertedProperty<Long, Date> updateTimeColumn = new TypeConvertedProperty<>(XKVCache.class, "updateTime", true,
            new TypeConvertedProperty.TypeConverterGetter() {
                // Resolves the converter lazily through the registered adapter for the model
                // class, so this property can only convert once an XKVCache_Table instance is
                // registered with FlowManager.
                @Override
                public TypeConverter getTypeConverter(Class<?> modelClass) {
                    XKVCache_Table adapter = (XKVCache_Table) FlowManager.getInstanceAdapter(modelClass);
                    return adapter.dateConverter;
                }
            });

    /**
     * Companion property array for each handled column.
     */
    public static final IProperty[] allColumns = new IProperty[] {idColumn, cacheKeyColumn, cacheValueColumn, cacheExtColumn, updateTimeColumn};
    /**
     * Shared by every binder and by loadFromCursor; a null expire time is bound as SQL NULL and is
     * never passed to the converter.
     */
    private final DateConverter dateConverter;

    public XKVCache_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // The cast assumes the holder registered a DateConverter for Date; any other converter
        // type fails here with ClassCastException when the adapter is built.
        dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, XKVCache model) {
        values.put("`cacheKey`", model.getKey());
        values.put("`cacheValue`", model.getValue());
        values.put("`cacheExt`", model.getNamespace());
        values.put("`updateTime`", model.getExpireTime() != null ? dateConverter.getDBValue(model.getExpireTime()) : null);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, XKVCache model) {
        // Slot 1 feeds `SET id=?` and slot 6 feeds `WHERE id=?`, matching the six placeholders of
        // getUpdateStatementQuery; both carry the same id, so an update never changes a row's key.
        statement.bindLong(1, model.getId());
        statement.bindStringOrNull(2, model.getKey());
        statement.bindStringOrNull(3, model.getValue());
        statement.bindStringOrNull(4, model.getNamespace());
        statement.bindNumberOrNull(5, model.getExpireTime() != null ? dateConverter.getDBValue(model.getExpireTime()) : null);
        statement.bindLong(6, model.getId());
    }

    @Override
    public final ModelSaver<XKVCache> createSingleModelSaver() {
        // On insert this saver takes the generated row id and hands it to updateAutoIncrement,
        // which stores it in the model.
        return new AutoIncrementModelSaver<XKVCache>();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return allColumns;
    }

    @Override
    public final Class<XKVCache> getModelClass() {
        return XKVCache.class;
    }

    @Override
    public final Property getProperty(String name) {
        // Quoting first lets both "id" and "`id`" find the same property. The name is mapped to an
        // index, and the index is then mapped to a property; an unknown name leaves the index at
        // -1 and ends in the exception below.
        final String columnName = QueryBuilder.quoteIfNeeded(name);
        int index = -1;
        switch (columnName) {
            case "`updateTime`":
                index = 4;
                break;
            case "`id`":
                index = 0;
                break;
            case "`cacheValue`":
                index = 2;
                break;
            case "`cacheExt`":
                index = 3;
                break;
            case "`cacheKey`":
                index = 1;
                break;
        }
        switch (index) {
            case 0:
                return idColumn;
            case 1:
                return cacheKeyColumn;
            case 2:
                return cacheValueColumn;
            case 3:
                return cacheExtColumn;
            case 4:
                return updateTimeColumn;
        }
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }

    @Override
    public final void updateAutoIncrement(XKVCache model, Number id) {
        // Narrows the Number with intValue, so an id above Integer.MAX_VALUE would wrap.
        model.setId(id.intValue());
    }

    @Override
    public final Number getAutoIncrementingId(XKVCache model) {
        return model.getId();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Five placeholders, with id first, filled by bindToStatement; this form can write an
        // explicit id.
        return "INSERT INTO `XKVCache`(`id`,`cacheKey`,`cacheValue`,`cacheExt`,`updateTime`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final XKVCache newInstance() {
        return new XKVCache();
    }

    @Override
    public final void bindToContentValues(ContentValues values, XKVCache model) {
        // Puts id first and then the four insert values, giving the full row.
        values.put("`id`", model.getId());
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, XKVCache model, int start) {
        // The start offset shifts all four slots: with 0 they fill the four placeholders of
        // getInsertStatementQuery, and with 1 (from bindToStatement) they take slots 2 to 5 after
        // the id.
        statement.bindStringOrNull(1 + start, model.getKey());
        statement.bindStringOrNull(2 + start, model.getValue());
        statement.bindStringOrNull(3 + start, model.getNamespace());
        statement.bindNumberOrNull(4 + start, model.getExpireTime() != null ? dateConverter.getDBValue(model.getExpireTime()) : null);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, XKVCache model) {
        statement.bindLong(1, model.getId());
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(XKVCache model) {
        OperatorGroup clause = OperatorGroup.clause();
        // The row is identified by id alone; exists and any delete or update use this single
        // equality.
        clause.and(idColumn.eq(model.getId()));
        return clause;
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `XKVCache`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `cacheKey` TEXT, `cacheValue` TEXT, `cacheExt` TEXT, `updateTime` INTEGER)";
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, XKVCache model) {
        // Fills the only placeholder of getDeleteStatementQuery.
        statement.bindLong(1, model.getId());
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `XKVCache` WHERE `id`=?";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, XKVCache model) {
        model.setId(cursor.getIntOrDefault("id"));
        model.setKey(cursor.getStringOrDefault("cacheKey"));
        model.setValue(cursor.getStringOrDefault("cacheValue"));
        model.setNamespace(cursor.getStringOrDefault("cacheExt"));
        // The updateTime column is looked up by index so that a cursor without it (-1) or with a
        // NULL value both give getModelValue(null) and do not throw.
        final int index_updateTime = cursor.getColumnIndex("updateTime");
        if (index_updateTime != -1 && !cursor.isNull(index_updateTime)) {
            model.setExpireTime(dateConverter.getModelValue(cursor.getLong(index_updateTime)));
        } else {
            model.setExpireTime(dateConverter.getModelValue(null));
        }
    }

    @Override
    public final boolean exists(XKVCache model, DatabaseWrapper wrapper) {
        // An id of zero or less returns false with no query, so a model that was never saved
        // counts as new without a database round trip.
        return model.getId() > 0 && SQLite.selectCountOf()
                .from(XKVCache.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `XKVCache`(`cacheKey`,`cacheValue`,`cacheExt`,`updateTime`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getTableName() {
        return "`XKVCache`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `XKVCache` SET `id`=?,`cacheKey`=?,`cacheValue`=?,`cacheExt`=?,`updateTime`=? WHERE `id`=?";
    }
}
