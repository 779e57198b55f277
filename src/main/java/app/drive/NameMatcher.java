/*
 * Function that returns true for a RemoteNode whose name equals the given name; it is used to look
 * up a child path.
 */
package app.drive;

import java.util.function.Function;

public final class NameMatcher implements Function {

  public final String name;

  @Override
  public final Object apply(Object element) {
    return ((RemoteNode) element).name.equals(this.name);
  }

  public NameMatcher(String name) {
    this.name = name;
  }
}
