/*
 * Holds an owner and a Parcelable for two unrelated callbacks. As a success listener it treats
 * them as a SignInViewModel and an IdpResponse and reports the upgrade with the returned
 * AuthResult. As a stream supplier it treats them as an ImageBookView and a Uri and opens the
 * stream through the view's activity.
 */
package app.signin;

import android.net.Uri;
import android.os.Parcelable;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.lanlario.lanlario.editor.toolbar.imagebook.ImageBookView;

import java.io.InputStream;

import app.util.callback.StreamSupplier;
import app.auth2.SignInViewModel;
import com.firebase.ui.auth.IdpResponse;

public final class ImageStreamLoader implements OnSuccessListener, StreamSupplier {
	public final Object owner;
	/**
	 * Holds an IdpResponse, not a Uri, when the instance is used as a success listener.
	 */
	public final Parcelable uri;

	@Override public void onSuccess(Object result) {
		SignInViewModel self = (SignInViewModel) this.owner;
		IdpResponse idpResponse2 = (IdpResponse) this.uri;
		self.onUpgradeSucceeded(idpResponse2, (AuthResult) result);
	}

	@Override public InputStream openStream() {
		ImageBookView self = (ImageBookView) this.owner;
		Uri uri2 = (Uri) this.uri;
		return self.activity.openUriStream(uri2);
	}

	public ImageStreamLoader(Object owner, Parcelable uri) {
		this.owner = owner;
		this.uri = uri;
	}
}
