/*
 * Context passed to toolbar item factories and providers. It carries the editor view, an optional
 * filter on factories, the label comparator and the current selection. Subclasses decide through
 * layout how views are placed.
 */
package app.toolbar;

import android.util.Pair;
import android.view.View;

import app.core.ActivityContext;
import app.document.PageElement;
import app.imf.file.MappingFunction;
import app.textedit.WidgetFilter;
import app.util.observers.CallbackList;
import com.lanlario.lanlario.editor.views.EditorView;

import java.util.Comparator;
import java.util.function.Function;

public abstract class PropertyContext extends ActivityContext {
    /**
     * A single static comparator shared by every context and assigned as each instance's
     * comparator.
     */
    public static final Comparator<Pair<String, ToolbarItemFactory.ViewProvider>> LABEL_ORDER;
    public final EditorView view;
    public final Function<ToolbarItemFactory, Boolean> filter;
    public final Comparator<Pair<String, ToolbarItemFactory.ViewProvider>> comparator;
    /**
     * Not final and not set here. MultiSelectionTest reads it, so it must be set before that test
     * runs.
     */
    public Iterable<PageElement> selection;

    public abstract void layout(final View view, final CallbackList obj);

    public PropertyContext(final EditorView view, final WidgetFilter filter) {
        super(view.getCore());
        this.view = view;
        view.getEditor();
        // The WidgetFilter is cast to Function. It may be null, which FilteredApplier treats as
        // letting every factory through.
        this.filter = (Function<ToolbarItemFactory, Boolean>)filter;
        this.comparator = (Comparator<Pair<String, ToolbarItemFactory.ViewProvider>>)PropertyContext.LABEL_ORDER;
    }

    /**
     * Empty by default; subclasses may override it.
     */
    public void onReset() {
    }

    static {
        LABEL_ORDER = Comparator.comparing(new MappingFunction(2));
    }
}
