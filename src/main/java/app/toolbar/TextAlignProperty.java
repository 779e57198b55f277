/*
 * Text alignment property under the key "text_align". It holds the alignment options and a clamped
 * default selection, and it registers an AlignButtonFactory with the registry. The factory gathers
 * properties of the same value type and picks its icon from the first explicit selection among
 * them. Tapping the icon opens a popup of the options, and choosing one applies it to all gathered
 * properties.
 */
package app.toolbar;

import app.buttons.BaseButton;
import app.core.CommonUtils;
import app.editor3.BoundConsumer;
import app.text.edit.ImfTextSupplier;
import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.imf.objects.text.ImfText;
import com.lanlario.lanlario.ui.toolbar.IconButton;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class TextAlignProperty<T> extends Property<T> {
    public final String key;
    /**
     * Icon used when the chosen option's icon is 0; this constructor always sets it to 0.
     */
    public final int defaultValue;
    public final ArrayList<AlignOption> options;
    /**
     * Index into options after clamping, or -1 for no selection.
     */
    public final int selected;
    public final Class<T> type;

    public TextAlignProperty(final ImfTextSupplier imfTextSupplier, final BoundConsumer boundConsumer, final int selectedIndex, final AlignOption... alignOptions) {
        super((java.util.function.Supplier) imfTextSupplier, boundConsumer);
        this.options = new ArrayList<AlignOption>();
        this.type = (Class<T>)ImfText.Alignment.class;
        this.key = "text_align";
        this.defaultValue = 0;
        final int lastIndex = alignOptions.length - 1;
        final SecureRandom random = CommonUtils.random;
        int selected = selectedIndex;
        // Clamps selectedIndex to the range -1 to lastIndex. Example: with three options, 5
        // becomes 2 and -4 becomes -1; with no options, every index becomes -1.
        if (selectedIndex < -1) {
            selected = -1;
        }
        if (selected > lastIndex) {
            selected = lastIndex;
        }
        this.selected = selected;
        Collections.addAll(this.options, alignOptions);
    }

    @Override
    public final void register(final ItemRegistry itemRegistry) {
        // TypeMatcher accepts factories whose owner has the same value type, BindingSupplier makes
        // a new factory, and BindingCollector adds this property to it.
        itemRegistry.getOrCreate(AlignButtonFactory.class, this.key, new TypeMatcher(this), new BindingSupplier(this), new BindingCollector(this));
    }

    public final class AlignButtonFactory implements ViewProvider {
        /**
         * Collected properties. HashSet order is unspecified, so which selection counts as first
         * in createView depends on that order.
         */
        public final HashSet<TextAlignProperty<T>> items;
        public final TextAlignProperty<T> owner;

        AlignButtonFactory() {
            this.items = new HashSet<TextAlignProperty<T>>();
            this.owner = TextAlignProperty.this;
        }

        @Override
        public final BaseButton createView(final PropertyContext context) {
            final CoreActivity activity = context.activity;
            // -1 stands for no explicit selection yet.
            int current = -1;
            // Takes the first explicit selection found among the bound properties
            for (final TextAlignProperty<T> item : this.items) {
                final int itemSelected = item.selected;
                // Entries of -1 and repeats of the current value are skipped, and the first other
                // value ends the loop. Example: selections -1, 2, 2, 1 give current 2.
                if (itemSelected == -1 || itemSelected == current) {
                    continue;
                }
                if (current != -1) {
                    break;
                }
                current = itemSelected;
            }
            final TextAlignProperty<T> owner = TextAlignProperty.this;
            final ArrayList<AlignOption> options = owner.options;
            final int lastIndex = options.size() - 1;
            final SecureRandom random = CommonUtils.random;
            int index = current;
            // The clamp maps -1 to 0 and caps the index at the last option. The icon comes from
            // this factory's owner's options, not from the item that supplied the index. With no
            // options the index becomes -1 and get throws IndexOutOfBoundsException.
            if (current < 0) {
                index = 0;
            }
            if (index > lastIndex) {
                index = lastIndex;
            }
            final int iconRes = options.get(index).iconRes;
            int buttonIcon = iconRes;
            if (buttonIcon == 0) {
                buttonIcon = owner.defaultValue;
            }
            final IconButton iconButton = new IconButton(activity, buttonIcon);
            // Tapping opens the options popup anchored on the tapped view, and the editor view is
            // passed through for recording the change.
            iconButton.setOnClickListener(new PopupMenuClickListener(this, activity, iconButton, context.view));
            return (BaseButton)iconButton;
        }
    }

    /**
     * One choice in the popup: its label, the alignment value set on each property, and its icon,
     * where 0 means none.
     */
    public static final class AlignOption<T> {
        public final String label;
        public final T value;
        public final int iconRes;

        public AlignOption(final ImfText.Alignment value, final String label, final int iconRes) {
            this.label = label;
            // The Alignment is cast to T without a check.
            this.value = (T)value;
            this.iconRes = iconRes;
        }
    }
}
