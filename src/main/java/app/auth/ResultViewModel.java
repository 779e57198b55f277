package app.auth;

import android.app.Application;

import androidx.lifecycle.t_2;
import model.Resource;

/**
 * ViewModel that operates on an input of type I and publishes results of type O through
 * {@link #results}.
 */
public abstract class ResultViewModel<I, O> extends OnceViewModel<I> {

    public final t_2<O> results = new t_2<>();

    public ResultViewModel(Application application) {
        super(application);
    }

    /**
     * Successes and errors share this one stream. The cast to O is unchecked.
     */
    public final void postResult(Resource result) {
        results.j((O) result);
    }
}
