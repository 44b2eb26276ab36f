// Stand-in for the Firebase Realtime Database SDK: tells a listener that a read failed.
package com.google.firebase.database;

/**
 * Carries no code or message, unlike the SDK's class.
 */
public class DatabaseError {
}
