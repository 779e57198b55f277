/*
 * Contract for a pluggable remote connection: a name, initialization from a context, setup from
 * the activity with a completion callback, a disconnect listener, and a root node.
 */
package app.remote;

import android.content.Context;

import com.lanlario.lanlario.CoreActivity;

import app.drive.RemoteNode;
import app.settings.DisconnectAction;
import app.util.callback.VoidCallback;

public interface EditorPlugin {
    String getName();
    void init(Context context) throws Exception;
    void setup(CoreActivity context, VoidCallback cb) throws Exception;
    void setListener(DisconnectAction disconnectAction);
    boolean isEnabled();

    RemoteNode getRoot();
}
