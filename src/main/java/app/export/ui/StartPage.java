/*
 * Builds and runs the start screen. onShow inflates the layout and styles the sidebar, navigation
 * menu, toolbar and floating action menu, keeping the containers a presenter later fills.
 * bindFiles installs a StartScreen presenter and wires up its file grid, and refreshToolbar
 * rebuilds the toolbar buttons from that presenter. onWidthChanged recomputes the toolbar and the
 * grid's column count. onShow has to run before a presenter is built, because StartPageItems
 * copies these container references when it is constructed.
 */
package app.export.ui;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.action.BaseScreen;
import app.action.ClickDispatcher;
import app.files.browser.FolderBrowserPanel;
import app.core.TextMeasurer;
import fab.ActionButton;
import app.start.files.FileAdapter;
import app.start.files.FileGridLayoutManager;
import app.start.files.SecondDragListener;
import app.start.files.StartDragListener;
import app.start.files.StartScreen;
import handwriting.ToolbarClickListener;
import app.sync.SyncPostRunnable;
import ui.ColorPalette;
import ui.TouchInterceptLayout;
import ui.UiScale;

import com.google.android.material.navigation.NavigationView;
import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.R;
import com.lanlario.lanlario.start.files.FileView;
import com.lanlario.lanlario.ui.fab.FloatingActionMenu;
import com.lanlario.lanlario.ui.toolbar.IconButton;
import com.lanlario.lanlario.ui.toolbar.Toolbar;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** Start page of the application, showing the user's files. */
public final class StartPage extends BaseScreen {
	/**
	 * Floating action menu of the page.
	 */
	public FloatingActionMenu actionMenu;
	/**
	 * Null until bindFiles runs, and while it is null the toolbar stays empty; every use casts it
	 * to StartScreen.
	 */
	public StartPageItems filePresenter;
	public Toolbar toolbar;
	/**
	 * Folder navigation bar.
	 */
	public LinearLayout folderNavigation;
	public ScrollView scrollView;
	
	public StartPage(CoreActivity activity) {
		super(activity, "Start");
	}

	@Override
	public void onWidthChanged(int width) {
		// The toolbar is rebuilt first, so it follows the width even when no grid exists yet.
		refreshToolbar();
		
		StartScreen startScreen = (StartScreen) filePresenter;
		if (startScreen == null) {
			return;
		}
		
		RecyclerView recyclerView = startScreen.recyclerView;
		if (recyclerView == null) {
			return;
		}
		
		// Columns are the width divided by one preview's pixel width, truncated. With a scale of 1
		// a preview is 220 dp; if that converts to 660 px, a width of 1400 gives 2 columns.
		float previewDp = FileView.previewScale.get() * 220.0F;
		float previewPx = TextMeasurer.dpToPx(previewDp);
		int span = (int)((float)width / previewPx);
		// A width narrower than one preview gives 0, which is raised to 1.
		if (span < 1) {
			span = 1;
		}
		
		CoreActivity context = startScreen.activity;
		var layoutManager = new FileGridLayoutManager(context, span);
		recyclerView.setLayoutManager(layoutManager);
	}
	
