/*
 * Ordered list of buttons that share a group, which BaseButton.deselectOthers walks to notify
 * every member except the one clicked.
 */
package app.buttons;

import java.util.ArrayList;
import java.util.Iterator;

public final class ButtonGroup<T extends BaseButton> implements Iterable<T> {

    public final ArrayList<T> buttons = new ArrayList<>();


    @SafeVarargs
    public ButtonGroup(T... buttons) {
        // Each button gets a back-reference to this group; buttons added straight to the public
        // list do not, so their getGroupIndex stays -1.
        for (T button : buttons) {
            this.buttons.add(button);
            button.setGroup(this);
        }
    }

    public ButtonGroup() {
    }


    public int size() {return buttons.size();}
    public T getButton(int index) {return buttons.get(index);}

    @Override
    public Iterator<T> iterator() {
        return buttons.iterator();
    }

    @Override
    public boolean equals(Object o) {
        return buttons.equals(o);
    }

    @Override
    public int hashCode() {
        return buttons.hashCode();
    }
}
