/*
 * Stand-in for google-api-client-android's GoogleAccountCredential, whose OAuth token comes from
 * Google Play services (a sign-in service that can't run here). It signs each Drive request with a
 * local bearer token made from the selected account's name. Only the members the app calls.
 */
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GoogleAccountCredential implements HttpRequestInitializer {
    public final Context context;
    public final List<String> scopes;
    private Account selectedAccount;

    public GoogleAccountCredential(Context context, Collection<String> scopes) {
        this.context = context;
        this.scopes = new ArrayList<>(scopes);
    }

    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential(context, scopes);
    }

    public final GoogleAccountCredential setSelectedAccount(Account account) {
        this.selectedAccount = account;
        return this;
    }

    public final Account getSelectedAccount() {
        return selectedAccount;
    }

    public final String getSelectedAccountName() {
        return selectedAccount == null ? null : selectedAccount.name;
    }

    /** The local token: the account's name, for the Drive server replacement to tell users apart. */
    public String getToken() throws IOException {
        if (selectedAccount == null) throw new IOException("No account selected.");
        return "local:" + selectedAccount.name;
    }

    @Override
    public void initialize(HttpRequest request) throws IOException {
        // The header is set once, here, while the library fetches the token as each request runs
        // and retries on an authorization failure.
        request.getHeaders().setAuthorization("Bearer " + getToken());
    }
}
