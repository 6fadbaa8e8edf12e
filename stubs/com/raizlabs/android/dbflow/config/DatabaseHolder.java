// Stand-in for DBFlow 4's DatabaseHolder: the registry of databases and type converters that the
// app's GeneratedDatabaseHolder fills.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public abstract class DatabaseHolder {

    protected final Map<Class<?>, TypeConverter> typeConverters = new HashMap<>();
    protected final Map<Class<?>, DatabaseDefinition> databaseDefinitionMap = new HashMap<>();

    public TypeConverter getTypeConverterForClass(Class<?> clazz) {
        return typeConverters.get(clazz);
    }

    public DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return databaseDefinitionMap.get(table);
    }

    public void putDatabaseForTable(Class<?> table, DatabaseDefinition databaseDefinition) {
        databaseDefinitionMap.put(table, databaseDefinition);
    }

    /**
     * Several tables can share one definition, so the set makes each database close only once.
     */
    void close() {
        Set<DatabaseDefinition> definitions = new LinkedHashSet<>(databaseDefinitionMap.values());
        for (DatabaseDefinition definition : definitions) {
            definition.close();
        }
    }
}
