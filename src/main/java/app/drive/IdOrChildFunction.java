package app.drive;

import app.files.browser.SearchPage;
import app.imf.file.ImfDataFile;

import java.util.function.Function;

public final class IdOrChildFunction implements Function {

  public final int kind;

  public final Object value;

  // Kind 0 tests a file entry against an id; any other kind wraps a data file in a search entry.
  @Override
  public final Object apply(Object element) {
    int kind = this.kind;
    Object value = this.value;
    switch (kind) {
      case 0:
        {
          String id = (String) value;
          {
            DriveSync.FileEntry entry = (DriveSync.FileEntry) element;
            // Kind 0 returns a Boolean for use with CommonUtils.find.
            return entry.file.getId().equals(id);
          }
        }
      default:
        {
          SearchPage page = (SearchPage) value;
          {
            ImfDataFile file = (ImfDataFile) element;
            return page.new SearchResultItem(page.controller, file);
          }
        }
    }
  }

  /**
   * The value comes first and the kind second. For kind 0 the value must be a String, otherwise a
   * SearchPage, or apply throws ClassCastException.
   */
  public IdOrChildFunction(Object value, int kind) {
    this.kind = kind;
    this.value = value;
  }
}
