package app.document;

import app.core.AppLog;
import app.core.CommonUtils;
import app.resource.Resource;

import imf.file.CopyContext;
import imf.file.ImfFile2;
import imf.primitive.Primitive;
import imf.primitive.StringPrimitive;

/**
 * Refers to a resource by its identifier and loads the resource only when first asked.
 */
public final class ResourceElement extends ImfObject
{
  public Resource resource;

  public final StringPrimitive resourceElement;

  public ResourceElement(ImfFile2 file, String resourceIdentifier)
  {
    super(file, 1);
    addField(resourceElement = new StringPrimitive(file, resourceIdentifier));
    // Construction fails unless the identifier loads, so a new element always starts with its
    // resource.
    if( getResource() == null ){
      throw new IllegalArgumentException("ImfResource could not get source. Cannot instantiate");
    }
  }

  public final <T extends Resource> T getResource()
  {
    // A successful load is cached. A failed load logs an error, stays null and is tried again on
    // the next call.
    if( resource == null ){
      if( (resource = file.loadResource(resourceElement.s)) == null ){
        logError("Missing resource: "+resourceElement.s);
      }
    }
    return (T)resource;
  }

  @Override
  public final ImfObject createCopy(final CopyContext cc)
  {
    // Within the same file the element is shared; another file gets its own element for the same
    // identifier.
    if( cc.file == file )
      return this;
    return cc.file.getResource(resourceElement.s);
  }

  @Override
  public final void onReferenceRemoved()
  {
    CommonUtils.describeObject(this);
    int level = refCount.value;
    String tag = AppLog.TAG;
    // At a count of 1 only the file's resource list still refers to this element.
    if( level == 1 )
      file.deregisterResource(this);
  }

  @Override
  public final void onReferenceAdded()
  {
    CommonUtils.describeObject(this);
    int level = refCount.value;
    String tag = AppLog.TAG;
    if( level == 1 )
      file.registerResource(this, false);
  }

  public ResourceElement(ImfFile2 file, long objectNumber, Primitive[] fields)
  {
    super(file, objectNumber, fields);

    resourceElement = nextField();
    file.registerResource(this, true);
    // Above a count of 1 the resource is in use and is loaded at once, so a missing resource is logged when the file
    // is read.
    if( refCount.value > 1) {
      getResource();
    }
  }

  @Override
  public final String getTypeName()
  {
    return "Resource";
  }
}
