/*
 * Maps XFileRecycleBin objects to and from the SQLite table `XFileRecycleBin` for DBFlow, using
 * the same binding pattern as the index table plus one converted column. The model keeps the
 * deletion time as a Date, and it is stored as an INTEGER through a DateConverter that the
 * constructor takes from the database holder. Every binding path converts the Date on the way out,
 * and loadFromCursor converts it back. A null date becomes SQL NULL without touching the
 * converter. SQLite assigns the row id on insert, and it is written back through
 * updateAutoIncrement.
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

public final class XFileRecycleBin_Table extends ModelAdapter<XFileRecycleBin> {
  public static final Property<Integer> id = new Property<Integer>(XFileRecycleBin.class, "id");
  public static final Property<String> originPath = new Property<String>(XFileRecycleBin.class, "originPath");
  public static final Property<String> recyclerKey = new Property<String>(XFileRecycleBin.class, "recyclerKey");
  public static final Property<String> fileName = new Property<String>(XFileRecycleBin.class, "fileName");
  /**
   * The converter is looked up lazily through the registered adapter instance, so queries built on
   * delTime convert Date values with the same converter the adapter uses.
   */
  public static final TypeConvertedProperty<Long, Date> delTime = new TypeConvertedProperty<Long, Date>(XFileRecycleBin.class, "delTime", true, new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(Class<?> modelClass) {
          return ((XFileRecycleBin_Table) FlowManager.getInstanceAdapter(modelClass)).dateConverter;
      }
  });
  public static final IProperty[] getAllColumnProperties = {id,originPath,recyclerKey,fileName,delTime};

  private final DateConverter dateConverter;

  /**
   * The holder must map Date to a DateConverter; any other converter type fails this cast when the
   * adapter is built.
   */
  public XFileRecycleBin_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    TypeConverter typeConverterForClass = holder.getTypeConverterForClass(Date.class);
    dateConverter = (DateConverter) typeConverterForClass;
  }

  @Override
  public final Number getAutoIncrementingId(XFileRecycleBin model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final void bindToContentValues(ContentValues values, XFileRecycleBin model) {
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, XFileRecycleBin model) {
    values.put("`originPath`", model.getOriginPath());
    values.put("`recyclerKey`", model.getRecyclerKey());
    values.put("`fileName`", model.getFileName());
    // A null date is stored as NULL. Otherwise DateConverter stores the time in milliseconds, so a
    // Date 1500 ms after the epoch becomes 1500.
    values.put("`delTime`", model.getDelTime() != null ? dateConverter.getDBValue(model.getDelTime()) : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, XFileRecycleBin model,
                                          int start) {
    // Four slots counted from start: start 0 fills placeholders 1 to 4 of the insert query, and
    // start 1 fills placeholders 2 to 5 of the compiled query, after id.
    statement.bindStringOrNull(1 + start, model.getOriginPath());
    statement.bindStringOrNull(2 + start, model.getRecyclerKey());
    statement.bindStringOrNull(3 + start, model.getFileName());
    statement.bindNumberOrNull(4 + start, model.getDelTime() != null ? dateConverter.getDBValue(model.getDelTime()) : null);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, XFileRecycleBin model) {
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, XFileRecycleBin model) {
    // There are six placeholders: 1 to 5 follow the SET list and 6 is the WHERE `id`, so the id is
    // bound in both places.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getOriginPath());
    statement.bindStringOrNull(3, model.getRecyclerKey());
    statement.bindStringOrNull(4, model.getFileName());
    statement.bindNumberOrNull(5, model.getDelTime() != null ? dateConverter.getDBValue(model.getDelTime()) : null);
    statement.bindLong(6, model.getId());
  }

  @Override
  public final boolean exists(XFileRecycleBin model, DatabaseWrapper wrapper) {
    // A non-positive id marks an unsaved model, so the COUNT query is skipped and false is
    // returned.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(XFileRecycleBin.class).where(getPrimaryConditionClause(model)).hasData(wrapper);}

  @Override
  public final OperatorGroup getPrimaryConditionClause(XFileRecycleBin model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final Property getProperty(String name) {
    // Bare and backticked names both match after quoting; unknown names throw.
    switch (QueryBuilder.quoteIfNeeded(name)) {
      case "`id`": {
        return id;
      }
      case "`originPath`": {
        return originPath;
      }
      case "`recyclerKey`": {
        return recyclerKey;
      }
      case "`fileName`": {
        return fileName;
      }
      case "`delTime`": {
        return delTime;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
}

  @Override
  public final IProperty[] getAllColumnProperties() {
    return getAllColumnProperties;
  }

  @Override
  public final String getTableName() {
    return "`XFileRecycleBin`";
  }

  @Override
  public final Class<XFileRecycleBin> getModelClass() {
    return XFileRecycleBin.class;
  }

  @Override
  public final ModelSaver<XFileRecycleBin> createSingleModelSaver() {
    return new AutoIncrementModelSaver<XFileRecycleBin>();
  }

  @Override
  public final void updateAutoIncrement(XFileRecycleBin model, Number id) {
    // Stores the id SQLite gave the new row, narrowed to an int.
    model.setId(id.intValue());
  }

  @Override
  public final XFileRecycleBin newInstance() {
    return new XFileRecycleBin();
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `XFileRecycleBin`(`originPath`,`recyclerKey`,`fileName`,`delTime`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `XFileRecycleBin`(`id`,`originPath`,`recyclerKey`,`fileName`,`delTime`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `XFileRecycleBin` WHERE `id`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `XFileRecycleBin` SET `id`=?,`originPath`=?,`recyclerKey`=?,`fileName`=?,`delTime`=? WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // delTime is declared INTEGER because it holds the converter's millisecond value.
    return "CREATE TABLE IF NOT EXISTS `XFileRecycleBin`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `originPath` TEXT, `recyclerKey` TEXT, `fileName` TEXT, `delTime` INTEGER)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, XFileRecycleBin model) {
    // The string and int columns use the OrDefault reads, which fall back to a default when the
    // column is missing or NULL.
    int index_id = cursor.getIntOrDefault("id");
    model.setId(index_id);
    model.setOriginPath(cursor.getStringOrDefault("originPath"));
    model.setRecyclerKey(cursor.getStringOrDefault("recyclerKey"));
    model.setFileName(cursor.getStringOrDefault("fileName"));
    int index_delTime = cursor.getColumnIndex("delTime");
    // getColumnIndex returns -1 when the cursor lacks the column. Either that or a NULL value
    // sends control to the else branch.
    if(index_delTime != -1 && !cursor.isNull(index_delTime)) {
      model.setDelTime(dateConverter.getModelValue(cursor.getLong(index_delTime)));
    } else {
      // The cast gives the null the converter's database type. DateConverter maps null to a null
      // Date, so the field is cleared rather than keeping an old value.
      model.setDelTime(dateConverter.getModelValue((Long) null));
    }
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, XFileRecycleBin model) {
    // Binds the single WHERE `id` placeholder of the delete query.
    statement.bindLong(1, model.getId());
  }
}
