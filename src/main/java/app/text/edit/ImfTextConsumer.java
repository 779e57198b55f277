/*
 * Consumer that reports one fixed ImfTextObject as changed to each listener it is given, which
 * suits forEach over a listener collection.
 */
package app.text.edit;

import com.lanlario.lanlario.imf.objects.text.ImfText;
import com.lanlario.lanlario.imf.objects.text.ImfTextObject;

import java.util.function.Consumer;

public final class ImfTextConsumer implements Consumer<ImfText.TextObjectListener> {
    public final ImfTextObject text;

    public ImfTextConsumer(ImfTextObject text) {
        this.text = text;
    }

    @Override
    public void accept(ImfText.TextObjectListener listener) {
        listener.onTextObjectChanged(text);
    }
}
