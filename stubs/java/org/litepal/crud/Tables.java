// Stand-in for LitePal 1.x (org.litepal), not served here: the models listed in
// assets/litepal.xml, one SQLite table each (android.database.sqlite), and the links between them.
// A model field of another model's type keeps that row's id in a <model>_id column. A list of
// models is kept in the other model's <model>_id column when that model has a field pointing back,
// else in a join table named after both models.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.LitePalApplication;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Maps the models named in assets/litepal.xml onto SQLite tables and back by reflection. The xml
 * is read, and the helper made, on first use and again whenever LitePalApplication returns another
 * context. model() calls db() first so that MODELS is filled before any lookup. Each Model sorts
 * its fields into plain columns, single links and list links. rows() and read() turn cursor rows
 * into new instances, and values() and writeLinks() go the other way. Registering every class
 * before any Model is built lets one model's fields recognise the others.
 */
final class Tables {
    private static final Map<Class<?>, Model> MODELS = new LinkedHashMap<>();
    private static Context openedFor;
    private static SQLiteOpenHelper helper;

    private Tables() {
    }

    /**
     * The database of the running app, set up from assets/litepal.xml when first used. A new
     * version number drops the tables and makes them again.
     */
    static synchronized SQLiteDatabase db() {
        Context context = LitePalApplication.getContext();
        if (openedFor != context) {
            open(context);
        }
        return helper.getWritableDatabase();
    }

    static synchronized Model model(Class<?> type) {
        db();
        Model model = MODELS.get(type);
        if (model == null) {
            throw new IllegalArgumentException(type.getName() + " is not listed in assets/litepal.xml");
        }
        return model;
    }

