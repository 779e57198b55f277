/*
 * Receives the request code and the result intent of a finished activity.
 */
package app.util.callback;

import android.content.Intent;

public interface ActivityResultListener {

    void onActivityResult(int requestCode, Intent result);

}
