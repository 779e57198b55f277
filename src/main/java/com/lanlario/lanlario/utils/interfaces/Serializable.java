/*
 * A java.io.Serializable type that also exposes its Resource entries and accepts a
 * ResourceProvider callback.
 */
package com.lanlario.lanlario.utils.interfaces;

import app.resource.Resource;
import app.resource.ResourceProvider;

import java.util.List;

public interface Serializable extends java.io.Serializable {
    List<Resource> getEntries();

    void setCallback(ResourceProvider resourceProvider);
}
