/*
 * Matches an AlignButtonFactory to the owning property when the factory's owner has the same value
 * type.
 */
package app.toolbar;

import java.util.function.Function;

public final class TypeMatcher implements Function {
    public final TextAlignProperty owner;

    public TypeMatcher(final TextAlignProperty owner) {
        this.owner = owner;
    }

    @Override
    public final Object apply(final Object o) {
        final TextAlignProperty.AlignButtonFactory factory = (TextAlignProperty.AlignButtonFactory)o;
        final TextAlignProperty owner = this.owner;
        owner.getClass();
        // The constructor sets every TextAlignProperty's type to ImfText.Alignment.class, so any
        // two compare equal.
        return factory.owner.type.equals(owner.type);
    }
}
