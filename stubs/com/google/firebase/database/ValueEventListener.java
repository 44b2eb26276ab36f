// Stand-in for the Firebase Realtime Database SDK: receives the snapshots of a Query.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
