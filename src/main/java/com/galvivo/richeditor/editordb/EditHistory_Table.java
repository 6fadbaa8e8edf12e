/*
 * Maps EditHistory objects to and from the `EditHistory` SQLite table for DBFlow. It supplies the
 * table's SQL texts and binds model fields to statement placeholders or ContentValues for insert,
 * update, delete and full-row writes. It reads rows back from a cursor and builds the primary-key
 * condition used by exists. The Date field is stored as an INTEGER through the DateConverter taken
 * from the DatabaseHolder at construction. Bind positions must stay in step with the SQL strings,
 * so any column change has to be made in the queries, the bind methods and loadFromCursor
 * together.
 */
package com.galvivo.richeditor.editordb;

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

public final class EditHistory_Table extends ModelAdapter<EditHistory> {
  /**
   * Note: Retrieve an object relating to {@link EditHistory#id}. This is a primary key column.
   */
  public static final Property<Integer> ID = new Property<>(EditHistory.class, "id");

  /**
   * Typed column handles like this one are what query code such as EditHistoryService uses in
   * where and orderBy clauses.
   */
  public static final Property<String> PATH = new Property<>(EditHistory.class, "path");

  public static final Property<String> NAME = new Property<>(EditHistory.class, "name");

  /**
   * Note: Retrieve an object relating to {@link EditHistory#addTime}. This is a type-converted column.
   */
  public static final TypeConvertedProperty<Long, Date> ADD_TIME = new TypeConvertedProperty<>(EditHistory.class, "addTime", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    // Resolved lazily: looks up this adapter through FlowManager and hands back its dateConverter,
    // so ADD_TIME comparisons convert Date values the same way the bind methods do.
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      return ((EditHistory_Table)FlowManager.getInstanceAdapter(modelClass)).dateConverter;
    }
  });

  /**
   * Order matches the column order of the creation query: id, path, name, addTime.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID,PATH,NAME,ADD_TIME};

  /**
   * Turns Date into the Long stored in `addTime` and back; set once in the constructor and used by
   * every bind method and by loadFromCursor.
   */
  private final DateConverter dateConverter;

  public EditHistory_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // Takes whatever converter the holder registered for Date and casts it to DateConverter, so
    // the holder must supply that type.
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<EditHistory> getModelClass() {
    return EditHistory.class;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Leaves out `id` so SQLite's AUTOINCREMENT assigns it; bindToInsertStatement fills the three
   * placeholders starting after the given offset.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `EditHistory`(`path`,`name`,`addTime`) VALUES (?,?,?)";
  }


  @Override
  public final String getTableName() {
    return "`EditHistory`";
  }

  /**
   * Five placeholders: the four columns, then the id again for the WHERE clause, bound in that
   * order by bindToUpdateStatement.
   */
  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `EditHistory` SET `id`=?,`path`=?,`name`=?,`addTime`=? WHERE `id`=?";
  }


  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `EditHistory`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `path` TEXT, `name` TEXT, `addTime` INTEGER)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `EditHistory` WHERE `id`=?";
  }

  /**
   * Full-row insert that includes the id; bindToStatement fills its four placeholders.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `EditHistory`(`id`,`path`,`name`,`addTime`) VALUES (?,?,?,?)";
  }

  /**
   * Copies the id the database generated after an insert back into the model, so later update,
   * delete and exists calls target the right row.
   */
  @Override
  public final void updateAutoIncrement(EditHistory model, Number id) {
    model.setId(id.intValue());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, EditHistory model) {
    // Binds id at position 1, then reuses the insert binder with start 1 so path, name and addTime
    // land at 2, 3 and 4.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  /**
   * Positions are start+1 to start+3: with start 0 they match the three-placeholder insert query,
   * and with start 1 they follow the id in the compiled query.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, EditHistory model,
      int start) {
    statement.bindStringOrNull(start + 1, model.getPath());
    statement.bindStringOrNull(start + 2, model.getName());
    // A null addTime is bound as SQL NULL; otherwise the converter's Long value is bound.
    statement.bindNumberOrNull(start + 3, model.getAddTime() != null ? dateConverter.getDBValue(model.getAddTime()) : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, EditHistory model) {
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getPath());
    statement.bindStringOrNull(3, model.getName());
    statement.bindNumberOrNull(4, model.getAddTime() != null ? dateConverter.getDBValue(model.getAddTime()) : null);
    // Second binding of the id fills the WHERE `id`=? placeholder.
    statement.bindLong(5, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, EditHistory model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void bindToContentValues(ContentValues values, EditHistory model) {
    // Puts the id first, then delegates the remaining three columns so both ContentValues paths
    // share one definition.
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, EditHistory model) {
    values.put("`path`", model.getPath());
    values.put("`name`", model.getName());
    // Same null handling as the statement binders: NULL when no date is set.
    values.put("`addTime`", model.getAddTime() != null ? dateConverter.getDBValue(model.getAddTime()) : null);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, EditHistory model) {
    // id, path and name go through the cursor's OrDefault readers, so a missing or NULL column
    // yields that reader's default instead of an exception.
    model.setId(cursor.getIntOrDefault("id"));
    model.setPath(cursor.getStringOrDefault("path"));
    model.setName(cursor.getStringOrDefault("name"));
    // getColumnIndex returns -1 when the projection lacks addTime, which the next check tests
    // before reading.
    final int index_addTime = cursor.getColumnIndex("addTime");
    if(index_addTime != -1 && !cursor.isNull(index_addTime)) {
      model.setAddTime(dateConverter.getModelValue(cursor.getLong(index_addTime)));
    } else {
      // Both a missing column and a NULL value take this branch, passing null to the converter
      // instead of reading a long.
      model.setAddTime(dateConverter.getModelValue(null));
    }
  }

  @Override
  public final boolean exists(EditHistory model, DatabaseWrapper wrapper) {
    // A model with id 0 or less has never been inserted, so the count query is skipped and false
    // is returned.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(EditHistory.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * Row identity is the id alone; used by exists and by DBFlow's update and delete paths.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(EditHistory model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(ID.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final Number getAutoIncrementingId(EditHistory model) {
    return model.getId();
  }

  @Override
  public final EditHistory newInstance() {
    return new EditHistory();
  }

  /**
   * The auto-increment saver pairs with getAutoIncrementingColumnName and updateAutoIncrement so
   * inserted models receive their generated id.
   */
  @Override
  public final ModelSaver<EditHistory> createSingleModelSaver() {
    return new AutoIncrementModelSaver<EditHistory>();
  }

  @Override
  public final Property getProperty(String quoted) {
    // quoteIfNeeded adds backticks to a bare name, so "id" and "`id`" both match the quoted cases
    // below.
    switch (QueryBuilder.quoteIfNeeded(quoted)) {
      case "`id`" :  {
        return ID ;
      }
      case "`path`" :  {
        return PATH ;
      }
      case "`name`" :  {
        return NAME ;
      }
      case "`addTime`" :  {
        return ADD_TIME ;
      }
      // Any name that is not one of the four columns is rejected rather than returning null.
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