    private static void open(Context context) {
        String name = null;
        int version = 1;
        List<Class<?>> types = new ArrayList<>();
        try {
            InputStream in = context.getAssets().open("litepal.xml");
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event != XmlPullParser.START_TAG) {
                        continue;
                    }
                    if ("dbname".equals(parser.getName())) {
                        name = parser.getAttributeValue(null, "value");
                    } else if ("version".equals(parser.getName())) {
                        version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                    } else if ("mapping".equals(parser.getName())) {
                        types.add(Class.forName(parser.getAttributeValue(null, "class")));
                    }
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            throw new IllegalStateException("assets/litepal.xml cannot be read", e);
        }
        MODELS.clear();
        // every type is known before any is described, so fields of model types are told apart
        for (Class<?> type : types) {
            MODELS.put(type, null);
        }
        for (Class<?> type : types) {
            MODELS.put(type, new Model(type));
        }
        helper = new SQLiteOpenHelper(context, name.endsWith(".db") ? name : name + ".db", null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                create(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // A version change here drops every table, with all its rows, and creates them
                // again, whereas LitePal alters the tables to match the new mapping and keeps
                // their data.
                for (Model model : MODELS.values()) {
                    db.execSQL("DROP TABLE IF EXISTS " + model.table);
                    for (Field list : model.lists) {
                        if (model.backField(list) == null) {
                            db.execSQL("DROP TABLE IF EXISTS " + model.joinTable(list));
                        }
                    }
                }
                create(db);
            }
        };
        openedFor = context;
    }

    private static void create(SQLiteDatabase db) {
        for (Model model : MODELS.values()) {
            StringBuilder sql = new StringBuilder("CREATE TABLE " + model.table + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field column : model.columns) {
                sql.append(", ").append(column.getName()).append(column.getType() == String.class ? " TEXT" : " INTEGER");
            }
            for (Field single : model.singles) {
                sql.append(", ").append(idColumn(single.getType())).append(" INTEGER");
            }
            db.execSQL(sql.append(")").toString());
            for (Field list : model.lists) {
                if (model.backField(list) == null) {
                    String own = idColumn(model.type);
                    String other = idColumn(elementType(list));
                    db.execSQL("CREATE TABLE IF NOT EXISTS " + model.joinTable(list) + " (" + own + " INTEGER, "
                            + other + " INTEGER, UNIQUE (" + own + ", " + other + "))");
                }
            }
        }
    }

    /**
     * Rows of the model in id order; eager also reads the linked models (without their own links).
     */
    static List<DataSupport> rows(Class<?> type, String where, String[] args, String limit, boolean eager) {
        Model model = model(type);
        List<DataSupport> found = new ArrayList<>();
        Cursor cursor = db().query(model.table, null, where, args, null, null, "id", limit);
        try {
            while (cursor.moveToNext()) {
                found.add(model.read(cursor, eager));
            }
        } finally {
            cursor.close();
        }
        return found;
    }

    static List<Long> ids(Model model, String where, String[] args) {
        List<Long> ids = new ArrayList<>();
        Cursor cursor = db().query(model.table, new String[]{"id"}, where, args, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }

    /**
     * Deletes every row of the model and every link to its rows.
     */
    static int deleteAll(Model model) {
        SQLiteDatabase db = db();
        int deleted = db.delete(model.table, "1", null);
        for (Model other : MODELS.values()) {
            for (Field single : other.singles) {
                if (single.getType() == model.type) {
                    ContentValues values = new ContentValues();
                    values.putNull(idColumn(model.type));
                    db.update(other.table, values, null, null);
                }
            }
            for (Field list : other.lists) {
                if (other.backField(list) == null && (other == model || elementType(list) == model.type)) {
                    db.delete(other.joinTable(list), null, null);
                }
            }
        }
        return deleted;
    }

    /**
     * The where clause and its values, as LitePal takes them: {"studentId = ?", "12"}.
     */
    static String where(String[] conditions) {
        return conditions.length > 0 ? conditions[0] : null;
    }

    static String[] args(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    private static String idColumn(Class<?> type) {
        return type.getSimpleName().toLowerCase(Locale.US) + "_id";
    }

    private static Class<?> elementType(Field list) {
        Type type = list.getGenericType();
        return type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0] : null;
    }

    private static Set<Long> savedIds(List<?> list) {
        Set<Long> ids = new HashSet<>();
        if (list != null) {
            for (Object item : list) {
                if (((DataSupport) item).baseObjId > 0) {
                    ids.add(((DataSupport) item).baseObjId);
                }
            }
        }
        return ids;
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static final class Model {
        final Class<?> type;
        final String table;
        private Field idField;
        /**
         * int, long, boolean and String fields, one column each under the field's name.
         */
        private final List<Field> columns = new ArrayList<>();
        /**
         * Fields of a model type.
         */
        private final List<Field> singles = new ArrayList<>();
        /**
         * List fields of a model type.
         */
        private final List<Field> lists = new ArrayList<>();
        private final Constructor<?> constructor;

        Model(Class<?> type) {
            this.type = type;
            table = type.getSimpleName();
            for (Class<?> c = type; c != DataSupport.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    Class<?> fieldType = field.getType();
                    // Fields of any other type, such as float, double or Date, match no branch and
                    // are never stored or read here, whereas LitePal makes columns for them.
                    if (field.getName().equals("id") && (fieldType == int.class || fieldType == long.class)) {
                        idField = field;
                    } else if (fieldType == int.class || fieldType == long.class || fieldType == boolean.class || fieldType == String.class) {
                        columns.add(field);
                    } else if (MODELS.containsKey(fieldType)) {
                        singles.add(field);
                    } else if (fieldType == List.class && MODELS.containsKey(elementType(field))) {
                        lists.add(field);
                    }
                }
            }
            // a model may lack a no-argument constructor: the public one with the fewest arguments
            // is taken, given default values, and the columns are set afterwards
            Constructor<?> best = null;
            for (Constructor<?> candidate : type.getDeclaredConstructors()) {
                if (best == null || rank(candidate) < rank(best)) {
                    best = candidate;
                }
            }
            best.setAccessible(true);
            constructor = best;
        }

        private static int rank(Constructor<?> constructor) {
            return constructor.getParameterTypes().length * 2 + (Modifier.isPublic(constructor.getModifiers()) ? 0 : 1);
        }

        /**
         * The field of the listed model that points back to this model, if any.
         */
        private Field backField(Field list) {
            for (Field single : MODELS.get(elementType(list)).singles) {
                if (single.getType() == type) {
                    return single;
                }
            }
            return null;
        }

        private String joinTable(Field list) {
            String[] names = {type.getSimpleName().toLowerCase(Locale.US), elementType(list).getSimpleName().toLowerCase(Locale.US)};
            Arrays.sort(names);
            return names[0] + "_" + names[1];
        }

        void setId(DataSupport object, long id) {
            object.baseObjId = id;
            if (idField != null) {
                if (idField.getType() == int.class) {
                    set(idField, object, (int) id);
                } else {
                    set(idField, object, id);
                }
            }
        }

        private DataSupport read(Cursor cursor, boolean eager) {
            DataSupport object;
            try {
                Class<?>[] parameters = constructor.getParameterTypes();
                Object[] args = new Object[parameters.length];
                for (int i = 0; i < parameters.length; i++) {
                    args[i] = parameters[i].isPrimitive() ? Array.get(Array.newInstance(parameters[i], 1), 0) : null;
                }
                object = (DataSupport) constructor.newInstance(args);
            } catch (Exception e) {
                throw new IllegalStateException("cannot make a " + type.getName(), e);
            }
            setId(object, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
            for (Field column : columns) {
                int i = cursor.getColumnIndexOrThrow(column.getName());
                if (cursor.isNull(i)) {
                    continue;
                }
                Class<?> columnType = column.getType();
                if (columnType == int.class) {
                    set(column, object, cursor.getInt(i));
                } else if (columnType == long.class) {
                    set(column, object, cursor.getLong(i));
                } else if (columnType == boolean.class) {
                    set(column, object, cursor.getInt(i) != 0);
                } else {
                    set(column, object, cursor.getString(i));
                }
            }
            if (eager) {
                for (Field single : singles) {
                    int i = cursor.getColumnIndexOrThrow(idColumn(single.getType()));
                    if (!cursor.isNull(i)) {
                        List<DataSupport> found = rows(single.getType(), "id = ?", new String[]{cursor.getString(i)}, null, false);
                        if (!found.isEmpty()) {
                            set(single, object, found.get(0));
                        }
                    }
                }
                String[] own = {String.valueOf(object.baseObjId)};
                for (Field list : lists) {
                    Class<?> target = elementType(list);
                    List<DataSupport> found = backField(list) != null
                            ? rows(target, idColumn(type) + " = ?", own, null, false)
                            : rows(target, "id IN (SELECT " + idColumn(target) + " FROM " + joinTable(list)
                            + " WHERE " + idColumn(type) + " = ?)", own, null, false);
                    set(list, object, found);
                    object.linked.put(list.getName(), savedIds(found));
                }
            }
            return object;
        }

        /**
         * The columns to write; with changedOnly only those not at their default value (0, false,
         * null), as LitePal's updateAll does. A linked model is written when it has been saved.
         */
        ContentValues values(DataSupport object, boolean changedOnly) {
            ContentValues values = new ContentValues();
            for (Field column : columns) {
                Object value = get(column, object);
                if (changedOnly && (value == null || value.equals(0) || value.equals(0L) || value.equals(false))) {
                    continue;
                }
                String name = column.getName();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Integer) {
                    values.put(name, (Integer) value);
                } else if (value instanceof Long) {
                    values.put(name, (Long) value);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value);
                } else {
                    values.put(name, (String) value);
                }
            }
            for (Field single : singles) {
                DataSupport linked = (DataSupport) get(single, object);
                if (linked != null && linked.baseObjId > 0) {
                    values.put(idColumn(single.getType()), linked.baseObjId);
                }
            }
            return values;
        }

        /**
         * Links the given rows to the saved models in the object's lists, and unlinks the models
         * that were in a list when it was read and have since been taken out.
         */
        void writeLinks(DataSupport object, List<Long> rowIds) {
            SQLiteDatabase db = db();
            for (Field list : lists) {
                Set<Long> now = savedIds((List<?>) get(list, object));
                Set<Long> gone = new HashSet<>(object.linked.containsKey(list.getName())
                        ? object.linked.get(list.getName()) : Collections.<Long>emptySet());
                gone.removeAll(now);
                Class<?> target = elementType(list);
                String own = idColumn(type);
                String other = idColumn(target);
                boolean back = backField(list) != null;
                for (long row : rowIds) {
                    for (long id : now) {
                        ContentValues values = new ContentValues();
                        if (back) {
                            values.put(own, row);
                            db.update(MODELS.get(target).table, values, "id = ?", new String[]{String.valueOf(id)});
                        } else {
                            values.put(own, row);
                            values.put(other, id);
                            db.insertWithOnConflict(joinTable(list), null, values, SQLiteDatabase.CONFLICT_IGNORE);
                        }
                    }
                    for (long id : gone) {
                        if (back) {
                            ContentValues values = new ContentValues();
                            values.putNull(own);
                            db.update(MODELS.get(target).table, values, "id = ? AND " + own + " = ?",
                                    new String[]{String.valueOf(id), String.valueOf(row)});
                        } else {
                            db.delete(joinTable(list), own + " = ? AND " + other + " = ?",
                                    new String[]{String.valueOf(row), String.valueOf(id)});
                        }
                    }
                }
                object.linked.put(list.getName(), now);
            }
        }
    }
}
