/*
 * Stand-in for the ActiveAndroid ORM, which no package registry serves: starts a query that
 * deletes the rows it matches.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {

    public From from(Class<? extends Model> type) {
        return new From(type, true);
    }
}
