/*
 * Wraps the account credential so that each Drive request is first authorized by it and then given
 * three-minute connect and read timeouts.
 */
package app.drive;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import java.io.IOException;

public final class TimeoutInitializer implements HttpRequestInitializer {

  public final HttpRequestInitializer delegate;

  @Override
  public final void initialize(HttpRequest request) throws IOException {
    // The delegate runs first, so these 180000 ms timeouts override any timeouts it sets.
    this.delegate.initialize(request);
    request.setConnectTimeout(180000);
    request.setReadTimeout(180000);
  }

  public TimeoutInitializer(GoogleAccountCredential delegate) {
    this.delegate = delegate;
  }
}
