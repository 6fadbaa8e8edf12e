/*
 * Maps XDownloadGroupInfo to its SQLite table for DBFlow, holding the DDL, the insert, update and
 * delete SQL, and the binders between model and statement parameters. Unlike the AriaDownloadInfo
 * adapter, it reads and writes model fields directly, except the private id, which goes through
 * getId and setId. Positional binders must agree in count and order with the column lists in the
 * SQL strings. The autoincrement id is left out of plain inserts and written back after a save.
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

public final class XDownloadGroupInfo_Table extends ModelAdapter<XDownloadGroupInfo> {

    /**
     * Typed column handles for query building; each string must equal the column name in the DDL.
     */
    public static final Property<Integer> ID = new Property(XDownloadGroupInfo.class, "id");

    public static final Property<String> NAME = new Property(XDownloadGroupInfo.class, "name");

    public static final Property<String> GROUP_ID = new Property(XDownloadGroupInfo.class, "groupId");

    public static final Property<String> DES = new Property(XDownloadGroupInfo.class, "des");

    public static final Property<Integer> TYPE = new Property(XDownloadGroupInfo.class, "type");

    public static final Property<Integer> STATUS = new Property(XDownloadGroupInfo.class, "status");

    public static final Property<Integer> TASK_SIZE = new Property(XDownloadGroupInfo.class, "taskSize");

    public static final Property<Integer> TASK_COMPLETE = new Property(XDownloadGroupInfo.class, "taskComplete");

    public static final Property<String> COVER = new Property(XDownloadGroupInfo.class, "cover");

    public static final Property<String> SAVE_PATH = new Property(XDownloadGroupInfo.class, "savePath");

    public static final Property<String> PARENT_ID = new Property(XDownloadGroupInfo.class, "parentId");

    public static final Property<Long> UPD_TIME = new Property(XDownloadGroupInfo.class, "updTime");

    /**
     * Column order shared by the DDL and all SQL strings below; getAllColumnProperties returns
     * this very array.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID, NAME, GROUP_ID, DES, TYPE, STATUS, TASK_SIZE, TASK_COMPLETE, COVER, SAVE_PATH, PARENT_ID, UPD_TIME};

    @Override
    public final Class<XDownloadGroupInfo> getModelClass() {
        return XDownloadGroupInfo.class;
    }

    @Override
    public final String getTableName() {
        return "`XDownloadGroupInfo`";
    }

    @Override
    public final Number getAutoIncrementingId(XDownloadGroupInfo model) {
        // Reads the key through the Lombok getter, because id is private.
        return model.getId();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final Property getProperty(String columnName) {
        // Accepts quoted or bare names; for example, "groupId" becomes "`groupId`" and returns
        // GROUP_ID. An unknown name throws IllegalArgumentException.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`": {
                return ID;
            }
            case "`name`": {
                return NAME;
            }
            case "`groupId`": {
                return GROUP_ID;
            }
            case "`des`": {
                return DES;
            }
            case "`type`": {
                return TYPE;
            }
            case "`status`": {
                return STATUS;
            }
            case "`taskSize`": {
                return TASK_SIZE;
            }
            case "`taskComplete`": {
                return TASK_COMPLETE;
            }
            case "`cover`": {
                return COVER;
            }
            case "`savePath`": {
                return SAVE_PATH;
            }
            case "`parentId`": {
                return PARENT_ID;
            }
            case "`updTime`": {
                return UPD_TIME;
            }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getCreationQuery() {
        // Runs only if the table is absent, so adding a column here leaves an existing table
        // without it.
        return "CREATE TABLE IF NOT EXISTS `XDownloadGroupInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `groupId` TEXT, `des` TEXT, `type` INTEGER, `status` INTEGER, `taskSize` INTEGER, `taskComplete` INTEGER, `cover` TEXT, `savePath` TEXT, `parentId` TEXT, `updTime` INTEGER)";
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, XDownloadGroupInfo model, int start) {
        // With start 0 these eleven values fill the id-less insert at slots 1 to 11; with start 1,
        // from bindToStatement, they fill slots 2 to 12 after the id.
        statement.bindStringOrNull(1 + start, model.name);
        statement.bindStringOrNull(2 + start, model.groupId);
        statement.bindStringOrNull(3 + start, model.des);
        statement.bindLong(4 + start, model.type);
        statement.bindLong(5 + start, model.status);
        statement.bindLong(6 + start, model.taskSize);
        statement.bindLong(7 + start, model.taskComplete);
        statement.bindStringOrNull(8 + start, model.cover);
        statement.bindStringOrNull(9 + start, model.savePath);
        statement.bindStringOrNull(10 + start, model.parentId);
        statement.bindLong(11 + start, model.updTime);
    }

    @Override
    public final void bindToContentValues(ContentValues values, XDownloadGroupInfo model) {
        // Puts id first, then the same values the id-less insert form uses.
        values.put("`id`", model.getId());
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, XDownloadGroupInfo model) {
        values.put("`name`", model.name);
        values.put("`groupId`", model.groupId);
        values.put("`des`", model.des);
        values.put("`type`", model.type);
        values.put("`status`", model.status);
        values.put("`taskSize`", model.taskSize);
        values.put("`taskComplete`", model.taskComplete);
        values.put("`cover`", model.cover);
        values.put("`savePath`", model.savePath);
        values.put("`parentId`", model.parentId);
        values.put("`updTime`", model.updTime);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, XDownloadGroupInfo model) {
        // Slot 1 is id, to match getCompiledStatementQuery; the rest shift by one, so updTime
        // lands at 11 + 1 = 12.
        statement.bindLong(1, model.getId());
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, XDownloadGroupInfo model) {
        // Thirteen parameters: id and eleven fields for SET at slots 1 to 12, then id again at 13
        // for WHERE.
        statement.bindLong(1, model.getId());
        statement.bindStringOrNull(2, model.name);
        statement.bindStringOrNull(3, model.groupId);
        statement.bindStringOrNull(4, model.des);
        statement.bindLong(5, model.type);
        statement.bindLong(6, model.status);
        statement.bindLong(7, model.taskSize);
        statement.bindLong(8, model.taskComplete);
        statement.bindStringOrNull(9, model.cover);
        statement.bindStringOrNull(10, model.savePath);
        statement.bindStringOrNull(11, model.parentId);
        statement.bindLong(12, model.updTime);
        statement.bindLong(13, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, XDownloadGroupInfo model) {
        statement.bindLong(1, model.getId());
    }

    @Override
    public final String getInsertStatementQuery() {
        // Eleven placeholders, paired with bindToInsertStatement at start 0.
        return "INSERT INTO `XDownloadGroupInfo`(`name`,`groupId`,`des`,`type`,`status`,`taskSize`,`taskComplete`,`cover`,`savePath`,`parentId`,`updTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void updateAutoIncrement(XDownloadGroupInfo model, Number id) {
        // Stores the database-assigned key as an int.
        model.setId(id.intValue());
    }

    @Override
    public final XDownloadGroupInfo newInstance() {
        // Blank instance that loadFromCursor fills in.
        return new XDownloadGroupInfo();
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(XDownloadGroupInfo model) {
        OperatorGroup clause = OperatorGroup.clause();
        // Identity is id only; name, groupId and parentId play no part in matching a row.
        clause.and(ID.eq(model.getId()));
        return clause;
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Both id slots come from the same model value, so this rewrites every other column in
        // place.
        return "UPDATE `XDownloadGroupInfo` SET `id`=?,`name`=?,`groupId`=?,`des`=?,`type`=?,`status`=?,`taskSize`=?,`taskComplete`=?,`cover`=?,`savePath`=?,`parentId`=?,`updTime`=? WHERE `id`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Twelve placeholders including id, filled by bindToStatement.
        return "INSERT INTO `XDownloadGroupInfo`(`id`,`name`,`groupId`,`des`,`type`,`status`,`taskSize`,`taskComplete`,`cover`,`savePath`,`parentId`,`updTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // Bound by bindToDeleteStatement with the model's id.
        return "DELETE FROM `XDownloadGroupInfo` WHERE `id`=?";
    }

    @Override
    public final boolean exists(XDownloadGroupInfo model, DatabaseWrapper wrapper) {
        // Short-circuits: an id of 0 or below is treated as not stored, without touching the
        // database.
        return model.getId() > 0 && SQLite.selectCountOf()
            .from(XDownloadGroupInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, XDownloadGroupInfo model) {
        // Reads by column name; a null value falls back to the cursor's default instead of
        // throwing.
        model.setId(cursor.getIntOrDefault("id"));
        model.name = cursor.getStringOrDefault("name");
        model.groupId = cursor.getStringOrDefault("groupId");
        model.des = cursor.getStringOrDefault("des");
        model.type = cursor.getIntOrDefault("type");
        // The stored int is assigned with no check against the XDownloadStatus constants.
        model.status = cursor.getIntOrDefault("status");
        model.taskSize = cursor.getIntOrDefault("taskSize");
        model.taskComplete = cursor.getIntOrDefault("taskComplete");
        model.cover = cursor.getStringOrDefault("cover");
        model.savePath = cursor.getStringOrDefault("savePath");
        model.parentId = cursor.getStringOrDefault("parentId");
        model.updTime = cursor.getLongOrDefault("updTime");
    }

    @Override
    public final ModelSaver<XDownloadGroupInfo> createSingleModelSaver() {
        // Uses the autoincrement save path, which passes the new key to updateAutoIncrement.
        return new AutoIncrementModelSaver<XDownloadGroupInfo>();
    }

    /**
     * Takes the database definition that this adapter's statements run against.
     */
    public XDownloadGroupInfo_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }
}
