package app.core;

import android.view.View;

import com.lanlario.lanlario.editor.views.BoundComponentView;

import java.util.Objects;

import app.action.ImageBookPresenter;

/** Holds (synchronized), observable, value, determining the user interaction state of the
 * particular view it's bound to, with {@link BoundComponentView}.
 */
public final class BoundStateProperty<T> extends MutableHolder<T> {

    /** Receives value change events */
    public interface ChangeListener<T> {}

    public final ChangeListener<T> listener;

    public BoundStateProperty(ImageBookPresenter listener) {
        // Starts Inactive. T must be BoundComponentView.State, since setValue casts to it.
        super((T)BoundComponentView.State.Inactive);
        // The presenter must implement ChangeListener, otherwise this cast throws.
        this.listener = (ChangeListener<T>) listener;
    }

    @Override
    public final void setValue(T newValue) {
        synchronized (this) {
            // An equal value returns early, with no rebinding or invalidation.
            if (Objects.equals(newValue, this.value)) {
                return;
            }
            super.setValue(newValue);
        }
        // View updates run outside the lock. The listener must be an ImageBookPresenter whose
        // target is a BoundComponentView.
        var snapshot = listener;
        if (snapshot != null) {
            BoundComponentView boundView = (BoundComponentView) ((ImageBookPresenter) snapshot).target;
            BoundComponentView.State newState = (BoundComponentView.State) newValue;
            if (newState != BoundComponentView.State.Inactive && boundView.component != null) {
                // Every change to a state other than Inactive refits the view to its component.
                boundView.onTransformChanged(boundView.component);
            }
            // Inactive views are hidden
            boundView.setVisibility(newState == BoundComponentView.State.Inactive ? View.GONE : View.VISIBLE);
            boundView.invalidate();
        }
    }

}
