/*
 * Gathers six unrelated callback roles behind one stored target, which each method casts to the
 * type its role needs. They are a cache eviction that closes a PDF document, a state transition
 * that posts a model start task, and a task continuation. The others are a folder-matching
 * transformer, a credential-save completion and a link failure. Calling a method whose cast does
 * not match the target throws ClassCastException.
 */
package app.auth3;

import android.util.Log;

import app.action.CacheViewModel;
import app.action.ResumeModelTask;
import app.core.AppLog;
import app.imf.file.ImfDataFile;
import app.imf.file.ImfFolder;
import app.pdf.reader.PdfReaderDocument;
import app.resource.PackResource;
import app.state.Transition;
import app.state.TransitionRunnable;
import app.util.callback.Transformer;
import app.cache.EvictionListener;

import com.firebase.ui.auth.FirebaseUiException;
import com.firebase.ui.auth.data.model.PendingIntentRequiredException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.lanlario.lanlario.CoreActivity;

import java.util.concurrent.CountDownLatch;

import app.viewmodel.a_2;
import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.Resource;

public final class ResolvingCallback implements OnFailureListener, Continuation, 
  Transition.TransitionListener, OnCompleteListener, EvictionListener, Transformer {
  public final Object target;
  
  public ResolvingCallback(Object target) {
    this.target = target;
  }

  @Override
  public void onEvicted(Object o) {
    PackResource target1 = (PackResource) target;
    PdfReaderDocument doc = (PdfReaderDocument) o;
    try {
      android.os.Process.myTid();
      // Close failures are logged, not thrown, so the caller of onEvicted never sees them.
      doc.close();
    } catch (Exception e) {
      AppLog.logErrorWithCause("Exception when closing pdf document.", e);
    }
  }
  
  @Override
  public void onTransition(TransitionRunnable transition) {
    CacheViewModel target1 = (CacheViewModel) target;
    // The transition is wrapped with the model in ResumeModelTask and posted under the key
    // "Model:START".
    CoreActivity.postTask(
      "Model:START",
      new ResumeModelTask(target1, transition)
    );
  }
  
  @Override
  public Object then(Task task) {
    return Utils.c((CountDownLatch) target, task);
  }

  @Override
  public Object apply(Object folder, ImfDataFile file) {
    ImfDataFile target1 = (ImfDataFile) target;
    ImfFolder folder1 = (ImfFolder) folder;
    // Returns the folder only when the file is the very same instance as the stored target,
    // otherwise null; identity, not equals, decides.
    return file != target1 ? null : folder1;
  }
  
  @Override
  public void onComplete(Task t) {
    a_2 target1 = (a_2) target;
    // Besides success, a resolvable error becomes PendingIntentRequiredException carrying its
    // resolution and request code 100. Any other error is logged and wrapped as
    // FirebaseUiException code 0 with the cause kept.
    if (t.isSuccessful()) {
        // Credential saved.
        target1.f(Resource.forSuccess(target1.j));
    } else if (t.getException() instanceof ResolvableApiException) {
        ResolvableApiException rae = (ResolvableApiException) t.getException();
        target1.f(Resource.<IdpResponse>forFailure(new PendingIntentRequiredException(rae.getResolution(), 100)));
    } else {
        Log.w("SmartLockViewModel", "Non-resolvable exception: " + t.getException());
        target1.f(Resource.<IdpResponse>forFailure(
          new FirebaseUiException(0, "Error when saving credential.", t.getException())));
    }
  }

  @Override
  public void onFailure(Exception e) {
    LinkProviderHandler target1 = (LinkProviderHandler) target;
    // The link failure is published unchanged as a failed Resource.
    target1.f(Resource.<IdpResponse>forFailure(e));
  }
}
