/*
 * Stand-in for the ActiveAndroid ORM, which no package registry serves: an update of the rows of a
 * Model class, with bound values in its set and where clauses.
 */
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Update {

    private final Class<? extends Model> mType;
    private String mSet;
    private String mWhere;
    private final List<Object> mArguments = new ArrayList<>();

    public Update(Class<? extends Model> type) {
        mType = type;
    }

    public Update set(String clause, Object... args) {
        mSet = clause;
        mArguments.addAll(0, Arrays.asList(args));
        return this;
    }

    public Update where(String clause, Object... args) {
        mWhere = clause;
        mArguments.addAll(Arrays.asList(args));
        return this;
    }

    public void execute() {
        String sql = "UPDATE " + ActiveAndroid.getTableName(mType) + " SET " + mSet
                + (mWhere == null ? "" : " WHERE " + mWhere);
        ActiveAndroid.getDatabase(mType).execSQL(sql, mArguments.toArray());
    }
}
