// Stand-in for the Firebase Realtime Database SDK: reads the JSON file that the system property
// "firebase.data" names at each listen, and hands the listener a snapshot of the path on the main
// thread after the call returns. Children come in key order, or ascending by orderByChild's child,
// keeping those whose child equals equalTo's value.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;

public class Query {
    final String[] path;
    final String orderBy;
    final Object equal;

    Query(String[] path, String orderBy, Object equal) {
        this.path = path;
        this.orderBy = orderBy;
        this.equal = equal;
    }

    public Query orderByChild(String child) {
        return new Query(path, child, equal);
    }

    public Query equalTo(String value) {
        return new Query(path, orderBy, value);
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        Object node;
        try {
            node = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("firebase.data")))));
            for (String name : path) {
                node = node instanceof JSONObject ? ((JSONObject) node).opt(name) : null;
            }
        } catch (Exception e) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onCancelled(new DatabaseError()));
            return listener;
        }
        String key = path.length == 0 ? null : path[path.length - 1];
        final DataSnapshot snapshot = new DataSnapshot(key, node, orderBy, equal);
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
        return listener;
    }
}
