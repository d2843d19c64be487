/*
 * Stand-in for the ActiveAndroid ORM, which no package registry serves: the clauses of a select
 * or delete query, set in any order, then run by execute().
 */
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class From {

    private final Class<? extends Model> mType;
    private final boolean mDelete;
    private String mWhere;
    private Object[] mArguments = new Object[0];
    private String mOrderBy;
    private Integer mLimit;

    From(Class<? extends Model> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    public From where(String clause, Object... args) {
        mWhere = clause;
        mArguments = args;
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        mLimit = limit;
        return this;
    }

    /**
     * Runs the query: a select returns its rows, a delete returns null.
     */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        SQLiteDatabase database = ActiveAndroid.getDatabase(mType);
        StringBuilder sql = new StringBuilder(mDelete ? "DELETE FROM " : "SELECT * FROM ")
                .append(ActiveAndroid.getTableName(mType));
        if (mWhere != null) {
            sql.append(" WHERE ").append(mWhere);
        }
        if (mOrderBy != null) {
            sql.append(" ORDER BY ").append(mOrderBy);
        }
        if (mLimit != null) {
            sql.append(" LIMIT ").append(mLimit);
        }
        if (mDelete) {
            database.execSQL(sql.toString(), mArguments);
            return null;
        }
        String[] arguments = new String[mArguments.length];
        for (int i = 0; i < arguments.length; i++) {
            // Each argument is turned into its string form, so a Boolean binds as "true" or
            // "false"; ActiveAndroid binds it as 1 or 0.
            arguments[i] = String.valueOf(mArguments[i]);
        }
        List<T> rows = new ArrayList<>();
        Cursor cursor = database.rawQuery(sql.toString(), arguments);
        try {
            while (cursor.moveToNext()) {
                rows.add((T) Model.load(mType, cursor));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }
}
