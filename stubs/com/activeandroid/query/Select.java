/* Stand-in for ActiveAndroid's Select (see ActiveAndroid.java). */
package com.activeandroid.query;

import com.activeandroid.Model;

public class Select {
    public From from(Class<? extends Model> type) {
        return new From(type);
    }
}
