/*
 * Keeps the file entries whose Drive title equals the given title, so buildTree can collect one
 * title group at a time.
 */
package app.drive;

import java.util.function.Predicate;

public final class TitleMatcher implements Predicate {

  public final String title;

  @Override
  public final boolean test(Object element) {
    return ((DriveSync.FileEntry) element).file.getTitle().equals(this.title);
  }

  public TitleMatcher(String title) {
    this.title = title;
  }
}
