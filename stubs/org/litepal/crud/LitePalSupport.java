/*
 * Stand-in for LitePal's model base class (not served): saveOrUpdate(condition, values...) writes this model's fields
 * to the rows of its table that match, or, if none does, adds it as a new row and sets its id.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

import org.litepal.LitePal;

public class LitePalSupport {

    public boolean saveOrUpdate(String... conditions) {
        try (SQLiteDatabase db = LitePal.open(getClass())) {
            ContentValues values = new ContentValues();
            Field id = null;
            for (Field field : LitePal.fields(getClass())) {
                Object value = field.get(this);
                if (field.getName().equals("id")) {
                    id = field;
                } else {
                    values.put(field.getName(), value == null ? null : value.toString());
                }
            }
            String table = getClass().getSimpleName();
            if (db.update(table, values, conditions[0], LitePal.values(conditions)) == 0) {
                id.set(this, db.insert(table, null, values));
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
