/*
 * Base for app screens bound to the core activity, its view model and the shared preferences.
 * onShow checks the activity and model are active, then runs the resume callbacks; close runs the
 * pause callbacks, then saves state.
 */
package app.action;

import android.content.SharedPreferences;
import android.view.View;

import app.core.ActivityContext;
import app.core.CommonUtils;
import app.prefs.AppPreferences;
import app.util.callback.PreferencesEditor;
import app.util.observers.CallbackList;

import com.lanlario.lanlario.CoreActivity;
import ui.TouchInterceptLayout;

import java.util.Set;

public abstract class BaseScreen extends ActivityContext
{
    public View view;
    public final CallbackList resumeCallbacks = new CallbackList();
    public final CallbackList pauseCallbacks = new CallbackList();
    public final String tag;
    public final CoreActivity activity2;
    // Reference to View data model
    public final CacheViewModel model;
    public final SharedPreferences prefs;

    public BaseScreen(CoreActivity activity, String tag) {
        super(activity);
        this.tag = tag;
        this.activity2 = activity;
        this.model = activity.viewModel;
        this.prefs = AppPreferences.prefs;
    }

    public void onShow(TouchInterceptLayout layout) {
        CoreActivity activity = this.activity2;
        // Showing is only valid while the activity and the model are both active and this activity
        // is the current one.
        CommonUtils.hardAssert(activity.activeState.isActive()
                && model.activeState.isActive()
                && CoreActivity.getCurrent() == activity);
        resumeCallbacks.call();
    }

    public void close() {
        pauseCallbacks.call();
        // One editor gathers this screen's state and every registered savable, so all changes are
        // applied together by the single apply below.
        SharedPreferences.Editor editor = prefs.edit();
        saveState(editor);
        Set savables = activity2.savables;
        for (PreferencesEditor prefEditor : (Set<PreferencesEditor>) savables) {
            prefEditor.edit(editor);
        }
        // Clearing the set means each savable is written once per close; anything to be saved on a
        // later close must be in the set again by then.
        savables.clear();
        editor.apply();
        view = null;
    }

    public String getTitle() { return null; }

    /**
     * Called when the root view's width changes; screens that lay out by width override it.
     */
    public void onWidthChanged(int width) { }

    public void onOptionSelected(int optionId) { }

    public void saveState(SharedPreferences.Editor editor) { }

    public final void postToUi(Runnable action) {
        this.activity2.activeState.postOnHandler(action);
    }
}
