/*
 * On click, replaces the contents of the host's anchor group with the given child buttons and then
 * asks the host to update its layout.
 */
package app.toolbar;

import android.view.View;
import android.view.ViewGroup;

import app.buttons.BaseButton;

import java.util.ArrayList;
import java.util.List;

public final class ViewAddClickListener implements View.OnClickListener {
    public final DropdownToolbarGroup host;
    public final List children;

    public ViewAddClickListener(final DropdownToolbarGroup host, final ArrayList children) {
        this.host = host;
        this.children = children;
    }

    @Override
    public final void onClick(final View view) {
        final DropdownToolbarGroup host = this.host;
        final ViewGroup anchor = host.anchor;
        // Clearing first means repeated clicks never stack duplicate buttons.
        anchor.removeAllViews();
        // Children are added in list order, and each BaseButton is cast to View for addView.
        for (final BaseButton baseButton : (List<BaseButton>)this.children) {
            anchor.addView((View)baseButton);
        }
        // Runs only after all children are in place.
        host.updateLayout();
    }
}
