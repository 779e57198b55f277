/*
 * Maps a file entry to its Drive title; buildTree uses it to group children by title.
 */
package app.drive;

import java.util.function.Function;

public final class TitleMapper implements Function {

  @Override
  public final Object apply(Object element) {
    return ((DriveSync.FileEntry) element).file.getTitle();
  }
}
