/*
 * Declares how callers get, lazily create and unfocus a host's text input view.
 */
package app.editor3;

import com.lanlario.lanlario.imf.objects.text.TextInputView;

public interface TextEditHost {

    void disableFocus();

    TextInputView getEditText();
    TextInputView ensureEditText();
}
