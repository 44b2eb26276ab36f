// Stand-in for the Firebase Realtime Database SDK: reads the JSON file that the system property
// "firebase.data" names at each listen, and hands the listener a snapshot of the path on the main
// thread after the call returns. Children come in key order, or ascending by orderByChild's child,
// keeping those whose child equals equalTo's value. While a listener stays attached, the file is
// read again each second and the listener hears of each change to its path, as from the server.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class Query {
    static final Set<ValueEventListener> attached = Collections.newSetFromMap(new IdentityHashMap<>());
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
        attached.add(listener);
        listen(listener, null);
        return listener;
    }

    /**
     * Detaches the listener from every path here, since attachments share one set; the SDK removes
     * only this query's registration.
     */
    public void removeEventListener(ValueEventListener listener) {
        attached.remove(listener);
    }

    private void listen(final ValueEventListener listener, String heard) {
        Handler main = new Handler(Looper.getMainLooper());
        Object node;
        try {
            node = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("firebase.data")))));
            for (String name : path) {
                node = node instanceof JSONObject ? ((JSONObject) node).opt(name) : null;
            }
        } catch (Exception e) {
            attached.remove(listener);
            main.post(() -> listener.onCancelled(new DatabaseError()));
            return;
        }
        final String now = String.valueOf(node);
        if (!now.equals(heard)) {
            String key = path.length == 0 ? null : path[path.length - 1];
            final DataSnapshot snapshot = new DataSnapshot(key, node, orderBy, equal);
            main.post(() -> {
                if (attached.contains(listener)) {
                    listener.onDataChange(snapshot);
                }
            });
        }
        main.postDelayed(() -> {
            if (attached.contains(listener)) {
                listen(listener, now);
            }
        }, 1000);
    }
}
