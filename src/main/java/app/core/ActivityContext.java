/*
 * Base for objects that act on behalf of one CoreActivity: it keeps the activity and its
 * viewModel, and passes view inflation and drawable lookup on to them.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import app.action.CacheViewModel;
import app.ui.compat.DrawableCompat;

import com.lanlario.lanlario.CoreActivity;

public abstract class ActivityContext {
	public final CoreActivity       activity;
	public final CacheViewModel coreConfig;

	public ActivityContext(CoreActivity coreActivity) {
		this.activity = coreActivity;
		// Read once here, so a later change to the activity's viewModel field is not seen.
		this.coreConfig = activity.viewModel;
	}

	public final View inflateView(int rid, ViewGroup root, boolean attach) {
		return activity.inflateWith(rid, root, true, attach);
	}

	public final Drawable getDrawable(int id) {
		return DrawableCompat.getDrawable(activity, id);
	}
}
