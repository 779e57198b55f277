/*
 * Stand-in for Firebase Auth's AuthCredential (com.google.firebase:firebase-auth, which no registry
 * here serves; a sign-in service). A credential names the provider it comes from.
 */
package com.google.firebase.auth;

public abstract class AuthCredential {
    public abstract String getProvider();

    public abstract String getSignInMethod();
}
