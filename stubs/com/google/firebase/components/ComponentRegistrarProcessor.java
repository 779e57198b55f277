/*
 * Stand-in for Firebase components' ComponentRegistrarProcessor (not served here): turns a
 * registrar into the components to register.
 */
package com.google.firebase.components;

import java.util.List;

public interface ComponentRegistrarProcessor {
    List processRegistrar(ComponentRegistrar registrar);
}
