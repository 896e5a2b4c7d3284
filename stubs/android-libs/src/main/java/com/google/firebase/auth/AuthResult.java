// Stand-in for firebase-auth's AuthResult (firebase-auth is not served): the result type of a
// social sign-in task, as the app's error handler reads it.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
