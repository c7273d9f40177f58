package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the afinal library's FinalDb, which no registry here serves: the calls that the app
 * makes, on Android's SQLite. A class's table, named after the class, and a column for each of its
 * fields of a plain type are made when the class is first used. The field named id is the key; an
 * int or long id of 0 is given by the database on save. Values go in as parameters; the where and
 * order texts that callers hand in are used as given, and an empty where matches every row.
 */
public class FinalDb {
    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<Class<?>>();

    private FinalDb(SQLiteDatabase db) {
        this.db = db;
    }

    public static FinalDb create(Context context, String dbName) {
        return new FinalDb(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    /**
     * Sets the generated row id back on the entity, whereas afinal's save leaves the entity's id
     * untouched and only its saveBindId binds the new id.
     */
    public void save(Object entity) {
        Field id = idField(entity.getClass());
        ContentValues values = values(entity);
        boolean generated = isNumber(id.getType()) && (values.get("id") == null || values.getAsLong("id") == 0);
        if (generated) {
            values.remove("id");
        }
        long row = db.insertOrThrow(table(entity.getClass()), null, values);
        if (generated) {
            set(id, entity, row);
        }
    }

    public void delete(Object entity) {
        deleteById(entity.getClass(), get(idField(entity.getClass()), entity));
    }

    public void deleteById(Class<?> clazz, Object id) {
        db.delete(table(clazz), "id=?", new String[] {String.valueOf(id)});
    }

    public void deleteByWhere(Class<?> clazz, String where) {
        db.delete(table(clazz), orNull(where), null);
    }

    public <T> T findById(Object id, Class<T> clazz) {
        List<T> found = query(clazz, "id=?", new String[] {String.valueOf(id)}, null);
        return found.isEmpty() ? null : found.get(0);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return query(clazz, null, null, null);
    }

    public <T> List<T> findAll(Class<T> clazz, String orderBy) {
        return query(clazz, null, null, orderBy);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
        return query(clazz, where, null, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String where, String orderBy) {
        return query(clazz, where, null, orderBy);
    }

    /** Writes every column of the entity into the row with its id. */
    public void update(Object entity) {
        ContentValues values = values(entity);
        String id = values.getAsString("id");
        values.remove("id");
        db.update(table(entity.getClass()), values, "id=?", new String[] {id});
    }

    /** Writes every column but the id of the entity into each row that where matches. */
    public void update(Object entity, String where) {
        ContentValues values = values(entity);
        values.remove("id");
        db.update(table(entity.getClass()), values, orNull(where), null);
    }

    private <T> List<T> query(Class<T> clazz, String where, String[] args, String orderBy) {
        List<T> list = new ArrayList<T>();
        Cursor cursor = db.query(table(clazz), null, orNull(where), args, null, null, orNull(orderBy));
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            List<Field> fields = fields(clazz);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (Field field : fields) {
                    int i = cursor.getColumnIndexOrThrow(field.getName());
                    String type = sqlType(field.getType());
                    if (!cursor.isNull(i) || !field.getType().isPrimitive()) {
                        set(field, entity, cursor.isNull(i) ? null : type.equals("TEXT") ? cursor.getString(i)
                                : type.equals("REAL") ? (Object) cursor.getDouble(i) : (Object) cursor.getLong(i));
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz + " needs a constructor without arguments", e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The class's table, made with its columns on the class's first use. */
    private String table(Class<?> clazz) {
        String name = clazz.getName().replaceAll("\\W", "_");
        if (tables.add(clazz)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (id ");
            sql.append(isNumber(idField(clazz).getType()) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : "TEXT PRIMARY KEY");
            for (Field field : fields(clazz)) {
                if (!field.getName().equals("id")) {
                    sql.append(", \"").append(field.getName()).append("\" ").append(sqlType(field.getType()));
                }
            }
            db.execSQL(sql.append(")").toString());
        }
        return name;
    }

    /** The column type of a field's type, or null for a type that isn't kept. */
    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return isNumber(type) || type == boolean.class || type == Boolean.class ? "INTEGER" : null;
    }

    /** The fields kept in the table: those of a kept type, neither static nor transient. */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : clazz.getDeclaredFields()) {
            if (sqlType(field.getType()) != null && !field.isSynthetic()
                    && (field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Only a field named id counts as the key; afinal's FinalDb also accepts a field marked with
     * its Id annotation or one named _id.
     */
    private static Field idField(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals("id")) {
                return field;
            }
        }
        throw new IllegalArgumentException(clazz + " has no field named id");
    }

    private static boolean isNumber(Class<?> type) {
        return type == int.class || type == Integer.class || type == long.class || type == Long.class;
    }

    private static ContentValues values(Object entity) {
        ContentValues values = new ContentValues();
        for (Field field : fields(entity.getClass())) {
            Object value = get(field, entity);
            if (value == null) {
                values.putNull(field.getName());
            } else if (value instanceof Boolean) {
                values.put(field.getName(), (Boolean) value ? 1 : 0);
            } else if (value instanceof Double || value instanceof Float) {
                values.put(field.getName(), ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                values.put(field.getName(), ((Number) value).longValue());
            } else {
                values.put(field.getName(), (String) value);
            }
        }
        return values;
    }

    private static Object get(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets a field from a column's long, double or text, turned into the field's own type. */
    private static void set(Field field, Object entity, Object value) {
        Class<?> type = field.getType();
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) {
                value = number.intValue();
            } else if (type == float.class || type == Float.class) {
                value = number.floatValue();
            } else if (type == boolean.class || type == Boolean.class) {
                value = number.longValue() != 0;
            }
        }
        try {
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String orNull(String text) {
        return text == null || text.isEmpty() ? null : text;
    }
}
