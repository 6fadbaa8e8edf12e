/*
 * DBFlow ModelAdapter that maps KeyValueCache to the KeyValueCache table. It supplies the SQL for
 * create, insert, update and delete, binds model fields to those statements' placeholders by
 * position, and fills models back from cursors. id is an AUTOINCREMENT primary key, so plain
 * inserts omit it and the generated id is written into the model through updateAutoIncrement.
 * updateTime is stored as an INTEGER through one shared DateConverter, both when binding and when
 * reading.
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

public final class KeyValueCache_Table extends ModelAdapter<KeyValueCache> {
  /**
   * Type Converters cached to prevent distinct instances from being created.
   * This also ensures that conversions among the same adapters are consistent.
   */
  private final DateConverter dateConverter;

  public static final Property<Integer> ID = new Property<Integer>(KeyValueCache.class, "id");

  public static final Property<String> CACHE_KEY = new Property<String>(KeyValueCache.class, "cacheKey");

  public static final Property<String> CACHE_VALUE = new Property<String>(KeyValueCache.class, "cacheValue");

  public static final Property<String> CACHE_EXT = new Property<String>(KeyValueCache.class, "cacheExt");

  /**
   * This property is typed Long in the database and Date in the model. The converter is fetched
   * through the getter because this static field exists before any adapter instance holds one.
   */
  public static final TypeConvertedProperty<Long, Date> UPDATE_TIME = new TypeConvertedProperty<Long, Date>(KeyValueCache.class, "updateTime", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          return ((KeyValueCache_Table) FlowManager.getInstanceAdapter(modelClass)).dateConverter;
        }
      });

  /**
   * Column order matches the table definition: id, cacheKey, cacheValue, cacheExt, updateTime.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID,CACHE_KEY,CACHE_VALUE,CACHE_EXT,UPDATE_TIME};

  public KeyValueCache_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // Read once from the holder; UPDATE_TIME's converter getter reads this same field through the
    // registered adapter instance.
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);

  }

  @Override
  public final Class<KeyValueCache> getModelClass() {
    return KeyValueCache.class;
  }

  @Override
  public final String getTableName() {
    return "`KeyValueCache`";
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded adds backticks, so both a bare and a backticked column name resolve here; any
    // other name throws IllegalArgumentException.
    String columnNameString = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnNameString) {
      case "`id`":{
        return ID;
      }
      case "`cacheKey`":{
        return CACHE_KEY;
      }
      case "`cacheValue`":{
        return CACHE_VALUE;
      }
      case "`cacheExt`":{
        return CACHE_EXT;
      }
      case "`updateTime`":{
        return UPDATE_TIME;
      }
      default:{
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, KeyValueCache model) {
    contentValues.put("`id`", model.getId());
    // id is put first, followed by the four non-id columns. These values therefore carry the key,
    // while bindToInsertValues alone leaves the key to AUTOINCREMENT.
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, KeyValueCache model) {
    contentValues.put("`cacheKey`", model.getCacheKey());
    contentValues.put("`cacheValue`", model.getCacheValue());
    contentValues.put("`cacheExt`", model.getCacheExt());
    contentValues.put("`updateTime`", model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, KeyValueCache model) {
    statement.bindLong(1, model.getId());
    // Passing start 1 shifts the insert fields to placeholders 2 to 5, after id at 1, matching the
    // five columns of getCompiledStatementQuery.
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, KeyValueCache model,
      int start) {
    // Indexes are start plus 1 to 4; with start 0 they fill the four placeholders of
    // getInsertStatementQuery.
    statement.bindStringOrNull(1 + start, model.getCacheKey());
    statement.bindStringOrNull(2 + start, model.getCacheValue());
    statement.bindStringOrNull(3 + start, model.getCacheExt());
    // A null updateTime is bound as SQL NULL and does not go through the converter.
    statement.bindNumberOrNull(4 + start, model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, KeyValueCache model) {
    // id is bound twice, at placeholder 1 for SET id and at placeholder 6 for the WHERE clause, so
    // the row is rewritten in place by its own key.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getCacheKey());
    statement.bindStringOrNull(3, model.getCacheValue());
    statement.bindStringOrNull(4, model.getCacheExt());
    statement.bindNumberOrNull(5, model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
    statement.bindLong(6, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, KeyValueCache model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `KeyValueCache`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `cacheKey` TEXT, `cacheValue` TEXT, `cacheExt` TEXT, `updateTime` INTEGER)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `KeyValueCache`(`cacheKey`,`cacheValue`,`cacheExt`,`updateTime`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `KeyValueCache`(`id`,`cacheKey`,`cacheValue`,`cacheExt`,`updateTime`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `KeyValueCache` SET `id`=?,`cacheKey`=?,`cacheValue`=?,`cacheExt`=?,`updateTime`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `KeyValueCache` WHERE `id`=?";
  }

  @Override
  public final ModelSaver<KeyValueCache> createSingleModelSaver() {
    // Works with updateAutoIncrement and getAutoIncrementingId below, which write and read the
    // model's id.
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final void updateAutoIncrement(KeyValueCache model, Number id) {
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(KeyValueCache model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final KeyValueCache newInstance() {
    return new KeyValueCache();
  }

  @Override
  public final boolean exists(KeyValueCache model, DatabaseWrapper wrapper) {
    // A model whose id is 0 or less counts as not stored without any query; otherwise a COUNT
    // query on the id decides.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(KeyValueCache.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(KeyValueCache model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(ID.eq(model.getId()));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, KeyValueCache model) {
    // The OrDefault cursor getters fall back to default values when a column is absent or NULL.
    model.setId(cursor.getIntOrDefault("id"));
    model.setCacheKey(cursor.getStringOrDefault("cacheKey"));
    model.setCacheValue(cursor.getStringOrDefault("cacheValue"));
    model.setCacheExt(cursor.getStringOrDefault("cacheExt"));
    // updateTime is read only when the column exists in the cursor (index not -1) and is not NULL;
    // otherwise null is passed to the converter.
    int index_updateTime= cursor.getColumnIndex("updateTime");
    if(index_updateTime != -1 && !cursor.isNull(index_updateTime)) {
          model.setUpdateTime(dateConverter.getModelValue((Long) cursor.getLong(index_updateTime)));
    } else {
          model.setUpdateTime(dateConverter.getModelValue(null));
    }
  }
}