	@Override
	public void onShow(TouchInterceptLayout content) {
		super.onShow(content);

		int startResId = R.layout.start;
		View view = inflateView(startResId, content, true);
		this.view = view;
		DrawerLayout drawerLayout = view.findViewById(R.id.drawer_layout);

		IconButton sidebarButton = view.findViewById(R.id.sidebar_button);
		// The sidebar button is drawn 25 percent larger than the standard toolbar button.
		final float sidebarBtnSize = Toolbar.getButtonSize() * 1.25F;
		sidebarButton.setSize(Math.round(sidebarBtnSize));
		sidebarButton.setIcon(getDrawable(R.drawable.ic_menu));
		Drawable sidebarIcon = sidebarButton.icon;
		if (sidebarIcon != null) {
			// The tint is applied only if setIcon left a drawable, and invalidate redraws the
			// button with it.
			sidebarIcon.setColorFilter(ColorPalette.backgroundFilter);
			sidebarButton.invalidate();
		}
		ToolbarClickListener openDrawer = new ToolbarClickListener(drawerLayout, 1);
		sidebarButton.setOnClickListener(openDrawer);
		sidebarButton.setBackgroundColor(ColorPalette.blue);

		NavigationView navigationView = view.findViewById(R.id.sidebar);
		navigationView.inflateHeaderView(R.layout.sidebar_header);

		Menu navMenu = navigationView.getMenu();
		MenuItem notesNav = navMenu.add("My Notes");
		// Each navigation entry gets its own listener, which holds this page and the drawer
		// layout.
		notesNav.setOnMenuItemClickListener(new OpenFileMenuListener(this, drawerLayout));

		MenuItem backupsNav = navMenu.add("Backups");
		backupsNav.setOnMenuItemClickListener(new OpenDrawerMenuListener(this, drawerLayout));

		MenuItem trashNav = navMenu.add("Trash");
		trashNav.setOnMenuItemClickListener(new OpenDownloadsMenuListener(this, drawerLayout));
		toolbar = view.findViewById(R.id.right_toolbar);
		toolbar.setBackgroundColor(ColorPalette.blue);
		// The toolbar's button size is enlarged by the same 25 percent before refreshToolbar
		// creates any buttons.
		toolbar.buttonSize = Math.round(toolbar.buttonSize * 1.25F);
		View folderNavigationWrapper = view.findViewById(R.id.folder_nav_scroller);
		folderNavigationWrapper.setBackgroundColor(ColorPalette.blue);
		folderNavigation = view.findViewById(R.id.folder_navigation);
		folderNavigation.setGravity(Gravity.CENTER);
		scrollView = view.findViewById(R.id.main_scrollview);
		
		actionMenu = view.findViewById(R.id.action_menu);
		actionMenu.setMenuButtonColorNormal(ColorPalette.blue);
		actionMenu.setMenuButtonColorPressed(ColorPalette.blueAccent);

		int itemCount = actionMenu.getChildCount();
		// Only ActionButton children are recolored; the menu's other children keep their colors.
		for (int i = 0; i < itemCount; ++i) {
			View child = actionMenu.getChildAt(i);
			if (!(child instanceof ActionButton)) {
				continue;
			}
			
			var action = (ActionButton) child;
			action.setColorNormal(ColorPalette.blue);
			action.setColorPressed(ColorPalette.blueAccent);
		}

		// The runnable is queued to the UI thread rather than run inline, so it runs after this
		// setup has returned.
		SyncPostRunnable refresh = new SyncPostRunnable(this, 1);
		postToUi(refresh);
	}
	
	public void refreshToolbar() {
		// Old buttons are removed before the early return, so with no presenter the toolbar is
		// left blank.
		toolbar.removeAllViews();
		
		if (filePresenter == null) {
			return;
		}

		CoreActivity act = activity2;
		View root = act.rootView;
		List<MenuEntry> menuItems;
		// When the root is narrower than 600 scaled units, the whole list collapses into a single
		// "Menu" button whose click goes to a ClickDispatcher built with this page and 2.
		if (root.getWidth() < UiScale.scaleToInt(600.0F)) {
			Drawable icon = getDrawable(R.drawable.ic_menu_small);
			float padding = 0.05F;
			var callback = new ClickDispatcher(this, 2);
			var collapsedMenuItem = new MenuEntry("Menu", icon, padding, callback);
			menuItems = Collections.singletonList(collapsedMenuItem);
		} else {
			menuItems = filePresenter.buildMenuItems();
		}
		
		Iterator<MenuEntry> itr = menuItems.iterator();
		while (itr.hasNext()) {
			MenuEntry item;
			item = itr.next();
			IconButton button = new IconButton(act, item.icon, item.weight);
			button.setTooltipText(item.label);
			Drawable buttonIcon = button.icon;
			if (buttonIcon != null) {
				buttonIcon.setColorFilter(ColorPalette.backgroundFilter);
				button.invalidate();
			}
			// One listener serves both the press and the click of the button.
			button.pressListener = button.clickListener = item.clickListener;
			toolbar.addButton(0.0F, 0.0F, button);
		}
	}
	
