package app.map.overlay;

import com.soltato.goa.myobjects.Route;

/**
 * The two ends of the route being planned, shared by the route and search screens; routeIndex
 * names the end that a pick fills: 1 the start, 2 the destination.
 */
public final class RouteHolder {
    private static final RouteHolder INSTANCE = new RouteHolder();
    public Route currentRoute;
    public Route alternateRoute;
    public int routeIndex = 1;

    public static RouteHolder getInstance() {
        return INSTANCE;
    }
}
