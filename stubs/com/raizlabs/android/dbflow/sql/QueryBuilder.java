// Stand-in for DBFlow 4's QueryBuilder: only the name quoting the adapters use.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    /** Wraps a name in backticks unless it is already quoted (or is "*"). */
    public static String quoteIfNeeded(String name) {
        if (name == null || name.equals("*") || (name.startsWith("`") && name.endsWith("`") && name.length() > 1)) {
            return name;
        }
        return "`" + name.replace(".", "`.`") + "`";
    }
}
