// Stand-in for LitePal 1.x's DataSupport (org.litepal.crud), not served here: the base of the
// models in assets/litepal.xml, saved to and read from SQLite (see Tables) with the values passed
// as parameters.
package org.litepal.crud;

import android.content.ContentValues;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataSupport {
    /**
     * The row id once saved or read, else 0.
     */
    long baseObjId;
    /**
     * For each list read eagerly or written, the ids of the saved models it held then.
     */
    final Map<String, Set<Long>> linked = new HashMap<>();

    /**
     * Writes all columns: a new row the first time, else the object's row again (a new one if that
     * row was deleted meanwhile). Then links the saved models in its lists to it.
     */
    public boolean save() {
        Tables.Model model = Tables.model(getClass());
        ContentValues values = model.values(this, false);
        if (baseObjId <= 0 || Tables.db().update(model.table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) == 0) {
            long rowId = Tables.db().insert(model.table, null, values);
            if (rowId == -1) {
                return false;
            }
            model.setId(this, rowId);
        }
        model.writeLinks(this, Collections.singletonList(baseObjId));
        return true;
    }

    /**
     * Writes the fields that are not at their default value to every row matching the conditions
     * ({"studentId = ?", "12"}), and the changes of its lists to their links. Returns the number of
     * matching rows.
     */
    public int updateAll(String... conditions) {
        Tables.Model model = Tables.model(getClass());
        String where = Tables.where(conditions);
        String[] args = Tables.args(conditions);
        List<Long> rowIds = Tables.ids(model, where, args);
        ContentValues values = model.values(this, true);
        if (values.size() > 0) {
            Tables.db().update(model.table, values, where, args);
        }
        model.writeLinks(this, rowIds);
        return rowIds.size();
    }

    public static int deleteAll(Class<?> modelClass) {
        return Tables.deleteAll(Tables.model(modelClass));
    }

    /**
     * The first saved row, or null.
     */
    public static <T> T findFirst(Class<T> modelClass) {
        List<DataSupport> rows = Tables.rows(modelClass, null, null, "1", false);
        return rows.isEmpty() ? null : modelClass.cast(rows.get(0));
    }

    /**
     * Every row; with isEager its linked models too.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> findAll(Class<T> modelClass, boolean isEager) {
        return (List<T>) (List<?>) Tables.rows(modelClass, null, null, null, isEager);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }
}
