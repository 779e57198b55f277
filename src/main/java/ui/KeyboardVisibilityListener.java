package ui;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	public final TouchInterceptLayout layout;

	public KeyboardVisibilityListener(TouchInterceptLayout layout)
	{
		super();
		this.layout = layout;
	}

	@Override
	public final void onGlobalLayout()
	{
		TouchInterceptLayout layout = this.layout;

		// Determine if a keyboard is currently visible, and store the result.
		// Measurement can be calculated by measuring the amount of empty space on the screen.
		Rect r = new Rect();
		layout.getWindowVisibleDisplayFrame(r);
		int screenHeight = layout.getRootView().getHeight();
		// Screen area below the visible frame is taken as the keyboard height.
		int keyboardHeight = screenHeight - r.bottom;
		// Open when more than 15% of the root height is covered, e.g. root 2000 px with visible
		// bottom 1400 gives 600 > 300.
		boolean updatedIsOpen = keyboardHeight > screenHeight * 0.15;

		// Notify observers only when the state of the keyboard changes
		if (updatedIsOpen)
		{
			if (!layout.intercepting)
			{
				layout.intercepting = true;
				layout.interceptEvents.notifyObservers(true);
			}
		}
		else if (layout.intercepting)
		{
			layout.intercepting = false;
			layout.interceptEvents.notifyObservers(false);
		}
	}
}
