/*
 * Stand-in for the ActiveAndroid ORM, which no package registry serves: starts a query that
 * returns rows as objects of their Model class.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

    public From from(Class<? extends Model> type) {
        return new From(type, false);
    }
}
