/*
 * Drive folder entry that keeps its child path nodes by name. It creates a node on first lookup,
 * so callers can address paths that don't exist remotely yet.
 */
package app.drive;

import app.core.CommonUtils;

import android.util.ArraySet;

import com.google.api.services.drive.model.File;

import java.io.IOException;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;

public final class RemoteFolder extends RemoteEntry implements app.remote.RemoteFolder {

  public final ArraySet<RemoteNode> children;

  public RemoteFolder(RemoteNode parent, File file) {
    super(parent, file);
    this.children = new ArraySet<>();
  }

  @Override
  public final void delete() throws ConcurrentModificationException, IOException {
    // The folder is deleted and removed from its node before its child nodes are deleted.
    super.delete();
    for (RemoteNode child : this.children) {
      child.delete();
    }
  }

  @Override
  public final RemoteNode getChildNode(String name) {
    NameMatcher matcher = new NameMatcher(name);
    RemoteNode child = (RemoteNode) CommonUtils.find(children, matcher);
    // A missing name gets a new empty node linked to this folder, so repeated lookups return the
    // same node.
    if (child == null) {
      child = new RemoteNode(this.parent.service, name);
      child.folder = this;
      this.children.add(child);
    }
    return child;
  }

  @Override
  public final ArrayList<RemoteNode> getChildren() {
    return new ArrayList<>(this.children);
  }
}
