/*
 * Stand-in for the ActiveAndroid ORM, which no package registry serves: the base of the stored
 * classes. save() inserts a new row, or updates the row once the object has its key.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;

public abstract class Model {

    private Long mId;

    /**
     * save() returns nothing in this stub, while ActiveAndroid's save returns the row id.
     */
    public final void save() {
        Class<? extends Model> type = getClass();
        ContentValues values = new ContentValues();
        try {
            for (Field field : ActiveAndroid.getColumns(type)) {
                Object value = field.get(this);
                if (value instanceof Integer) {
                    values.put(field.getName(), (Integer) value);
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value);
                } else {
                    values.put(field.getName(), (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = ActiveAndroid.getTableName(type);
        if (mId == null) {
            mId = ActiveAndroid.getDatabase(type).insertOrThrow(table, null, values);
        } else {
            ActiveAndroid.getDatabase(type).update(table, values, "Id = ?", new String[] { String.valueOf(mId) });
        }
    }

    /**
     * Creates an object of the given class from the cursor's current row.
     */
    public static <T extends Model> T load(Class<T> type, Cursor cursor) {
        try {
            Model model = type.newInstance();
            model.mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
            for (Field field : ActiveAndroid.getColumns(type)) {
                int index = cursor.getColumnIndexOrThrow(field.getName());
                if (cursor.isNull(index)) {
                    continue;
                }
                if (field.getType() == int.class) {
                    field.setInt(model, cursor.getInt(index));
                } else if (field.getType() == boolean.class) {
                    field.setBoolean(model, cursor.getInt(index) != 0);
                } else {
                    field.set(model, cursor.getString(index));
                }
            }
            return type.cast(model);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
