// Stand-in for DBFlow 4's From/Where: the rest of a statement on one model's table (conditions,
// order, limit, offset), run on the table's database with every value bound as a parameter.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class From<T> {

    private final Class<T> table;
    private final String head;
    private final OperatorGroup conditions = OperatorGroup.clause();
    private final List<OrderBy> orders = new ArrayList<>();
    private int limit = -1;
    private int offset = -1;

    From(Class<T> table, String head) {
        this.table = table;
        this.head = head;
    }

    public From<T> where(SQLOperator... operators) {
        if (operators != null) {
            for (SQLOperator operator : operators) {
                if (operator != null) {
                    conditions.and(operator);
                }
            }
        }
        return this;
    }

    public From<T> orderBy(OrderBy orderBy) {
        orders.add(orderBy);
        return this;
    }

    public From<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    public From<T> offset(int offset) {
        this.offset = offset;
        return this;
    }

    /**
     * Values go to args in placeholder order, e.g. where(a = 5, b = true) gives "DELETE FROM t
     * WHERE (`a`=? AND `b`=?)" with args ["5", "1"].
     */
    private String getQuery(List<String> args) {
        StringBuilder query = new StringBuilder(head)
                .append(FlowManager.getModelAdapter(table).getTableName());
        if (!conditions.isEmpty()) {
            query.append(" WHERE ");
            conditions.appendConditionToQuery(query, args);
        }
        for (int i = 0; i < orders.size(); i++) {
            query.append(i == 0 ? " ORDER BY " : ",").append(orders.get(i).getQuery());
        }
        // SQLite reads a negative LIMIT as no limit, so offset(20) alone builds " LIMIT -1 OFFSET
        // 20", since OFFSET needs a LIMIT before it.
        if (limit >= 0 || offset >= 0) {
            query.append(" LIMIT ").append(limit);
        }
        if (offset >= 0) {
            query.append(" OFFSET ").append(offset);
        }
        return query.toString();
    }

    private FlowCursor query(DatabaseWrapper wrapper) {
        List<String> args = new ArrayList<>();
        String sql = getQuery(args);
        return wrapper.rawQuery(sql, args.toArray(new String[0]));
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<T> models = new ArrayList<>();
        try (FlowCursor cursor = query(FlowManager.getWritableDatabaseForTable(table))) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        }
        return models;
    }

    public T querySingle() {
        limit(1);
        List<T> models = queryList();
        return models.isEmpty() ? null : models.get(0);
    }

    private long count(DatabaseWrapper wrapper) {
        try (Cursor cursor = query(wrapper)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return count(wrapper) > 0;
    }

    public void execute() {
        List<String> args = new ArrayList<>();
        String sql = getQuery(args);
        FlowManager.getWritableDatabaseForTable(table).execSQL(sql, args.toArray());
    }
}
