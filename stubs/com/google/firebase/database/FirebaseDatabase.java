// Stand-in for the Firebase Realtime Database SDK (a server, its SDK not served): the database is a
// JSON tree read from the file that the system property "firebase.data" names.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new String[0]);
    }
}
