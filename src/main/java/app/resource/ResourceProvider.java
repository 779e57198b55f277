/*
 * Looks up a resource of the requested class by its name.
 */
package app.resource;

public interface ResourceProvider {
    <T extends Resource> T getResource(Class<T> cls, String name);
}
