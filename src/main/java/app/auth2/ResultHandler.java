/*
 * Serves three unrelated callbacks through one class, and target and data mean something different
 * for each interface. As a serial-executor step it schedules a SyncStarter for an activity and
 * plugin. As a stream supplier it opens the Uri held by a Session through a select tool's
 * activity. As a task listener it posts an email outcome to an EmailViewModel. An instance works
 * only for the interface matching the pair it was built with; any other call fails its casts with
 * ClassCastException.
 */
package app.auth2;

import android.net.Uri;

import app.action.SyncStarter;
import app.exec.SerialExecutor;
import app.exec.SerialExecutor.QueuedTask;
import app.remote.EditorPlugin;
import app.session2.Session;
import app.tasks.TaskScheduler;
import editor.gesture.SelectTool;
import app.util.callback.StreamSupplier;

import com.firebase.ui.auth.data.model.Resource;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.lanlario.lanlario.CoreActivity;

import java.io.InputStream;

public final class ResultHandler
implements
    SerialExecutor.TaskCallback,
    OnCompleteListener, StreamSupplier
{
    @Override public final void execute(QueuedTask task) {
        CoreActivity activity = (CoreActivity) target;
        EditorPlugin plugin = (EditorPlugin) data;

        TaskScheduler.schedule(new SyncStarter(activity, plugin, task));
    }

    @Override public final InputStream openStream() {
        SelectTool tool = (SelectTool) target;
        Session session = (Session) data;
        // From here on, the local name data refers to the Uri, not the field.
        Uri data = (Uri) session.get();

        return tool.activity.openUriStream(data);
    }

    @Override public final void onComplete(Task task) {
        EmailViewModel model = (EmailViewModel) target;
        String email = (String) data;
        Resource<String> result;

        // On success the resource carries the email kept in data, not anything taken from the
        // task.
        if(task.isSuccessful()) result = Resource.forSuccess(email);
        else {
            result = Resource.forFailure(task.getException());
        }

        model.postResult(result);
    }

    public final Object target, data;

    public ResultHandler(Object target, Object data) {
        this.target = target;
        this.data = data;
    }
}
