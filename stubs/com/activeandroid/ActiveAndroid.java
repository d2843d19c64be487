/*
 * Stand-in for the ActiveAndroid ORM, which no package registry serves: keeps the app's SQLite
 * database, wraps its transactions and creates the table of each Model class on first use. One
 * table per @Table class, one column per @Column field named as the field, and the key "Id".
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ActiveAndroid {

    private static final String DATABASE_NAME = "Application.db";

    private static SQLiteDatabase sDatabase;
    private static final Set<Class<?>> sCreatedTables = new HashSet<>();
    private static final Map<Class<?>, List<Field>> sColumns = new HashMap<>();

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        sDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        sCreatedTables.clear();
    }

    public static void beginTransaction() {
        sDatabase.beginTransaction();
    }

    public static void setTransactionSuccessful() {
        sDatabase.setTransactionSuccessful();
    }

    public static void endTransaction() {
        sDatabase.endTransaction();
    }

    /**
     * Returns the database, with the table of the given Model class created if it is missing.
     */
    public static synchronized SQLiteDatabase getDatabase(Class<? extends Model> type) {
        if (sCreatedTables.add(type)) {
            String table = getTableName(type);
            List<Field> columns = getColumns(type);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                    .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns) {
                Class<?> fieldType = field.getType();
                boolean integer = fieldType == int.class || fieldType == boolean.class;
                sql.append(", ").append(field.getName()).append(integer ? " INTEGER" : " TEXT");
            }
            sDatabase.execSQL(sql.append(")").toString());
            for (Field field : columns) {
                if (field.getAnnotation(Column.class).index()) {
                    sDatabase.execSQL("CREATE INDEX IF NOT EXISTS index_" + table + "_" + field.getName()
                            + " ON " + table + " (" + field.getName() + ")");
                }
            }
        }
        return sDatabase;
    }

    public static String getTableName(Class<? extends Model> type) {
        return type.getAnnotation(Table.class).name();
    }

    /**
     * Returns the @Column fields of the class, read once and kept: each saved or loaded row uses them.
     */
    public static synchronized List<Field> getColumns(Class<? extends Model> type) {
        List<Field> columns = sColumns.get(type);
        if (columns == null) {
            columns = new ArrayList<>();
            for (Field field : type.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    columns.add(field);
                }
            }
            sColumns.put(type, columns);
        }
        return columns;
    }
}
