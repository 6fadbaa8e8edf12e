// Stand-in for DBFlow 4's Operator: one comparison of a column with a value bound as a parameter.
package com.raizlabs.android.dbflow.sql.language;

import java.util.Date;
import java.util.List;

public class Operator<T> implements SQLOperator {

    private final NameAlias column;
    private final String operation;
    private final Object value;

    public Operator(NameAlias column, String operation, Object value) {
        this.column = column;
        this.operation = operation;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<String> args) {
        query.append(column.getQuery());
        // A null value binds nothing: "=" gives IS NULL, and every other operation, "<" included,
        // gives IS NOT NULL.
        if (value == null) {
            query.append("=".equals(operation) ? " IS NULL" : " IS NOT NULL");
            return;
        }
        query.append(operation).append('?');
        args.add(toArgument(value));
    }

    static String toArgument(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        return String.valueOf(value);
    }
}
