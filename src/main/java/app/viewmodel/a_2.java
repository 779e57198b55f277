/*
 * Extends the smart-lock handler so the last response passed to setResponse can still be read from
 * j, and so a result can be set from outside through f.
 */
package app.viewmodel;

import android.app.Application;

import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.Resource;
import com.firebase.ui.auth.viewmodel.smartlock.SmartLockHandler;

/**
 * FirebaseUI's SmartLockHandler (shrunk name), with the response it saves (j) and its result
 * setter (f) open to the save listener (ResolvingCallback).
 */
public final class a_2 extends SmartLockHandler {
    public IdpResponse j;

    public a_2(Application application) {
        super(application);
    }

    @Override
    public void setResponse(IdpResponse response) {
        super.setResponse(response);
        // j is set after the superclass has handled the response, so it always holds the latest
        // argument.
        j = response;
    }

    public void f(Resource<IdpResponse> result) {
        setResult(result);
    }
}
