/*
 * Maps AriaDownloadInfo to the SQLite table of the same name for DBFlow. It supplies the DDL, the
 * SQL for insert, update and delete, and binders that copy model getters into statement parameters
 * or ContentValues in a fixed column order. loadFromCursor reads rows back into a model. The
 * positional binders must stay in step with the column lists in the query strings, because
 * parameters are matched by index, not by name. The id column is autoincrement, so plain inserts
 * leave it out and the saver writes the new key back into the model.
 */
package com.galvivo.download.db;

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

public final class AriaDownloadInfo_Table extends ModelAdapter<AriaDownloadInfo> {

    /**
     * Typed column handles for building queries; each name must equal the column name in
     * getCreationQuery exactly.
     */
    public static final Property<Integer> ID = new Property(AriaDownloadInfo.class, "id");

    public static final Property<Integer> STATUS = new Property(AriaDownloadInfo.class, "status");

    public static final Property<Long> TOTAL_SIZE = new Property(AriaDownloadInfo.class, "totalSize");

    public static final Property<Long> DOWN_SIZE = new Property(AriaDownloadInfo.class, "downSize");

    public static final Property<String> NAME = new Property(AriaDownloadInfo.class, "name");

    public static final Property<String> DOWN_URL = new Property(AriaDownloadInfo.class, "downUrl");

    public static final Property<String> SAVE_PATH = new Property(AriaDownloadInfo.class, "savePath");

    public static final Property<String> SAVE_NAME = new Property(AriaDownloadInfo.class, "saveName");

    public static final Property<String> SOURCE = new Property(AriaDownloadInfo.class, "source");

    public static final Property<String> COVER = new Property(AriaDownloadInfo.class, "cover");

    public static final Property<String> BRIEF = new Property(AriaDownloadInfo.class, "brief");

    public static final Property<String> INFO = new Property(AriaDownloadInfo.class, "info");

    public static final Property<String> JSON = new Property(AriaDownloadInfo.class, "json");

    public static final Property<Long> UPDATE_TIME = new Property(AriaDownloadInfo.class, "updateTime");

    public static final Property<Long> ADD_TIME = new Property(AriaDownloadInfo.class, "addTime");

