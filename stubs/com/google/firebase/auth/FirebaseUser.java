/*
 * Stand-in for Firebase Auth's FirebaseUser (a sign-in service no registry here serves): a user
 * signed in on this device only, with the providers linked to it.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class FirebaseUser {
    final FirebaseAuth auth;
    final boolean anonymous;
    final List<String> providers = new ArrayList<>();

    FirebaseUser(FirebaseAuth auth, AuthCredential credential) {
        this.auth = auth;
        this.anonymous = credential == null;
        if (credential != null) providers.add(credential.getProvider());
    }

    public boolean isAnonymous() {
        return anonymous && providers.isEmpty();
    }

    public List<String> getProviders() {
        return new ArrayList<>(providers);
    }

    /** Links the credential's provider to this user; a provider already linked fails. */
    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        if (providers.contains(credential.getProvider())) {
            return Tasks.forException(new FirebaseAuthException("ERROR_PROVIDER_ALREADY_LINKED",
                    "User has already been linked to the given provider."));
        }
        providers.add(credential.getProvider());
        return Tasks.forResult(FirebaseAuth.result(this, credential, false));
    }
}
