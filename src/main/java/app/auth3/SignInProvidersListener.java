/*
 * Serves either as a serial-executor callback that schedules cloud initialisation for a
 * CoreActivity and plugin, or as a success listener that picks a sign-in provider for an
 * IdpResponse. The two stored objects are cast per role, so the constructor arguments must match
 * the role the instance is used for.
 */
package app.auth3;

import app.action.CloudInitTask;
import app.exec.SerialExecutor.QueuedTask;
import app.exec.SerialExecutor;
import app.remote.EditorPlugin;
import app.tasks.TaskScheduler;

import com.firebase.ui.auth.FirebaseUiException;
import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.Resource;
import com.google.android.gms.tasks.OnSuccessListener;
import com.lanlario.lanlario.CoreActivity;

import java.util.List;

public final class SignInProvidersListener implements OnSuccessListener, SerialExecutor.TaskCallback {
  public final Object target;
  public final Object params;
  
  public SignInProvidersListener(Object target, Object value) {
    this.target = target;
    this.params = value;
  }

  @Override
  public void execute(QueuedTask task) {
    CoreActivity target1 = (CoreActivity) target;
    EditorPlugin params1 = (EditorPlugin) params;
    
    // The queued task travels inside CloudInitTask to TaskScheduler.schedule; this method does
    // nothing else with it.
    CloudInitTask onFinish = new CloudInitTask(
      target1, params1, task
    );
    TaskScheduler.schedule(onFinish);
  }
  
  @Override
  public void onSuccess(Object res) {
    SignInHandler handler = (SignInHandler) target;
    IdpResponse response = (IdpResponse) params;
    
    List<String> providers = (List) res;
    // An empty list fails with code 3; otherwise sign-in starts with the first entry, e.g. ["a",
    // "b"] uses "a". Unlike ProviderListListener, nothing is looked up in the list first.
    if (providers.isEmpty()) {
      // No providers. Something went wrong.
      FirebaseUiException e = new 
        FirebaseUiException(3, "No supported providers.");
      handler.f(
        Resource.<IdpResponse>forFailure(e));
    } else {
      handler.startSignIn(response, (String) providers.get(0));
    }
  }
}
