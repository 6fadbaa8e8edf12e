/*
 * Maps WebFavorite objects to and from the `WebFavorite` SQLite table for DBFlow. The table has an
 * auto-increment `id`, three text columns for the site's URL, name and icon, and `addTime` stored
 * as a Long. Statements and ContentValues are filled in the column order of the SQL strings at the
 * end of the class, so adding or moving a column means editing the Property fields, the bind
 * methods, loadFromCursor and those strings together. After an insert, the saver writes the
 * generated id back into the model through updateAutoIncrement.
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

public final class WebFavorite_Table extends ModelAdapter<WebFavorite> {
  public static final Property<Integer> ID = new Property<Integer>(WebFavorite.class, "id");

  public static final Property<String> SITE_URL = new Property<String>(WebFavorite.class, "siteUrl");

  public static final Property<String> SITE_NAME = new Property<String>(WebFavorite.class, "siteName");

  public static final Property<String> SITE_ICON = new Property<String>(WebFavorite.class, "siteIcon");

  /**
   * The getter looks up this adapter through FlowManager to reach its instance DateConverter. The
   * static property cannot hold that converter itself.
   */
  public static final TypeConvertedProperty<Long, Date> ADD_TIME = new TypeConvertedProperty<Long, Date>(WebFavorite.class, "addTime", true,
      new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          // The cast depends on FlowManager returning this adapter class for WebFavorite.
          WebFavorite_Table adapter = (WebFavorite_Table) FlowManager.getInstanceAdapter(modelClass);
          return adapter.dateConverter;
        }
      });

  /**
   * Kept in the same order as the columns of the creation and compiled-insert queries.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID,SITE_URL,SITE_NAME,SITE_ICON,ADD_TIME};

  private final DateConverter dateConverter;

  public WebFavorite_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // Reads the Date converter from the holder, which is assumed to be a DateConverter. It handles
    // every addTime read and write.
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<WebFavorite> getModelClass() {
    return WebFavorite.class;
  }

  @Override
  public final String getTableName() {
    return "`WebFavorite`";
  }

  @Override
  public final WebFavorite newInstance() {
    return new WebFavorite();
  }

  @Override
  public final Property getProperty(String columnName) {
    // A bare name gets backticks added, so "siteUrl" and "`siteUrl`" both return SITE_URL. Unknown
    // names throw IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return ID;
      }
      case "`siteUrl`": {
        return SITE_URL;
      }
      case "`siteName`": {
        return SITE_NAME;
      }
      case "`siteIcon`": {
        return SITE_ICON;
      }
      case "`addTime`": {
        return ADD_TIME;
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
  public final void bindToStatement(DatabaseStatement statement, WebFavorite model) {
    // The id fills slot 1 of the five placeholders in getCompiledStatementQuery. Passing start 1
    // then shifts the remaining four fields to slots 2 through 5.
    statement.bindLong(1, (long) model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, WebFavorite model,
                                          int start) {
    // Slots are start plus 1 to 4. With start 0 they match the four placeholders of
    // getInsertStatementQuery, which leaves out `id`.
    statement.bindStringOrNull(start + 1, model.getSiteUrl());
    statement.bindStringOrNull(start + 2, model.getSiteName());
    statement.bindStringOrNull(start + 3, model.getSiteIcon());
    // A null addTime binds SQL NULL instead of being passed to the converter.
    statement.bindNumberOrNull(start + 4, model.getAddTime() != null ? dateConverter.getDBValue(model.getAddTime()) : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, WebFavorite model) {
    // The id is bound both in the SET list and, at slot 6, in the WHERE clause, so the update
    // targets the model's own row.
    statement.bindLong(1, (long) model.getId());
    statement.bindStringOrNull(2, model.getSiteUrl());
    statement.bindStringOrNull(3, model.getSiteName());
    statement.bindStringOrNull(4, model.getSiteIcon());
    statement.bindNumberOrNull(5, model.getAddTime() != null ? dateConverter.getDBValue(model.getAddTime()) : null);
    statement.bindLong(6, (long) model.getId());
  }

  @Override
  public final void bindToContentValues(ContentValues values, WebFavorite model) {
    // Adds `id` first, then reuses the insert values for the remaining four columns.
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, WebFavorite model) {
    values.put("`siteUrl`", model.getSiteUrl());
    values.put("`siteName`", model.getSiteName());
    values.put("`siteIcon`", model.getSiteIcon());
    values.put("`addTime`", model.getAddTime() != null ? dateConverter.getDBValue(model.getAddTime()) : null);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, WebFavorite model) {
    statement.bindLong(1, (long) model.getId());
  }

  @Override
  public final void updateAutoIncrement(WebFavorite model, Number id) {
    // The generated key arrives as a Number and is narrowed to int with intValue.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(WebFavorite model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, WebFavorite model) {
    model.setId(cursor.getIntOrDefault("id"));
    model.setSiteUrl(cursor.getStringOrDefault("siteUrl"));
    model.setSiteName(cursor.getStringOrDefault("siteName"));
    model.setSiteIcon(cursor.getStringOrDefault("siteIcon"));
    int index_AddTime;
    // The index is -1 if the cursor does not include `addTime`. Both that and a SQL NULL fall into
    // the else branch, which passes null through the converter.
    index_AddTime = cursor.getColumnIndex("addTime");
    if(index_AddTime != -1 && !cursor.isNull(index_AddTime)) {
      model.setAddTime(this.dateConverter.getModelValue(cursor.getLong(index_AddTime)));
    } else {
      model.setAddTime(this.dateConverter.getModelValue((Long)null));
    }
  }

  @Override
  public final boolean exists(WebFavorite model, DatabaseWrapper wrapper) {
    // The query runs only for ids above 0. An id of 0 or less is reported as not existing.
    return model.getId() > 0 && SQLite.selectCountOf()
        .from(WebFavorite.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(WebFavorite model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The primary key is only `id`, so delete, update and exists all match rows by id alone.
    clause.and(ID.eq((int)model.getId()));
    return clause;
  }

  @Override
  public final ModelSaver<WebFavorite> createSingleModelSaver() {
    // The auto-increment saver relies on getAutoIncrementingId and updateAutoIncrement to store
    // the generated key after insert.
    return new AutoIncrementModelSaver<WebFavorite>();
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `WebFavorite`(`id`,`siteUrl`,`siteName`,`siteIcon`,`addTime`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // `addTime` is INTEGER because the DateConverter stores a Date as a Long.
    return "CREATE TABLE IF NOT EXISTS `WebFavorite`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `siteUrl` TEXT, `siteName` TEXT, `siteIcon` TEXT, `addTime` INTEGER)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `WebFavorite`(`siteUrl`,`siteName`,`siteIcon`,`addTime`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The first and last placeholders both take the id, bound at slots 1 and 6 by
    // bindToUpdateStatement.
    return "UPDATE `WebFavorite` SET `id`=?,`siteUrl`=?,`siteName`=?,`siteIcon`=?,`addTime`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `WebFavorite` WHERE `id`=?";
  }
}