    /**
     * Listed in the table's column order and returned as-is by getAllColumnProperties, so every
     * caller gets this one static array.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID, STATUS, TOTAL_SIZE, DOWN_SIZE, NAME, DOWN_URL, SAVE_PATH, SAVE_NAME, SOURCE, COVER, BRIEF, INFO, JSON, UPDATE_TIME, ADD_TIME};

    @Override
    public final Class<AriaDownloadInfo> getModelClass() {
        return AriaDownloadInfo.class;
    }

    @Override
    public final String getTableName() {
        return "`AriaDownloadInfo`";
    }

    @Override
    public final Number getAutoIncrementingId(AriaDownloadInfo model) {
        return model.getId();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final Property getProperty(String columnName) {
        // Names are normalized to backtick-quoted form before matching, so both "status" and
        // "`status`" resolve to STATUS; any other name, such as a column of another table, throws.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`": {
                return ID;
            }
            case "`status`": {
                return STATUS;
            }
            case "`totalSize`": {
                return TOTAL_SIZE;
            }
            case "`downSize`": {
                return DOWN_SIZE;
            }
            case "`name`": {
                return NAME;
            }
            case "`downUrl`": {
                return DOWN_URL;
            }
            case "`savePath`": {
                return SAVE_PATH;
            }
            case "`saveName`": {
                return SAVE_NAME;
            }
            case "`source`": {
                return SOURCE;
            }
            case "`cover`": {
                return COVER;
            }
            case "`brief`": {
                return BRIEF;
            }
            case "`info`": {
                return INFO;
            }
            case "`json`": {
                return JSON;
            }
            case "`updateTime`": {
                return UPDATE_TIME;
            }
            case "`addTime`": {
                return ADD_TIME;
            }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes this a no-op when the table is already present, so it never alters
        // an existing schema. Both int and long fields are stored as INTEGER, and strings as TEXT.
        return "CREATE TABLE IF NOT EXISTS `AriaDownloadInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `status` INTEGER, `totalSize` INTEGER, `downSize` INTEGER, `name` TEXT, `downUrl` TEXT, `savePath` TEXT, `saveName` TEXT, `source` TEXT, `cover` TEXT, `brief` TEXT, `info` TEXT, `json` TEXT, `updateTime` INTEGER, `addTime` INTEGER)";
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, AriaDownloadInfo model, int start) {
        // Offsetting by start lets the same 14 bindings serve two queries. With start 0 they fill
        // the id-less insert at slots 1 to 14; with start 1 they fill slots 2 to 15, behind the id
        // that bindToStatement puts at 1.
        statement.bindLong(1 + start, model.getStatus());
        statement.bindLong(2 + start, model.getTotalSize());
        statement.bindLong(3 + start, model.getDownSize());
        statement.bindStringOrNull(4 + start, model.getName());
        statement.bindStringOrNull(5 + start, model.getDownUrl());
        statement.bindStringOrNull(6 + start, model.getSavePath());
        statement.bindStringOrNull(7 + start, model.getSaveName());
        statement.bindStringOrNull(8 + start, model.getSource());
        statement.bindStringOrNull(9 + start, model.getCover());
        statement.bindStringOrNull(10 + start, model.getBrief());
        statement.bindStringOrNull(11 + start, model.getInfo());
        statement.bindStringOrNull(12 + start, model.getJson());
        statement.bindLong(13 + start, model.getUpdateTime());
        statement.bindLong(14 + start, model.getAddTime());
    }

    @Override
    public final void bindToContentValues(ContentValues values, AriaDownloadInfo model) {
        // Full row form with id first; bindToInsertValues on its own gives the id-less form, which
        // lets the database assign the key.
        values.put("`id`", model.getId());
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, AriaDownloadInfo model) {
        values.put("`status`", model.getStatus());
        values.put("`totalSize`", model.getTotalSize());
        values.put("`downSize`", model.getDownSize());
        values.put("`name`", model.getName());
        values.put("`downUrl`", model.getDownUrl());
        values.put("`savePath`", model.getSavePath());
        values.put("`saveName`", model.getSaveName());
        values.put("`source`", model.getSource());
        values.put("`cover`", model.getCover());
        values.put("`brief`", model.getBrief());
        values.put("`info`", model.getInfo());
        values.put("`json`", model.getJson());
        values.put("`updateTime`", model.getUpdateTime());
        values.put("`addTime`", model.getAddTime());
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, AriaDownloadInfo model) {
        // Matches getCompiledStatementQuery, whose first column is id; for example, status lands
        // at slot 1 + 1 = 2.
        statement.bindLong(1, model.getId());
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, AriaDownloadInfo model) {
        // Fills 16 parameters: the 15 SET values with id first, then id again at 16 for the WHERE
        // clause, so the row is found and rewritten by its current key.
        statement.bindLong(1, model.getId());
        statement.bindLong(2, model.getStatus());
        statement.bindLong(3, model.getTotalSize());
        statement.bindLong(4, model.getDownSize());
        statement.bindStringOrNull(5, model.getName());
        statement.bindStringOrNull(6, model.getDownUrl());
        statement.bindStringOrNull(7, model.getSavePath());
        statement.bindStringOrNull(8, model.getSaveName());
        statement.bindStringOrNull(9, model.getSource());
        statement.bindStringOrNull(10, model.getCover());
        statement.bindStringOrNull(11, model.getBrief());
        statement.bindStringOrNull(12, model.getInfo());
        statement.bindStringOrNull(13, model.getJson());
        statement.bindLong(14, model.getUpdateTime());
        statement.bindLong(15, model.getAddTime());
        statement.bindLong(16, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, AriaDownloadInfo model) {
        statement.bindLong(1, model.getId());
    }

    @Override
    public final String getInsertStatementQuery() {
        // Fourteen placeholders and no id, paired with bindToInsertStatement at start 0.
        return "INSERT INTO `AriaDownloadInfo`(`status`,`totalSize`,`downSize`,`name`,`downUrl`,`savePath`,`saveName`,`source`,`cover`,`brief`,`info`,`json`,`updateTime`,`addTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void updateAutoIncrement(AriaDownloadInfo model, Number id) {
        // Narrows the assigned key to int to fit the model's id field.
        model.setId(id.intValue());
    }

    @Override
    public final AriaDownloadInfo newInstance() {
        // Empty model that loadFromCursor then fills.
        return new AriaDownloadInfo();
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(AriaDownloadInfo model) {
        // Rows are identified by id alone; exists() uses this clause for its count query.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(ID.eq(model.getId()));
        return clause;
    }

    @Override
    public final String getUpdateStatementQuery() {
        // The SET id and the WHERE id are bound from the same value, so an update never moves a
        // row to a different key.
        return "UPDATE `AriaDownloadInfo` SET `id`=?,`status`=?,`totalSize`=?,`downSize`=?,`name`=?,`downUrl`=?,`savePath`=?,`saveName`=?,`source`=?,`cover`=?,`brief`=?,`info`=?,`json`=?,`updateTime`=?,`addTime`=? WHERE `id`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Explicit-id insert with fifteen placeholders, bound through bindToStatement.
        return "INSERT INTO `AriaDownloadInfo`(`id`,`status`,`totalSize`,`downSize`,`name`,`downUrl`,`savePath`,`saveName`,`source`,`cover`,`brief`,`info`,`json`,`updateTime`,`addTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // Single-parameter delete, filled by bindToDeleteStatement.
        return "DELETE FROM `AriaDownloadInfo` WHERE `id`=?";
    }

    @Override
    public final boolean exists(AriaDownloadInfo model, DatabaseWrapper wrapper) {
        // A model whose id is 0 or negative counts as new without any query; otherwise a count
        // query on its id decides.
        return model.getId() > 0 && SQLite.selectCountOf()
            .from(AriaDownloadInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, AriaDownloadInfo model) {
        // Columns are read by name, so the order here does not matter; a null column yields the
        // cursor's default value rather than failing.
        model.setId(cursor.getIntOrDefault("id"));
        model.setStatus(cursor.getIntOrDefault("status"));
        model.setTotalSize(cursor.getLongOrDefault("totalSize"));
        model.setDownSize(cursor.getLongOrDefault("downSize"));
        model.setName(cursor.getStringOrDefault("name"));
        model.setDownUrl(cursor.getStringOrDefault("downUrl"));
        model.setSavePath(cursor.getStringOrDefault("savePath"));
        model.setSaveName(cursor.getStringOrDefault("saveName"));
        model.setSource(cursor.getStringOrDefault("source"));
        model.setCover(cursor.getStringOrDefault("cover"));
        model.setBrief(cursor.getStringOrDefault("brief"));
        model.setInfo(cursor.getStringOrDefault("info"));
        model.setJson(cursor.getStringOrDefault("json"));
        model.setUpdateTime(cursor.getLongOrDefault("updateTime"));
        model.setAddTime(cursor.getLongOrDefault("addTime"));
    }

    @Override
    public final ModelSaver<AriaDownloadInfo> createSingleModelSaver() {
        // Uses the autoincrement save path, which passes the new key to updateAutoIncrement.
        return new AutoIncrementModelSaver<AriaDownloadInfo>();
    }

    /**
     * Ties the adapter to the given database definition, which supplies the database its
     * statements run against.
     */
    public AriaDownloadInfo_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }
}
