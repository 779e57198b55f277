/*
 * Function that returns a Pair's second value cast to Integer; any other input or value type
 * throws ClassCastException.
 */
package app.editor.selection;

import android.util.Pair;

import java.util.function.Function;

public final class PairSecondFunction implements Function {

    @Override
    public Object apply(Object pair) {
        return (Integer) ((Pair) pair).second;
    }
}
