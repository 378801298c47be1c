// Stand-in for LitePal 1.x's org.litepal.crud.ClusterQuery: a query built by DataSupport.where(...).
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, conditions);
    }
}