	public final void bindFiles(StartScreen newPresenter) {
		// The previous presenter's grid loses its adapter before its views are discarded.
		StartPageItems old = filePresenter;
		if (old != null) {
			RecyclerView recyclerView = ((StartScreen) old).recyclerView;
			if (recyclerView != null) {
				recyclerView.setAdapter(null);
			}
		}
		
		// All four shared containers are emptied, because the new presenter fills them from
		// scratch.
		scrollView.removeAllViews();
		folderNavigation.removeAllViews();
		toolbar.removeAllViews();
		actionMenu.clearButtons();
		
		// This must be set before the refreshToolbar call at the end, which returns early while
		// the field is null.
		filePresenter = newPresenter;
		
		StartPageItems presenter = newPresenter;
		StartPage owner = presenter.startPage;
		CoreActivity act = owner.activity;
		// This is the presenter's cached scroll view, copied from this page when the presenter was
		// built.
		ScrollView sv = presenter.scrollView;

		int layoutResId = R.layout.start_files;
		View view = act.inflateWith(layoutResId, sv, true, true);
		StartScreen presenterFinal = (StartScreen) presenter;
		presenterFinal.recyclerView = view.findViewById(R.id.file_previews);
		ViewGroup.LayoutParams lpVal = presenterFinal.recyclerView.getLayoutParams();
		var params = (ConstraintLayout.LayoutParams) lpVal;
		RecyclerView rv = presenterFinal.recyclerView;
		
		// The span is computed as in onWidthChanged, but from the scroll view width minus the
		// grid's margins. Before layout the width may be 0, which gives one column.
		int svWidth = sv.getWidth();
		int leftMargin = params.leftMargin;
		int rightMargin = params.rightMargin;
		int availableWidth = svWidth - leftMargin - rightMargin;
		float previewDp = FileView.previewScale.get() * 220.0F;
		float previewPx = TextMeasurer.dpToPx(previewDp);
		int span = (int)((float) availableWidth / previewPx);
		if (span < 1) {
			span = 1;
		}
		
		var layoutManager = new FileGridLayoutManager(presenterFinal.activity, span);
		rv.setLayoutManager(layoutManager);
		
		// The adapter is stored on the presenter as well as set on the grid.
		var adapter = new FileAdapter(presenterFinal);
		presenterFinal.adapter = adapter;
		
		RecyclerView rvFinal = presenterFinal.recyclerView;
		rvFinal.setAdapter(adapter);
		
		presenterFinal.emptyImage = view.findViewById(R.id.start_back_arrow);
		presenterFinal.emptyLabel = view.findViewById(R.id.start_back_button);
		
		// Both empty-state views accept drags through separate listeners, and both start hidden.
		var manager = new StartDragListener(presenterFinal);
		presenterFinal.emptyImage.setOnDragListener(manager);
		
		var listener = new SecondDragListener(presenterFinal);
		presenterFinal.emptyLabel.setOnDragListener(listener);
		
		presenterFinal.emptyImage.setVisibility(View.GONE);
		presenterFinal.emptyLabel.setVisibility(View.GONE);
		
		presenterFinal.titleText = view.findViewById(R.id.files_info_text);
		
		var edit = new FolderBrowserPanel(presenterFinal);
		presenterFinal.switchMode(edit);
		
		refreshToolbar();
	}
	
	@Override public void close() {
		super.close();
	}
}
