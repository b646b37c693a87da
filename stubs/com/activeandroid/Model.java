/*
 * Stand-in for ActiveAndroid's Model (see ActiveAndroid.java): a row of its @Table, saved and
 * deleted in SQLite for real.
 */
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;

public abstract class Model {
    Long id;

    public final Long save() {
        try {
            SQLiteDatabase db = ActiveAndroid.database(getClass());
            String table = ActiveAndroid.table(getClass());
            if (id == null) {
                id = db.insertOrThrow(table, null, ActiveAndroid.values(this));
            } else {
                db.update(table, ActiveAndroid.values(this), ActiveAndroid.ID + " = ?", new String[]{id.toString()});
            }
            return id;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public final void delete() {
        if (id != null) {
            ActiveAndroid.database(getClass()).delete(ActiveAndroid.table(getClass()),
                    ActiveAndroid.ID + " = ?", new String[]{id.toString()});
        }
    }
}
