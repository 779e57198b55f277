/*
 * Tests a string value and returns whether it matches.
 */
package app.util.callback;

public interface StringPredicate<T> {

    boolean test(String t);

}
