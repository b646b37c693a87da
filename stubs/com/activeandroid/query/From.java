/*
 * Stand-in for ActiveAndroid's From (see ActiveAndroid.java): a query on one model's table, with
 * its where clause taking values as parameters.
 */
package com.activeandroid.query;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.activeandroid.Model;
import com.activeandroid.ActiveAndroid;

import java.util.ArrayList;
import java.util.List;

public class From {
    private final Class<? extends Model> type;
    private String where;
    private String[] args;
    private String orderBy;

    From(Class<? extends Model> type) {
        this.type = type;
    }

    public From where(String clause, Object... values) {
        where = clause;
        args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return this;
    }

    public From orderBy(String order) {
        orderBy = order;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        List<T> items = new ArrayList<>();
        try (Cursor cursor = ActiveAndroid.database(type).query(ActiveAndroid.table(type), null, where, args, null, null, orderBy)) {
            while (cursor.moveToNext()) {
                items.add((T) ActiveAndroid.load(type, cursor));
            }
        }
        return items;
    }

    public int count() {
        return (int) DatabaseUtils.queryNumEntries(ActiveAndroid.database(type), ActiveAndroid.table(type), where, args);
    }
}
