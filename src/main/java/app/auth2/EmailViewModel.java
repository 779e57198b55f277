/*
 * Holds an email step's outcome as a String resource and opens the base class's setResult to
 * outside callbacks such as ResultHandler.
 */
package app.auth2;

import android.app.Application;

import com.firebase.ui.auth.data.model.Resource;
import com.firebase.ui.auth.viewmodel.AuthViewModelBase;

public final class EmailViewModel extends AuthViewModelBase<String> {
    public EmailViewModel(Application app) {
        super(app);
    }

    public void postResult(Resource<String> result) {
        setResult(result);
    }
}
