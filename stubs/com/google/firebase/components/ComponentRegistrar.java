/*
 * Stand-in for Firebase components' ComponentRegistrar (firebase-components, not served here): a
 * library's list of the components it registers.
 */
package com.google.firebase.components;

import java.util.List;

public interface ComponentRegistrar {
    List<Object> getComponents();
}
