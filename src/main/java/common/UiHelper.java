/*
 * Two UI helpers: bolding occurrences of a substring inside a SpannableStringBuilder, and choosing
 * ViewModel creation extras for an owner.
 */
package common;

import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.m0_2;

import h7.f_2;

public final class UiHelper {

    public static void applyBoldSpans(SpannableStringBuilder spannableStringBuilder, String text, String target) {
        int indexOf;
        int length;
        // The next search starts one character past the end of the last match. For text "a b a"
        // with target "a", spans go on 0..1 and then 4..5. The builder must hold the same
        // characters as text at the same offsets.
        for (int i = 0; i < text.length(); i = length + 1) {
            indexOf = text.indexOf(target, i);
            length = target.length() + indexOf;
            if (indexOf == -1 || length > text.length()) {
                break;
            }
            // StyleSpan(1) is Typeface.BOLD, and flag 17 is SPAN_INCLUSIVE_EXCLUSIVE.
            spannableStringBuilder.setSpan(new StyleSpan(1), indexOf, length, 17);
        }
    }

    public static final e1.a_2 getCreationExtras(m0_2 owner) {
        f_2.e(owner, "owner");
        e1.a_2 defaultViewModelCreationExtras;
        if (owner instanceof HasDefaultViewModelProviderFactory) {
            defaultViewModelCreationExtras = ((HasDefaultViewModelProviderFactory) owner).getDefaultViewModelCreationExtras();
            f_2.d(defaultViewModelCreationExtras, "{\n        owner.defaultV\u2026ModelCreationExtras\n    }");
        } else {
            // Owners without a default factory get the static e1.a_2.a_3.b value.
            defaultViewModelCreationExtras = e1.a_2.a_3.b;
        }
        return defaultViewModelCreationExtras;
    }

}
