// Stand-in for the Firebase Realtime Database SDK: a path into the JSON tree of FirebaseDatabase.
package com.google.firebase.database;

import java.util.Arrays;

public class DatabaseReference extends Query {
    DatabaseReference(String[] path) {
        super(path, null, null);
    }

    /**
     * A name with slashes stays one key here; the SDK treats it as a path.
     */
    public DatabaseReference child(String name) {
        String[] path = Arrays.copyOf(this.path, this.path.length + 1);
        path[this.path.length] = name;
        return new DatabaseReference(path);
    }
}
