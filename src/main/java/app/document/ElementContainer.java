/*
 * Declares the child operations an ImfObject must supply to hold a list of other ImfObjects:
 * reading a child by index as a typed object or as a reference, setting, adding and removing
 * children, and counting them.
 */
package app.document;

import imf.file.ImfFile2;
import imf.primitive.Primitive;
import imf.primitive.ReferencePrimitive;

public abstract class ElementContainer extends ImfObject
{
  public ElementContainer(final ImfFile2 file, final int type)
  {
    super(file, type);
  }

  public ElementContainer(ImfFile2 file, long objectNumber, Primitive[] fields)
  {
    super(file, objectNumber, fields);
  }

  public abstract ReferencePrimitive getChildPage(int index);

  public abstract int getChildCount(int totalPageCount);

  public abstract void setChild(int index, ImfObject ref);

  public abstract int size();

  public abstract <T extends ImfObject> T getChild(int childNumber);

  public abstract void addChild(ImfObject ref);

  public abstract void removeChildAt(int index);

  public abstract boolean removeChild(final ImfObject ref);
}
