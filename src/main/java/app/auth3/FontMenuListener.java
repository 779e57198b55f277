/*
 * Serves three unrelated callback roles, casting its two stored objects to different types in
 * each. As a popup menu listener it renames, marks or deletes a font of a FontEditor. As a
 * serial-executor callback it starts a StopSyncTask chain for a CacheViewModel. As a task
 * completion listener it finishes a LinkProviderHandler sign-in. Each instance must be built with
 * the types its role casts to, or the cast throws ClassCastException.
 */
package app.auth3;

import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import app.action.CacheViewModel;
import app.action.ResumeModelTask;
import app.action.StopSyncTask;
import app.core.AppLog;
import app.core.TextMeasurer;
import app.exec.SerialExecutor.QueuedTask;
import app.exec.SerialExecutor;
import app.tasks.TaskScheduler;
import app.util.callback.VoidCallback;

import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.Resource;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.R;
import com.lanlario.lanlario.editor.toolbar.font.FontData;
import com.lanlario.lanlario.editor.toolbar.font.FontEditor;
import com.lanlario.lanlario.editor.toolbar.font.FontEntry;
import com.lanlario.lanlario.editor.toolbar.font.FontItem;

import ui.ColorPalette;
import ui.FontNameConfirmListener;

import java.util.ArrayList;

public final class FontMenuListener implements PopupMenu.OnMenuItemClickListener,
  SerialExecutor.TaskCallback, OnCompleteListener {
  public final Object fontToolbar;
  public final Object fontItem;
  
  public FontMenuListener(Object fontToolbar, Object fontItem) {
    this.fontToolbar = fontToolbar;
    this.fontItem = fontItem;
  }

  @Override
  public boolean
  onMenuItemClick(MenuItem item) {
    FontEditor target = (FontEditor) fontToolbar;
    FontItem fontItem1 = (FontItem) fontItem;
    
    // Items are matched by their displayed title text, so any title other than the three labels
    // falls to default and is logged as unrecognised.
    String title = item.getTitle().toString();
    boolean handled = true;
    switch (title) {
      default:
        handled = false;
        break;
        
      case "Rename":
        // Fonts not marked removable are ignored here, but handled stays true, so the click is
        // still reported as consumed and nothing is logged.
        if (!fontItem1.getFont().removable)
          break;
        
        FontEntry font1 = fontItem1.getFont();
        String initialName = font1.name;
        ResumeModelTask task = new ResumeModelTask(target, font1);
        CoreActivity activity = target.activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = TextMeasurer.inflateView(activity, R.layout.input_dialog, null, true);
        ((TextView) view.findViewById(R.id.dialog_title)).setText("Rename font");
        TextView messageText = (TextView) view.findViewById(R.id.input_message_text);
        EditText nameField = (EditText) view.findViewById(R.id.input_text);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // The OK button gets the task, name field, message view and dialog, so the rename is
        // applied from that button's listener, not in this method.
        View.OnClickListener onClickListener = new FontNameConfirmListener(
          nameField, task, messageText, dialog
        );
        view.findViewById(R.id.input_ok_button).setOnClickListener(onClickListener);
        // A null name leaves the field at its layout default.
        if (initialName != null)
          nameField.setText(initialName);
        dialog.show();
        break;
        
      case "Move":
        FontEntry font2 = fontItem1.getFont();
        // Move only records the font as selected and repaints every label with the light border
        // colour; nothing is reordered in this branch.
        target.selected = font2;
        for (TextView label : (ArrayList<TextView>) target.views)
          label.setBackgroundColor(ColorPalette.lightBorder);
        break;
        
      case "Delete":
        // Non-removable fonts cannot be deleted; the click still counts as handled.
        if (!fontItem1.getFont().removable)
          break;
        
        FontEntry font3 = fontItem1.getFont();
        FontData data = target.data;
        data.removeFont(font3);
        // When the deleted font was the active one, the first remaining font becomes active;
        // get(0) needs at least one font left after the removal.
        if (target.current == font3) {
          ArrayList<FontEntry> list1 = new ArrayList<>(data.fonts);
          target.setActive((FontEntry) list1.get(0));
        }
        // Only Delete saves and refreshes here; Rename and Move do neither in this method.
        target.store.saveData();
        target.refresh();
    }
    // Only the default branch clears handled, so only unknown titles are logged.
    if (!handled)
      AppLog.logError("Unrecognised menu item.");
    
    return handled;
  }

  @Override
  public void execute(QueuedTask task) {
    CacheViewModel target = (CacheViewModel) fontToolbar;
    VoidCallback callback = (VoidCallback) fontItem;
    TaskScheduler.runChain(
      new StopSyncTask(target, callback, task)
    );
  }

  @Override
  public void onComplete(Task task) {
    LinkProviderHandler target = (LinkProviderHandler) fontToolbar;
    IdpResponse linkParams = (IdpResponse) fontItem;
    // On success the auth result goes to i, which completes the sign-in with the stored response;
    // otherwise the task's exception is published as a failed Resource through f.
    if (task.isSuccessful())
      target.i(linkParams, (AuthResult) task.getResult());
    else
      target.f(Resource.<IdpResponse>forFailure(
          task.getException())
      );
  }
}
