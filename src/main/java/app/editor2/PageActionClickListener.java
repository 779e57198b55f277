/*
 * One click handler class serves three unrelated buttons, picked by kind, and target must be of
 * the type that branch casts to or the cast throws ClassCastException. Kind 0 switches the
 * PagesEditor into selection mode. Kind 1 opens the calibration dialog for the settings screen's
 * activity. Any other kind opens the folder shown by a FolderCardView in that card's browser
 * panel.
 */
package app.editor2;

import android.view.View;

import app.settings.SettingsScreen;
import app.start.files.FolderCardView;
import app.files.browser.FolderBrowserPanel;
import app.imf.file.ImfFolder;

import com.lanlario.lanlario.CoreActivity;

import ui.Dialogs;

public final class PageActionClickListener implements View.OnClickListener {

    public final int kind;

    public final Object target;

    public PageActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:

                PagesEditor controller = (PagesEditor) target;
                controller.selecting = true;
                // The right bar is emptied before the selection bar is added, so it holds that bar
                // alone.
                controller.rightBar.removeAllViews();
                controller.rightBar.addView(controller.selectionBar, controller.fullParams);
                controller.updateStatus();
                // Re-stamps and invalidates every tile so they redraw now that selecting is true.
                controller.adapter.updatePageIndices();
                return;

            case 1:

                SettingsScreen screen = (SettingsScreen) target;
                CoreActivity activity = screen.activity;
                Dialogs.showCalibrateDialog(activity);
                return;

            default:

                final FolderCardView fv = (FolderCardView) target ;

                FolderBrowserPanel controller2 = fv.controller ;
                final ImfFolder folder = fv.folder ;

                // A card with no folder does nothing; otherwise the panel switches folder, reloads
                // its entries, then refreshes.
                if ( folder != null ) {
                    controller2.currentFolder = folder ;
                    controller2.reloadEntries ( ) ;
                    controller2.refresh ( ) ;
                }
        }
	}

}
