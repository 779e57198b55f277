/*
 * Stand-in for Firebase Auth's AuthResult (a sign-in service no registry here serves).
 */
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();

    AdditionalUserInfo getAdditionalUserInfo();

    AuthCredential getCredential();
}
