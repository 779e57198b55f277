/*
 * Stand-in for Firebase Auth (com.google.firebase:firebase-auth, which no registry here serves; a
 * sign-in service): one auth instance per app that signs users in on this device only. Only the
 * members the code calls.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {
    private static final Map<FirebaseApp, FirebaseAuth> INSTANCES = new HashMap<>();

    public final FirebaseApp app;
    private FirebaseUser currentUser;

    FirebaseAuth(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseAuth getInstance(FirebaseApp app) {
        FirebaseAuth auth = INSTANCES.get(app);
        if (auth == null) {
            auth = new FirebaseAuth(app);
            INSTANCES.put(app, auth);
        }
        return auth;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Signs in as a new local user holding the credential's provider. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        currentUser = new FirebaseUser(this, credential);
        return Tasks.forResult(result(currentUser, credential, true));
    }

    public void signOut() {
        currentUser = null;
    }

    static AuthResult result(FirebaseUser user, AuthCredential credential, boolean isNew) {
        AdditionalUserInfo info = new AdditionalUserInfo() {
            @Override
            public String getProviderId() {
                return credential == null ? null : credential.getProvider();
            }

            @Override
            public boolean isNewUser() {
                return isNew;
            }
        };
        return new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }

            @Override
            public AdditionalUserInfo getAdditionalUserInfo() {
                return info;
            }

            @Override
            public AuthCredential getCredential() {
                return credential;
            }
        };
    }
}
