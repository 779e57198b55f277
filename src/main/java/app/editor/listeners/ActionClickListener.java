/*
 * One click listener type is shared by several screens: the action code fixed at construction
 * picks the branch of onClick and how target is cast, so code and target type must match or the
 * cast throws ClassCastException. The branches delete the editor's selected elements, open a
 * folder picker for the image book, start a sync from settings or the start screen, or forward the
 * click to a button.
 */
package app.editor.listeners;

import android.content.Intent;
import android.view.View;

import app.buttons.BaseButton;
import app.document.LinkedArrayNode;
import app.document.Page;
import app.document.PageElement;
import app.editor.action.ReorderAction;
import app.export.ui.StartPageItems;
import app.prefs.BooleanPref;
import app.settings.SettingsScreen;
import app.start.files.StartScreen;
import com.lanlario.lanlario.editor.toolbar.imagebook.FolderImportResultListener;
import com.lanlario.lanlario.editor.toolbar.imagebook.ImageBookView;
import com.lanlario.lanlario.editor.views.EditorView;
import com.lanlario.lanlario.ui.ClickMode;
import editor.tools.SelectionTool;

import java.util.ArrayList;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Object obj = this.target;
        switch (action) {
            case 0: {
                // Deletes the selected elements: the untouched snapshot and the filtered list are
                // handed to a ReorderAction as the old and new order.
                SelectionTool toolbar = (SelectionTool) obj;
                EditorView editor = toolbar.editor;
                Page page = editor.getPage();

                // Snapshot children
                LinkedArrayNode node = page.objects;
                int count = node.size();
                ArrayList copy = new ArrayList(count);
                for (int i = 0; i < count; ++i) {
                    copy.add(node.getChild(i));
                }
                // A second list keeps copy unchanged, since copy serves as the prior order in the
                // recorded action.
                ArrayList objects = new ArrayList(copy);

                // Remove selected
                for (PageElement element : editor.getSelection()) {
                    // Removal goes by equals, one occurrence per selected element; selected
                    // elements missing from the list are ignored.
                    objects.remove(element);
                }
                page.setObjects(objects);

                editor.recordAction(new ReorderAction(editor, page, copy, objects));
                toolbar.resetSelection();
                break;
            }
            case 1: {
                ImageBookView toolbar = (ImageBookView) obj;
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                // The result arrives through FolderImportResultListener under request code 348,
                // and the new-category menu is hidden as soon as the picker is launched.
                toolbar.host.activity.startActivityWithCallback(intent, 348, new FolderImportResultListener(toolbar, null));
                toolbar.newCategoryMenu.setVisibility(View.GONE);
                break;
            }
            case 2:
                SettingsScreen settingsScreen = (SettingsScreen) obj;
                settingsScreen.activity2.startSync();
                break;
            case 3: {
                StartPageItems items = (StartScreen) obj;
                BooleanPref pref = StartScreen.promptDocNamePref;
                items.activity.startSync();
                break;
            }
            default: {
                // Any other code treats target as a BaseButton and fires it only when it is
                // enabled and its click mode is ON_UP.
                BaseButton baseButton = (BaseButton) obj;
                if (baseButton.enabled) {
                    ClickMode mode = baseButton.clickMode;
                    if (mode == ClickMode.ON_UP) {
                        baseButton.handleClick();
                    }
                }
                break;
            }
        }
    }
}
