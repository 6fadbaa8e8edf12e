/*
 * Maps XFileIndex objects to and from the SQLite table `XFileIndex` for DBFlow. The static
 * Property fields name each column for typed queries. The binding methods copy model fields into
 * ContentValues or prepared-statement slots in exactly the column order of the matching SQL
 * strings below, and loadFromCursor reverses that mapping when rows are read. Inserts leave out
 * `id` so SQLite assigns it; the new row id comes back through updateAutoIncrement, and later
 * updates, deletes and exists checks all key on that id.
 */
package com.galvivo.files.filedb;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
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

public final class XFileIndex_Table extends ModelAdapter<XFileIndex> {
  public static final Property<Integer> id = new Property<Integer>(XFileIndex.class, "id");
  public static final Property<String> path = new Property<String>(XFileIndex.class, "path");
  public static final Property<String> name = new Property<String>(XFileIndex.class, "name");
  public static final Property<Long> fileSize = new Property<Long>(XFileIndex.class, "fileSize");
  public static final Property<Long> fileType = new Property<Long>(XFileIndex.class, "fileType");
  public static final Property<Long> lastModified = new Property<Long>(XFileIndex.class, "lastModified");
  /**
   * Column order here matches the creation query; getAllColumnProperties hands out this same
   * shared array rather than a copy.
   */
  public static final IProperty[] getAllColumnProperties = {id,path,name,fileSize,fileType,lastModified};

  public XFileIndex_Table(DatabaseDefinition holder) {
    super(holder);

  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, XFileIndex model) {
    // The OrDefault reads fall back to a default when the column is missing from the cursor or
    // NULL, so rows still load from a partial projection.
    int index_id = cursor.getIntOrDefault("id");
    model.setId(index_id);
    model.setPath(cursor.getStringOrDefault("path"));
    model.setName(cursor.getStringOrDefault("name"));
    model.setFileSize(cursor.getLongOrDefault("fileSize"));
    model.setFileType(cursor.getLongOrDefault("fileType"));
    model.setLastModified(cursor.getLongOrDefault("lastModified"));
  }

  @Override
  public final Number getAutoIncrementingId(XFileIndex model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final void bindToContentValues(ContentValues values, XFileIndex model) {
    // The full binding puts `id` first and reuses bindToInsertValues for the other five columns,
    // so both paths stay in step.
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, XFileIndex model) {
    values.put("`path`", model.getPath());
    values.put("`name`", model.getName());
    values.put("`fileSize`", model.getFileSize());
    values.put("`fileType`", model.getFileType());
    values.put("`lastModified`", model.getLastModified());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, XFileIndex model,
      int start) {
    // Positions are offset by start. With start 0, path lands on placeholder 1 of the five-slot
    // insert query. With start 1, it lands on placeholder 2 of the six-slot compiled query, whose
    // slot 1 holds id.
    statement.bindStringOrNull(1 + start, model.getPath());
    statement.bindStringOrNull(2 + start, model.getName());
    statement.bindLong(3 + start, model.getFileSize());
    statement.bindLong(4 + start, model.getFileType());
    statement.bindLong(5 + start, model.getLastModified());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, XFileIndex model) {
    // Slot 1 of the compiled insert is `id`, so the shared insert binding is shifted by one.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, XFileIndex model) {
    // There are seven placeholders: slots 1 to 6 follow the SET list and slot 7 is the WHERE `id`,
    // so id is bound twice. A model with id 42 rewrites row 42, and that row keeps id 42.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getPath());
    statement.bindStringOrNull(3, model.getName());
    statement.bindLong(4, model.getFileSize());
    statement.bindLong(5, model.getFileType());
    statement.bindLong(6, model.getLastModified());
    statement.bindLong(7, model.getId());
  }

  @Override
  public final boolean exists(XFileIndex model, DatabaseWrapper wrapper) {
    // An id of 0 or less means the model was never inserted, so it counts as absent without
    // running the COUNT query.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(XFileIndex.class).where(getPrimaryConditionClause(model)).hasData(wrapper);}

  @Override
  public final OperatorGroup getPrimaryConditionClause(XFileIndex model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded wraps a bare name in backticks, so both "path" and "`path`" match here; any
    // other column name throws.
    switch (QueryBuilder.quoteIfNeeded(name)) {
      case "`id`": {
        return id;
      }
      case "`path`": {
        return path;
      }
      case "`name`": {
        // The table prefix is needed because the parameter called name shadows the static field of
        // the same name.
        return XFileIndex_Table.name;
      }
      case "`fileSize`": {
        return fileSize;
      }
      case "`fileType`": {
        return fileType;
      }
      case "`lastModified`": {
        return lastModified;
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
    return "`XFileIndex`";
  }

  @Override
  public final Class<XFileIndex> getModelClass() {
    return XFileIndex.class;
  }

  @Override
  public final ModelSaver<XFileIndex> createSingleModelSaver() {
    // This saver writes back the id SQLite assigns on insert by calling updateAutoIncrement.
    return new AutoIncrementModelSaver<XFileIndex>();
  }

  @Override
  public final void updateAutoIncrement(XFileIndex model, Number id) {
    // Receives the row id produced by the insert and narrows it to the model's int id.
    model.setId(id.intValue());
  }

  @Override
  public final XFileIndex newInstance() {
    return new XFileIndex();
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, XFileIndex model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `XFileIndex` SET `id`=?,`path`=?,`name`=?,`fileSize`=?,`fileType`=?,`lastModified`=? WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `XFileIndex`(`path`,`name`,`fileSize`,`fileType`,`lastModified`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `XFileIndex`(`id`,`path`,`name`,`fileSize`,`fileType`,`lastModified`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `XFileIndex` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes this harmless to run against an existing database, and AUTOINCREMENT
    // stops SQLite from reusing the ids of deleted rows.
    return "CREATE TABLE IF NOT EXISTS `XFileIndex`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `path` TEXT, `name` TEXT, `fileSize` INTEGER, `fileType` INTEGER, `lastModified` INTEGER)";
  }
}
