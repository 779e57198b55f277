/*
 * Null check that throws NullPointerException with a message formatted from a template and its
 * arguments.
 */
package credentials;

public final class Preconditions {

  public static void checkNotNull(Object reference, String errorMessageTemplate,
      Object... errorMessageArgs) {
    // The message is formatted only when the check fails, so a passing check does no string work.
    if (reference == null)
      throw new NullPointerException(String.format(errorMessageTemplate, errorMessageArgs));
  }
}
