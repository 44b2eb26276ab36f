// Stand-in for the Firebase Realtime Database SDK: one node of the JSON tree. Whole numbers read as
// Long and objects as Maps, as the real SDK gives them.
package com.google.firebase.database;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object node;
    private final String orderBy;
    private final Object equal;

    DataSnapshot(String key, Object node, String orderBy, Object equal) {
        this.key = key;
        this.node = node;
        this.orderBy = orderBy;
        this.equal = equal;
    }

    public String getKey() {
        return key;
    }

    public DataSnapshot child(String name) {
        return new DataSnapshot(name, node instanceof JSONObject ? ((JSONObject) node).opt(name) : null, null, null);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof JSONObject) {
            Iterator<String> keys = ((JSONObject) node).keys();
            while (keys.hasNext()) {
                DataSnapshot child = child(keys.next());
                if (equal == null || equal.equals(child.child(orderBy).getValue())) {
                    children.add(child);
                }
            }
        }
        // Keys sort as plain strings here, so "10" comes before "9"; the real SDK puts keys that
        // are integers first, in numeric order.
        children.sort(Comparator.comparing(DataSnapshot::getKey));
        if (orderBy != null) {
            children.sort(Comparator.comparing(c -> c.child(orderBy).getValue(),
                    Comparator.nullsFirst((a, b) -> a instanceof Long && b instanceof Long
                            ? Long.compare((Long) a, (Long) b) : a.toString().compareTo(b.toString()))));
        }
        return children;
    }

    public Object getValue() {
        if (node instanceof Integer) {
            return ((Integer) node).longValue();
        }
        if (node instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (DataSnapshot child : getChildren()) {
                map.put(child.getKey(), child.getValue());
            }
            return map;
        }
        return node == JSONObject.NULL ? null : node;
    }

    /**
     * Only casts here, whereas the real SDK also maps the value onto a bean class.
     */
    public <T> T getValue(Class<T> type) {
        return type.cast(getValue());
    }
}
