/*
 * Holds a ViewModel class together with the function that builds it, both fixed at construction.
 */
package viewmodel;

import androidx.lifecycle.ViewModel;

import functions.Function1;

/**
 * Pairs a {@link ViewModel} class with the function that creates instances of it from
 * {@link CreationExtras}.
 */
public final class ViewModelInitializer<T extends ViewModel> {
    public final Class<T> viewModelClass;
    public final Function1<CreationExtras, T> initializer;

    /**
     * @param viewModelClass A {@code Class} which identifies ViewModel that this initializer will
     *                       return.
     * @param initializer    A function which receives {@link CreationExtras} and returns an
     *                       instance of the ViewModel identified by the {@code viewModelClass}
     */
    public ViewModelInitializer(Class<T> viewModelClass,
                                Function1<? super CreationExtras, ? extends T> initializer) {
        this.viewModelClass = viewModelClass;
        // The raw double cast turns the wildcard type into the exact field type. A function that
        // accepts any supertype of CreationExtras and returns a subtype of T can stand wherever a
        // CreationExtras-to-T function is expected.
        this.initializer = (Function1<CreationExtras, T>) (Function1) initializer;
    }
}
