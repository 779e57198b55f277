/*
 * Keeps the file entries that fetchRoot could not link to a listed parent; these are the root
 * candidates.
 */
package app.drive;

import java.util.function.Predicate;

public final class OrphanFilter implements Predicate {

  @Override
  public final boolean test(Object element) {
    return ((DriveSync.FileEntry) element).parent == null;
  }
}
