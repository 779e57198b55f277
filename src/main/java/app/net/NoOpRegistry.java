package app.net;

/**
 * EMPTY is one shared instance that keeps every RouteConnLimit default.
 */
@Deprecated
public final class NoOpRegistry {
    // Implementation that overrides nothing.
    public static final RouteConnLimit EMPTY = new RouteConnLimit() {
    };
}
