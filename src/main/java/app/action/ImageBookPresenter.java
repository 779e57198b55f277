/*
 * Its one target object takes a different role per interface: a CoreActivity for execute, an
 * ImageToolPanel for setToggled and a PropertyContext for onColorSelected, so each instance only
 * serves the interface matching its target. The toggle path builds or reuses the image book popup,
 * sizes its grid to the editor, and shows it anchored to the sticker button.
 */
package app.action;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import app.buttons.BaseButton;
import app.buttons.ToggleIconButton;
import app.core.BoundStateProperty;
import app.editor.EditorTab;
import app.editor.listeners.ImageToolPanel;
import app.editor.toolbar.ReleaseCallback;
import app.editor.ui.Toggleable;
import app.exec.SerialExecutor;
import app.exec.SerialExecutor.QueuedTask;
import app.toolbar.PropertyContext;
import app.util.observers.CallbackList;
import app.tasks.TaskScheduler;
import ui.UiScale;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.R;
import com.lanlario.lanlario.editor.toolbar.color.ColorPickerGroup;
import com.lanlario.lanlario.editor.toolbar.imagebook.ImageBookAdapter;
import com.lanlario.lanlario.editor.toolbar.imagebook.ImageBookView;

public final class ImageBookPresenter implements
        SerialExecutor.TaskCallback, Toggleable, BoundStateProperty.ChangeListener, BaseButton.ColorSelectListener
{
    public final Object target;

    @Override
    public void execute(QueuedTask task) {
        CoreActivity activity = (CoreActivity) target;
        // Hands the queued task to FileLockTask, which completes it once the process lock is held.
        TaskScheduler.dispatch(new FileLockTask(activity, task));
    }

    @Override
    public void setToggled(boolean toggled) {
        ImageToolPanel panel = (ImageToolPanel) target;

        // Only the on state is handled here.
        if (toggled) {
            EditorTab layout = panel.host;
            int x = layout.editorView.getWidth();
            int y = layout.editorView.getHeight();
            // A changed editor size drops the cached book so it is rebuilt for the new dimensions;
            // the stored size is updated at the same time.
            if (x != panel.x || y != panel.y) {
                panel.imageBook = null;
                panel.x = x;
                panel.y = y;
            }

            ImageBookView imageBook = panel.imageBook;
            if (imageBook == null) {
                (panel.imageBook = (ImageBookView) panel.activity
                        .inflateView(R.layout.image_book)).bind(layout, panel.settings);

                View tabView = layout.view;
                ImageBookView book = panel.imageBook;
                tabView.getWidth();
                tabView.getHeight();

                // Size the popup to the editor, capped at 600x900 dp.
                int width = Math.min((int) (book.host.editorView.getWidth() * 0.7F), UiScale.scaleToInt(600.0F));
                int height = Math.min((int) (book.host.editorView.getHeight() * 0.8F), UiScale.scaleToInt(900.0F));
                // The adapter and grid are rebuilt only when the computed popup size differs from
                // the book's stored one.
                if (book.popupWidth != width || book.popupHeight != height) {
                    book.popupWidth = width;
                    book.popupHeight = height;
                    int cellSize = UiScale.scaleToInt(100.0F);
                    float widthF = width;
                    // Example at one pixel per dp with a 1000 x 1500 editor: width = min(700, 600)
                    // = 600, height = min(1200, 900) = 900, columns = 600 / 100 = 6, and each item
                    // is (int)(600 / 6 * 0.95) = 95 pixels square.
                    int columns = (int) (widthF / cellSize);
                    int itemSize = (int) (widthF / columns * 0.95F);
                    ImageBookAdapter adapter = book.adapter = new ImageBookAdapter(book.host,
                            book, itemSize, itemSize);
                    book.recyclerView.setAdapter(adapter);
                    GridLayoutManager manager = new GridLayoutManager(book.getContext(), columns);
                    book.recyclerView.setLayoutManager(manager);
                    book.refreshAdapter();
                }
            }
            else {
                // A reused book only refreshes its adapter; its grid keeps the earlier layout.
                imageBook.refreshAdapter();
            }

            CallbackList callbackList = new CallbackList();
            ToggleIconButton stickerButton = panel.stickerButton;
            // A fresh dismiss list per show, holding a release of the sticker button, is handed to
            // the popup.
            callbackList.register(new ReleaseCallback(stickerButton, 1));

            panel.host.showPopup(panel.imageBook, stickerButton,
                    panel.imageBook.getTargetWidth(),
                    panel.imageBook.getTargetHeight(),
                    /*focusable*/ true,
                    /*setDismissCallback*/ callbackList);
        }
    }

    @Override
    public void onColorSelected(ColorPickerGroup toggleButton, View v, CallbackList onSetCallback)
    {
        ((PropertyContext) target).layout(toggleButton, onSetCallback);
    }

    public ImageBookPresenter(Object target) { this.target = target; }
}
