package app.util.callback;

import java.io.Serializable;

public interface TaskCallback<Result> {

    void onStart();

    void onUpdate(float progress);

    /**
     * The output arrives as a Serializable, not as the Result type parameter.
     */
    void onSuccess(Serializable output);

}
