/*
 * Stand-in for LitePal (not served) over Android SQLite: one table per model class, named after it, with a column per
 * field (TEXT for strings, INTEGER else) and the field id as the row id. where(condition, values...).findFirst(type)
 * reads the first row that matches.
 */
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pictrue.edit.inine.App;

public final class LitePal {
    private final String[] conditions;

    private LitePal(String[] conditions) {
        this.conditions = conditions;
    }

    public static LitePal where(String... conditions) {
        return new LitePal(conditions);
    }

    public <T> T findFirst(Class<T> type) {
        try (SQLiteDatabase db = open(type);
             Cursor row = db.query(type.getSimpleName(), null, conditions[0], values(conditions), null, null, null, "1")) {
            if (!row.moveToFirst()) {
                return null;
            }
            T model = type.getDeclaredConstructor().newInstance();
            for (Field field : fields(type)) {
                int column = row.getColumnIndexOrThrow(field.getName());
                field.set(model, field.getType() == String.class ? row.getString(column)
                        : field.getType() == int.class ? (Object) row.getInt(column) : (Object) row.getLong(column));
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Opens the database with the table of type, made if missing. */
    public static SQLiteDatabase open(Class<?> type) {
        SQLiteDatabase db = App.getContext().openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + type.getSimpleName() + " (id INTEGER PRIMARY KEY");
        for (Field field : fields(type)) {
            if (!field.getName().equals("id")) {
                sql.append(", ").append(field.getName()).append(field.getType() == String.class ? " TEXT" : " INTEGER");
            }
        }
        db.execSQL(sql.append(')').toString());
        return db;
    }

    /** The stored fields of type (all but static ones), made accessible. */
    public static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /** The values of a condition ("path=?", value). */
    public static String[] values(String[] conditions) {
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
