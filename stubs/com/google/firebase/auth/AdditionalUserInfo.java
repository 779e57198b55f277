/*
 * Stand-in for Firebase Auth's AdditionalUserInfo (a sign-in service no registry here serves).
 */
package com.google.firebase.auth;

public interface AdditionalUserInfo {
    String getProviderId();

    boolean isNewUser();
}
