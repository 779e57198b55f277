package app.net;

import app.common.Checks;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-route connection values keyed by route; the constructor only validates the
 * default maximum per route.
 */
@Deprecated
public final class PerRouteConnCounter implements RouteConnLimit {

    /**
     * ConcurrentHashMap rejects null keys and values, so every route must be non-null and every
     * count boxed.
     */
    public final ConcurrentHashMap<org.apache.http.conn.routing.HttpRoute, Integer> counts =
            new ConcurrentHashMap<>();

    public PerRouteConnCounter(int maxPerRoute) {
        Checks.check(maxPerRoute, "Default max per route");
    }

    /**
     * The result is a snapshot of counts that may change while it is built.
     */
    @Override
    public String toString() { return counts.toString(); }
}
