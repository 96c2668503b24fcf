/*
 * Stands in for LitePal (org.litepal.LitePal), an ORM that no registry serves: only the members this
 * app calls, over android.database.sqlite. A table per stored class (a LitePalSupport subclass), named
 * as the class, with a column per int, long or String field and "id" as the key. Links follow LitePal:
 * a field of another stored class is a "<class>_id" column, and a List of stored objects sets
 * "<owner class>_id" in the element's table when the owner is saved; deleting a row by id also deletes
 * the rows linked to it. Column names compare case-insensitively (SQLite's rule). Conditions and values
 * go in as SQL parameters.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.crud.LitePalSupport;

public class LitePal {
    private static SQLiteDatabase database;
    /** Classes whose table has been made in this process. */
    private static final Set<Class<?>> ready = new HashSet<>();

    public static synchronized void initialize(Context context) {
        // The file name is fixed here, and tables are made only as each class is first used;
        // LitePal takes the database name, version and stored classes from assets/litepal.xml and
        // makes their tables up front.
        database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        ready.clear();
    }

    public static <T> List<T> findAll(Class<T> cls) {
        return new FluentQuery().find(cls);
    }

    public static FluentQuery order(String order) {
        return new FluentQuery().order(order);
    }

    /** conditions[0] is the where clause with ? marks, the rest its values. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    /** Deletes the row and, in every stored table with a "<class>_id" column, the rows linked to it. */
    public static int delete(Class<?> cls, long id) {
        String[] args = {String.valueOf(id)};
        int count = db(cls).delete(cls.getSimpleName(), "id=?", args);
        List<String> tables = new ArrayList<>();
        try (Cursor c = database.rawQuery("select name from sqlite_master where type='table'", null)) {
            while (c.moveToNext()) tables.add(c.getString(0));
        }
        for (String table : tables) {
            for (String name : columns(table)) {
                if (name.equalsIgnoreCase(cls.getSimpleName() + "_id")) count += database.delete(table, name + "=?", args);
            }
        }
        return count;
    }

    public static int deleteAll(Class<?> cls, String... conditions) {
        // At least the where clause is needed here, since conditions[0] is read; LitePal's
        // deleteAll with no conditions deletes every row of the table.
        return db(cls).delete(cls.getSimpleName(), conditions[0], Arrays.copyOfRange(conditions, 1, conditions.length));
    }

    public static int update(Class<?> cls, ContentValues values, long id) {
        return db(cls).update(cls.getSimpleName(), values, "id=?", new String[]{String.valueOf(id)});
    }

    /** What LitePalSupport.save() does: insert (setting id) or, once it has an id, update the row. */
    public static void save(LitePalSupport model) {
        Class<?> cls = model.getClass();
        try {
            ContentValues values = new ContentValues();
            Field idField = null;
            for (Field f : fields(cls)) {
                Object value = f.get(model);
                if (f.getName().equalsIgnoreCase("id")) {
                    idField = f;
                } else if (value instanceof LitePalSupport) {
                    values.put(column(f), idOf(value));
                } else if (column(f) != null && !isLink(f)) {
                    values.put(column(f), value == null ? null : value.toString());
                }
            }
            long id = idOf(model);
            if (id > 0) {
                db(cls).update(cls.getSimpleName(), values, "id=?", new String[]{String.valueOf(id)});
            } else {
                id = db(cls).insert(cls.getSimpleName(), null, values);
                if (idField.getType() == int.class) idField.setInt(model, (int) id);
                else idField.setLong(model, id);
            }
            for (Field f : fields(cls)) {
                Class<?> element = element(f);
                if (element == null || f.get(model) == null) continue;
                for (Object item : (List<?>) f.get(model)) {
                    ContentValues link = new ContentValues();
                    link.put(cls.getSimpleName() + "_id", id);
                    db(element).update(element.getSimpleName(), link, "id=?", new String[]{String.valueOf(idOf(item))});
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static class FluentQuery {
        private String order;
        private String[] where;

        public FluentQuery order(String order) {
            this.order = order;
            return this;
        }

        public FluentQuery where(String... conditions) {
            this.where = conditions;
            return this;
        }

        public <T> List<T> find(Class<T> cls) {
            return find(cls, false);
        }

        /** eager also loads each linked single object (a "<class>_id" column). */
        public <T> List<T> find(Class<T> cls, boolean eager) {
            String selection = where == null ? null : where[0];
            String[] args = where == null ? null : Arrays.copyOfRange(where, 1, where.length);
            List<T> list = new ArrayList<>();
            try (Cursor c = db(cls).query(cls.getSimpleName(), null, selection, args, null, null, order)) {
                while (c.moveToNext()) {
                    T model = cls.getDeclaredConstructor().newInstance();
                    for (Field f : fields(cls)) {
                        int i = column(f) == null ? -1 : c.getColumnIndex(column(f));
                        if (i < 0 || c.isNull(i)) continue;
                        if (f.getType() == int.class) f.setInt(model, c.getInt(i));
                        else if (f.getType() == long.class) f.setLong(model, c.getLong(i));
                        else if (f.getType() == String.class) f.set(model, c.getString(i));
                        else if (eager) {
                            List<?> linked = LitePal.where("id=?", c.getString(i)).find(f.getType());
                            if (!linked.isEmpty()) f.set(model, linked.get(0));
                        }
                    }
                    list.add(model);
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            return list;
        }
    }

    /** The database, with the class's table made (and its List elements' owner columns) on first use. */
    private static synchronized SQLiteDatabase db(Class<?> cls) {
        if (ready.add(cls)) {
            StringBuilder sql = new StringBuilder("create table if not exists " + cls.getSimpleName() + " (id integer primary key autoincrement");
            for (Field f : fields(cls)) {
                if (column(f) != null && !f.getName().equalsIgnoreCase("id")) {
                    sql.append(", ").append(column(f)).append(f.getType() == String.class ? " text" : " integer");
                }
            }
            database.execSQL(sql.append(")").toString());
            for (Field f : fields(cls)) {
                Class<?> element = element(f);
                if (element != null) addColumn(element, cls.getSimpleName() + "_id");
            }
        }
        return database;
    }

    private static void addColumn(Class<?> cls, String column) {
        db(cls); // the table exists before its columns are read
        for (String name : columns(cls.getSimpleName())) {
            if (name.equalsIgnoreCase(column)) return;
        }
        database.execSQL("alter table " + cls.getSimpleName() + " add column " + column + " integer");
    }

    /** The table's columns, read from its schema: a cached "select *" keeps the columns it had before an alter. */
    private static List<String> columns(String table) {
        List<String> names = new ArrayList<>();
        try (Cursor c = database.rawQuery("pragma table_info(" + table + ")", null)) {
            while (c.moveToNext()) names.add(c.getString(c.getColumnIndexOrThrow("name")));
        }
        return names;
    }

    private static List<Field> fields(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = cls; c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static boolean isLink(Field f) {
        return LitePalSupport.class.isAssignableFrom(f.getType());
    }

    /** The field's column, or null when it has none (a List or any other type). */
    private static String column(Field f) {
        Class<?> t = f.getType();
        if (isLink(f)) return t.getSimpleName() + "_id";
        // Only int, long and String fields get columns here; LitePal also stores fields such as
        // boolean, float, double and Date.
        return t == int.class || t == long.class || t == String.class ? f.getName() : null;
    }

    /** The stored class a List field holds, or null. */
    private static Class<?> element(Field f) {
        if (!List.class.isAssignableFrom(f.getType()) || !(f.getGenericType() instanceof ParameterizedType)) return null;
        Object arg = ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
        return arg instanceof Class && LitePalSupport.class.isAssignableFrom((Class<?>) arg) ? (Class<?>) arg : null;
    }

    private static long idOf(Object model) throws ReflectiveOperationException {
        for (Field f : fields(model.getClass())) {
            if (f.getName().equalsIgnoreCase("id")) return ((Number) f.get(model)).longValue();
        }
        return 0;
    }
}
