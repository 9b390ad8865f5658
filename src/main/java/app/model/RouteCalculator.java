/*
 * Builds a GraphHopper route between the route holder's current and alternate routes and returns
 * the response. The incoming flag is ignored; the vehicle comes from the saved route mode. Any
 * runtime exception from building or routing the request is logged under the GraphUtil tag, and
 * null is returned.
 */
package app.model;

import android.util.Log;

import app.map.overlay.Router;
import app.map.overlay.RouteHolder;

import app.util.AppData;
import com.soltato.goa.myobjects.Route;
import com.graphhopper.GHRequest;
import com.graphhopper.GHResponse;
import io.reactivex.functions.Function;

public final class RouteCalculator implements Function<Boolean, GHResponse> {
    public final MainModel model;

    public RouteCalculator(MainModel model) {
        this.model = model;
    }

    @Override
    public GHResponse apply(Boolean b) {
        Router router = model.router;
        RouteHolder routeHolder = model.routeHolder;
        Route routeFrom = routeHolder.currentRoute;
        Route routeTo = routeHolder.alternateRoute;
        // A route mode of 1 chooses "car"; any other value, 0 included, chooses "foot".
        String vehicle = AppData.getRouteMode() == 1 ? "car" : "foot";
        double fromLat = routeFrom.lat;
        double fromLng = routeFrom.lng;
        double toLat = routeTo.lat;
        double toLng = routeTo.lng;
        try {
            // Bidirectional A* is requested explicitly instead of leaving the choice of algorithm
            // to the router.
            GHRequest request = new GHRequest(fromLat, fromLng, toLat, toLng)
                    .setVehicle(vehicle).setAlgorithm("astarbi");
            // The instructions hint asks GraphHopper to include turn instructions in the response.
            request.getHints().put("instructions", "true");
            return router.hopper.route(request);
        } catch (IllegalStateException e) {
            Log.e("GraphUtil", "Error: " + e.getLocalizedMessage());
        } catch (NullPointerException e) {
            Log.e("GraphUtil", "Error: " + e.getLocalizedMessage());
        } catch (RuntimeException e) {
            Log.e("GraphUtil", "Error: " + e.getLocalizedMessage());
        }
        return null;
    }
}
