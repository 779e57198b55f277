/*
 * A single adapter wraps one target object and implements several unrelated callback interfaces.
 * Each callback casts the target to the type it expects, so an instance works only through the
 * interface that matches its target. Queued tasks become sticker-loading tasks, and committed IME
 * content is handed to the target view. A continuation replays a stored AuthResult, and failures
 * are posted to a sign-in view model. Color picks and analytics events are forwarded, and
 * touch-exploration changes toggle focusability.
 */
package app.signin;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.annotation.NonNull;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityManagerCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import app.action.LoadStickersTask;
import app.exec.SerialExecutor;
import app.exec.SerialExecutor.QueuedTask;
import app.util.observers.CallbackList;
import app.buttons.BaseButton;
import app.tasks.TaskScheduler;
import app.toolbar.PropertyContext;
import app.auth2.SignInViewModel;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.Resource;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.editor.toolbar.color.ColorPickerGroup;

public final class CallbackAdapter implements Continuation, AccessibilityManagerCompat.TouchExplorationStateChangeListener, AnalyticsEventLogger, SerialExecutor.TaskCallback,
		BaseButton.ColorSelectListener, InputConnectionCompat.OnCommitContentListener, OnFailureListener
{
	/**
	 * Shared by every callback; its runtime type decides which callbacks can run without a
	 * ClassCastException.
	 */
	public final Object target;

	@Override public void execute(QueuedTask command) {
		CoreActivity activity = (CoreActivity) this.target;
		// Calling getClass() makes a null target fail here with a NullPointerException before
		// anything is dispatched.
		activity.getClass();
		TaskScheduler.dispatch(new LoadStickersTask(activity, command));
	}

	/**
	 * Turns IME rich content into a ContentInfoCompat and offers it to the target view.
	 * performReceiveContent returns the part the view did not handle, or null, so this returns
	 * true only when everything was consumed.
	 */
	@Override public boolean onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts) {
		View self = (View) this.target;
		// flag 1: permission on the content has to be requested before it is passed on
		if (Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
			// If the permission request throws, the content is rejected and nothing reaches the
			// view.
			try {
				inputContentInfo.requestPermission();
			} catch (Exception e) {
				Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
				return false;
			}

			// The caller's extras are copied rather than changed, and the platform
			// InputContentInfo is added under the androidx key.
			opts = opts == null ? new Bundle() : new Bundle(opts);
			opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", (InputContentInfo) inputContentInfo.unwrap());
		}

		// The clip holds a single item, the content URI, under the IME's description. The link URI
		// and extras travel on the builder, and the source is marked as input method.
		ClipData clip = new ClipData(inputContentInfo.getDescription(), new ClipData.Item(inputContentInfo.getContentUri()));
		ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD);
		builder.setLinkUri(inputContentInfo.getLinkUri());
		builder.setExtras(opts);
		return ViewCompat.performReceiveContent(self, builder.build()) == null;
	}
	/**
	 * The incoming task is never read. The method returns an already completed task holding the
	 * target AuthResult, so a chained step goes on with that result whether the earlier step
	 * succeeded or failed.
	 */
	@Override public Object then(@NonNull Task task) {
		return Tasks.forResult((AuthResult) this.target);
	}
	/**
	 * Wraps the exception in a failed Resource and posts it to the target view model.
	 */
	@Override public void onFailure(@NonNull Exception e) {
		((SignInViewModel) this.target).postResult(Resource.<IdpResponse>forFailure(e));
	}
	/**
	 * Only the picker and callback list reach the target's layout; the swatch view is not passed
	 * on.
	 */
	@Override public void onColorSelected(ColorPickerGroup colorPicker, View colorSwatch, CallbackList callback) {
		((PropertyContext) this.target).layout(colorPicker, callback);
	}
	/**
	 * Passes the event name and bundle, together with the target proxy, to the proxy's static b.
	 */
	@Override public void logEvent(@NonNull String name, Bundle bundle) {
		AnalyticsDeferredProxy.b((AnalyticsDeferredProxy) this.target, name, bundle);
	}

	public CallbackAdapter(Object object) {
		this.target = object;
	}

	@Override public void onTouchExplorationStateChanged(boolean enabled) {
		// A search bar takes touch focus only while touch exploration is on.
		((View) this.target).setFocusableInTouchMode(enabled);
	}
}
