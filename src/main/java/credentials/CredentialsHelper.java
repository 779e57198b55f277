/*
 * Builds a Google Play services Credentials API client for an application context, using options
 * that force the save-credentials dialog to be enabled.
 */
package credentials;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.credentials.CredentialsOptions;

public final class CredentialsHelper {

  public static CredentialsClient getClient(Application app) {
    // The options are built fresh on each call, so every client returned here carries the forced
    // save-dialog setting.
    CredentialsOptions options = new CredentialsOptions.Builder().forceEnableSaveDialog().build();
    return ((Object) app instanceof Activity)
        ? Credentials.getClient((Activity) (Object) app, options)
        : Credentials.getClient(app, options);
  }
}
