/*
 * Handles a click in one of two ways, chosen by kind. Kind 0 treats target as a FolderBrowserPanel
 * and navigates it up. Any other kind treats target as a FloatingActionMenu and toggles it. When
 * the menu is closed, the click starts its animators, marks it opened, posts one staggered
 * MenuItemAnimation per visible item and finally posts a DispatchRunnable.
 */
package app.files.browser;

import android.animation.AnimatorSet;
import android.view.View;

import com.lanlario.lanlario.ui.fab.FloatingActionMenu;

import app.editor3.DispatchRunnable;
import app.fab.MenuItemAnimation;
import app.fab.MenuItemView;

/**
 * Click handler that, depending on its kind, navigates a folder browser up
 * or opens and closes a floating action menu.
 */
public final class ActionClickListener implements View.OnClickListener
{
	/**
	 * Selects the branch in onClick, and target must be of the matching type or the cast in
	 * onClick fails.
	 */
	public final int kind;
	public final Object target;

	public ActionClickListener(Object target, int kind)
	{
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onClick(View v)
	{
		int kind = this.kind;
		Object target = this.target;
		switch(kind)
		{
			case 0:
			((FolderBrowserPanel) target).navigateUp();
			break;

			default:
			FloatingActionMenu menu = (FloatingActionMenu) target;
			boolean opened = menu.expanded;
			if(menu.opened)
			{
				menu.setExpanded(opened);
			}
			else if(!menu.opened)
			{
				int length = 0;
				int delay = 0;

				if(menu.showDelay != 0) menu.showAnimator.start();
				if(menu.useAnimators)
				{
					AnimatorSet animatorSet = menu.animatorSet;
					if(animatorSet != null) animatorSet.start();
					else
					{
						menu.hideAnimator.cancel();
						menu.rotateAnimator.start();
					}
				}

				menu.opened = true;

				// Stagger the item animations from the last child upwards
				for(int i = menu.getChildCount() - 1; i >= 0; --i)
				{
					View view = menu.getChildAt(i);
					if(view instanceof MenuItemView && view.getVisibility() != View.GONE)
					{
						++length;
						menu.handler.postDelayed(new MenuItemAnimation(menu, (MenuItemView) view, opened), delay);
						delay += menu.itemDelay;
					}
				}

				// The final runnable waits one item delay past the last item: with 3 visible items
				// and itemDelay 50, items start at 0, 50 and 100 ms, and this fires at (3 + 1) *
				// 50 = 200 ms.
				menu.handler.postDelayed(new DispatchRunnable(menu, 1), (long) (length + 1) * menu.itemDelay);
			}
			break;
		}
	}
}
