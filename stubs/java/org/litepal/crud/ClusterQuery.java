// Stand-in for LitePal 1.x's ClusterQuery (org.litepal.crud), not served here: the rows matching
// the conditions given to DataSupport.where.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {
    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return find(modelClass, false);
    }

    /**
     * With isEager the linked models are read too.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> find(Class<T> modelClass, boolean isEager) {
        return (List<T>) (List<?>) Tables.rows(modelClass, Tables.where(conditions), Tables.args(conditions), null, isEager);
    }
}
