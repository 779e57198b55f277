/*
 * Connects the editor to a Google Drive account as a remote-storage plugin. setup either reuses
 * the last signed-in account or starts the sign-in screen, and passes the account to
 * SignInCallback. init quietly restores a session from the last account. A non-null session is
 * what marks the plugin as enabled. getRoot and getName rely on that session being set, and
 * setListener signs out and clears it.
 */
package app.drive;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.json.GoogleJsonError;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.lanlario.lanlario.CoreActivity;

import java.util.Collections;
import java.util.List;

import app.core.AppLog;
import app.prefs.StringPref;
import app.remote.EditorPlugin;
import app.settings.DisconnectAction;
import app.util.callback.VoidCallback;

public final class GoogleDriveService implements EditorPlugin {

    /** Root URL of the Drive server the client talks to, such as the replacement in stubs/. */
    public static final StringPref rootUrlSetting = new StringPref("drive_root_url");

    public DriveSync session;

    public GoogleSignInClient client;

    /**
     * The credential asks only for the drive.file scope and is bound to the signed-in account; it
     * reaches the client wrapped in TimeoutInitializer as the request initializer.
     */
    public static Drive createDriveService(Context context, GoogleSignInAccount account) {
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(
                context,
                Collections.singletonList("https://www.googleapis.com/auth/drive.file"));
        credential.setSelectedAccount(account.getAccount());

        Drive.Builder builder = new Drive.Builder(
                new NetHttpTransport(),
                GsonFactory.getDefaultInstance(),
                new TimeoutInitializer(credential)
        ).setApplicationName("Inkwell");
        // An empty setting keeps the client's own Drive address.
        String rootUrl = rootUrlSetting.get();
        if (rootUrl != null && !rootUrl.isEmpty()) builder.setRootUrl(rootUrl);
        return builder.build();
    }

    /**
     * Recognises the error Drive returns when an If-Match precondition fails, meaning the file
     * changed since the version the request named. It returns true only for status 412 with
     * exactly one error entry whose location type is header, location is If-Match and reason is
     * conditionNotMet. Anything else, including null, returns false.
     */
    public static boolean isPreconditionFailed(GoogleJsonError error) {
        if (error == null || error.getCode() != 412) {
            return false;
        }

        List<GoogleJsonError.ErrorInfo> errors = error.getErrors();
        if (errors == null || errors.size() != 1) {
            return false;
        }

        GoogleJsonError.ErrorInfo info = errors.get(0);
        return "header".equals(info.getLocationType())
                && "If-Match".equals(info.getLocation())
                && "conditionNotMet".equals(info.getReason());
    }

    @Override
    public RemoteNode getRoot() {
        // The root is synced before it is returned; session must be non-null here.
        session.syncRoot();
        return session.rootFolder;
    }

    @Override
    public String getName() {
        return session.account.getEmail();
    }

    @Override
    public boolean isEnabled() {
        return session != null;
    }

    @Override
    public void setListener(DisconnectAction action) {
        // With no session there is nothing to disconnect, and action is not called.
        if (session == null) {
            return;
        }

        AppLog.logInfo("GDService: disconnecting.");

        // attempt to sign out.
        if (client == null) {
            // client is assigned in setup and init; without it the session is kept and action still
            // runs.
            AppLog.logError("Failed to logout, client not available.");
            action.call();
            return;
        }
        // The session is cleared only after sign-out completes, and the action runs from the
        // completion listener whether or not sign-out succeeded.
        client.signOut().addOnCompleteListener(task -> {
            session = null;
            action.call();
        });
    }

    @Override
    public void init(Context context) {
        AppLog.logInfo("GDService: reinitialize.");
        // An existing session is kept, and without a remembered account the plugin stays disabled
        // instead of prompting.
        if (isEnabled()) return;

        var signInAccount = GoogleSignIn.getLastSignedInAccount(context);
        if (signInAccount == null) return;

        Drive drive = createDriveService(context, signInAccount);
        client = GoogleSignIn.getClient(context, new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build());
        session = new DriveSync(this, signInAccount, drive);
    }

    @Override
    public void setup(CoreActivity activity, VoidCallback callback) {
        AppLog.logInfo("GDService: initialize.");
        // get the last signed-in account or prompt an account choosing activity.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().build();

        client = GoogleSignIn.getClient(activity, gso);

        // the task to do when results are received.
        SignInCallback onIntentResult = new SignInCallback(this, callback, activity);

        GoogleSignInAccount existing = GoogleSignIn.getLastSignedInAccount(activity);
        if (existing != null) {
            // A remembered account skips the sign-in screen and goes straight to the callback.
            onIntentResult.call(existing);
            return;
        }

        // Otherwise the sign-in screen's result returns through SignInIntentListener to the same
        // callback.
        activity.startActivityWithCallback(client.getSignInIntent(),
                420324, new SignInIntentListener(onIntentResult));
    }
}
