/*
 * Holds a placeholder HttpHost and a matching HttpRoute as static constants built once.
 */
package app.net;

import java.util.Collections;

/**
 * Placeholder host and a plain direct route to it.
 */
@Deprecated
public final class EmptyRouteHolder {

    public static final org.apache.http.HttpHost PLACEHOLDER_HOST =
            new org.apache.http.HttpHost("127.0.0.255", 0, "no-host");

    /**
     * The route has no local address and no proxies, is not secure, and is neither tunnelled nor
     * layered.
     */
    public static final org.apache.http.conn.routing.HttpRoute EMPTY_ROUTE =
            new org.apache.http.conn.routing.HttpRoute(
                    PLACEHOLDER_HOST,
                    null,
                    Collections.<org.apache.http.HttpHost>emptyList(),
                    false,
                    org.apache.http.conn.routing.RouteInfo.TunnelType.PLAIN,
                    org.apache.http.conn.routing.RouteInfo.LayerType.PLAIN);
}
