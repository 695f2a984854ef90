// Stand-in for the Firebase Realtime Database client and server: the in-memory tree never
// cancels a listener, so no error is ever made.
package com.google.firebase.database;

/**
 * Empty here, while Firebase's DatabaseError carries a code and a message.
 */
public class DatabaseError {
}
