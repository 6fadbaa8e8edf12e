/*
 * Maps SearchRecord objects to and from the `SearchRecord` SQLite table for DBFlow. The model's
 * keyword is stored in column `key`, its count in `count`, and its search time as a Long in
 * `updateTime`. The static Property fields feed query building. The bind methods fill statements
 * and ContentValues in the column order of the SQL strings at the end of the class, so a column
 * change must be made in both places. Ids are auto-incremented, and the saver writes each
 * generated id back through updateAutoIncrement.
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

public final class SearchRecord_Table extends ModelAdapter<SearchRecord> {
  public static final Property<Integer> ID = new Property<Integer>(SearchRecord.class, "id");

  public static final Property<String> KEY = new Property<String>(SearchRecord.class, "key");

  public static final Property<Integer> COUNT = new Property<Integer>(SearchRecord.class, "count");

  /**
   * Column `updateTime` holds the model's search time. The converter is an instance field while
   * this property is static, so the getter fetches it from the adapter instance registered with
   * FlowManager when it is needed.
   */
  public static final TypeConvertedProperty<Long, Date> UPDATE_TIME = new TypeConvertedProperty<Long, Date>(SearchRecord.class, "updateTime", true,
      new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          // The cast holds only while FlowManager returns this adapter class for SearchRecord.
          SearchRecord_Table adapter = (SearchRecord_Table) FlowManager.getInstanceAdapter(modelClass);
          return adapter.dateConverter;
        }
      });

  /**
   * Kept in the same order as the columns in getCreationQuery and getCompiledStatementQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID,KEY,COUNT,UPDATE_TIME};

  private final DateConverter dateConverter;

  public SearchRecord_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // Takes the Date converter registered in the holder, which is assumed to be a DateConverter.
    // Every Date is written and read through it.
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<SearchRecord> getModelClass() {
    return SearchRecord.class;
  }

  @Override
  public final String getTableName() {
    return "`SearchRecord`";
  }

  @Override
  public final SearchRecord newInstance() {
    return new SearchRecord();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Backticks are added if absent, so both "key" and "`key`" return KEY. Any name that is not
    // one of the four columns throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return ID;
      }
      case "`key`": {
        return KEY;
      }
      case "`count`": {
        return COUNT;
      }
      case "`updateTime`": {
        return UPDATE_TIME;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, SearchRecord model) {
    // The compiled insert names the id first, so the id takes slot 1. With start 1 the other
    // fields then land on slots 2, 3 and 4, which covers all four placeholders.
    statement.bindLong(1, (long) model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, SearchRecord model,
                                          int start) {
    // Slots are offset by start. With start 0 the fields fill 1 to 3 of getInsertStatementQuery;
    // with start 1 they fill 2 to 4 of the compiled query.
    statement.bindStringOrNull(start + 1, model.getKeyword());
    statement.bindLong(start + 2, (long) model.getCount());
    // A null search time binds SQL NULL and skips the converter. Otherwise the Date is stored as
    // the converter's Long.
    statement.bindNumberOrNull(start + 3, model.getSearchTime() != null ? dateConverter.getDBValue(model.getSearchTime()) : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, SearchRecord model) {
    // The id is bound twice: once in the SET list here, and again at slot 5 for the WHERE clause.
    // The row is therefore matched and rewritten with the same id.
    statement.bindLong(1, (long) model.getId());
    statement.bindStringOrNull(2, model.getKeyword());
    statement.bindLong(3, (long) model.getCount());
    statement.bindNumberOrNull(4, model.getSearchTime() != null ? dateConverter.getDBValue(model.getSearchTime()) : null);
    statement.bindLong(5, (long) model.getId());
  }

  @Override
  public final void bindToContentValues(ContentValues values, SearchRecord model) {
    // Keys use the backtick-quoted column names, matching the SQL strings.
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, SearchRecord model) {
    values.put("`key`", model.getKeyword());
    values.put("`count`", model.getCount());
    values.put("`updateTime`", model.getSearchTime() != null ? dateConverter.getDBValue(model.getSearchTime()) : null);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, SearchRecord model) {
    statement.bindLong(1, (long) model.getId());
  }

  @Override
  public final void updateAutoIncrement(SearchRecord model, Number id) {
    // The generated id arrives as a Number and is narrowed with intValue. A value beyond int range
    // would not be kept as is.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(SearchRecord model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, SearchRecord model) {
    model.setId(cursor.getIntOrDefault("id"));
    // The model's keyword field is read from the column named `key`.
    model.setKeyword(cursor.getStringOrDefault("key"));
    model.setCount(cursor.getIntOrDefault("count", 0));
    int index_SearchTime;
    // The index is -1 when the cursor lacks the column. Both that case and a SQL NULL take the
    // else branch.
    index_SearchTime = cursor.getColumnIndex("updateTime");
    if(index_SearchTime != -1 && !cursor.isNull(index_SearchTime)) {
      model.setSearchTime(this.dateConverter.getModelValue(cursor.getLong(index_SearchTime)));
    } else {
      model.setSearchTime(this.dateConverter.getModelValue((Long)null));
    }
  }

  @Override
  public final boolean exists(SearchRecord model, DatabaseWrapper wrapper) {
    // An id of 0 or less is treated as not stored and returns false without querying. Otherwise a
    // count query on the id decides.
    return model.getId() > 0 && SQLite.selectCountOf()
        .from(SearchRecord.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(SearchRecord model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(ID.eq((int)model.getId()));
    return clause;
  }

  @Override
  public final ModelSaver<SearchRecord> createSingleModelSaver() {
    // The auto-increment saver relies on getAutoIncrementingId and updateAutoIncrement to copy the
    // new key back after an insert.
    return new AutoIncrementModelSaver<SearchRecord>();
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Includes `id`, unlike getInsertStatementQuery, and pairs with bindToStatement.
    return "INSERT INTO `SearchRecord`(`id`,`key`,`count`,`updateTime`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // `updateTime` is INTEGER because dates are stored as the converter's Long value.
    return "CREATE TABLE IF NOT EXISTS `SearchRecord`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `key` TEXT, `count` INTEGER, `updateTime` INTEGER)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `SearchRecord`(`key`,`count`,`updateTime`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `SearchRecord` SET `id`=?,`key`=?,`count`=?,`updateTime`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SearchRecord` WHERE `id`=?";
  }
}
