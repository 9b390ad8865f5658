/*
 * Sets up a route between two points kept in the shared RouteHolder: currentRoute is the start and
 * alternateRoute is the destination. The start and destination buttons record which point is being
 * picked and open the host's picker. updateRouteLabels shows the chosen names. The mode buttons
 * store travel mode 1 (car) or 2 (walk) in AppData, dim the other button and ask the host to
 * recompute. Generate checks that both points are set before asking for a route. The host activity
 * must implement RouteListener.
 */
package app.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import app.map.overlay.AppLog;
import app.map.overlay.RouteHolder;
import app.util.AppData;
import app.log.ErrorLog;

import com.soltato.goa.R;
import com.soltato.goa.myobjects.Route;

public class RouteFragment extends Fragment implements View.OnClickListener {

    public Button fromButton, toButton;
    public ImageButton walkButton, carButton;

    /**
     * Taken once, when the fragment is built, and read by onClick.
     */
    public RouteHolder routeState = RouteHolder.getInstance();
    public Route fromRoute, toRoute;
    public RouteListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.route_fragment, container, false);

        fromButton = view.findViewById(R.id.routes_drawer_from);
        fromButton.setOnClickListener(this);
        toButton = view.findViewById(R.id.routes_drawer_to);
        toButton.setOnClickListener(this);

        walkButton = view.findViewById(R.id.routes_drawer_walk);
        walkButton.setOnClickListener(this);
        carButton = view.findViewById(R.id.routes_drawer_car);
        carButton.setOnClickListener(this);
        // route mode 1 (car) dims the walk button
        if (AppData.getRouteMode() == 1) {
            // The integer alpha scale is 0 to 255, so 80 is about 31% opacity for the mode that is
            // not selected.
            walkButton.setAlpha(80);
            carButton.setAlpha(255);
        } else {
            walkButton.setAlpha(255);
            carButton.setAlpha(80);
        }

        view.findViewById(R.id.routes_generate).setOnClickListener(this);
        view.findViewById(R.id.routes_drawer_close).setOnClickListener(this);
        updateRouteLabels();
        return view;
    }

    /**
     * Shows the stored route names, falling back to the "from" and "to" strings when a point or
     * its name is missing. It is public so that it can be called again after a pick.
     */
    public void updateRouteLabels() {
        RouteHolder holder = RouteHolder.getInstance();

        fromRoute = holder.currentRoute;
        if(fromRoute!=null && fromRoute.name!=null)
            fromButton.setText(fromRoute.name);
        else
            fromButton.setText(getString(R.string.from));

        toRoute = holder.alternateRoute;
        if(toRoute!=null && toRoute.name!=null)
            toButton.setText(toRoute.name);
        else
            toButton.setText(getString(R.string.to));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            listener = (RouteListener) context;
        } catch (ClassCastException e) {
            ErrorLog.record(e.getLocalizedMessage());
            AppLog.log(
                    "Protocol is null",
                    "RouteFragment");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.routes_generate:
                Route start = routeState.currentRoute;
                Route destination = routeState.alternateRoute;
                // The start is checked before the destination, so with both missing only the start
                // error is shown.
                if (start == null) {
                    listener.showError(getString(R.string.from_is_empty));
                } else if (destination == null) {
                    listener.showError(getString(R.string.to_is_empty));
                } else {
                    // The route is requested first, and then the drawer is closed.
                    listener.refreshRoute();
                    listener.closeDrawer();
                }
                break;
            case R.id.routes_drawer_from:
                // Records in the shared holder that the picker is filling point 1, the start. The
                // destination button stores 2.
                routeState.routeIndex = 1;
                listener.openPicker(true);
                break;
            case R.id.routes_drawer_to:
                routeState.routeIndex = 2;
                listener.openPicker(true);
                break;
            case R.id.routes_drawer_walk:
                // Saves the mode before the refresh, so the new route uses walking.
                AppData.setRouteMode(2);
                walkButton.setAlpha(255);
                carButton.setAlpha(80);
                listener.refreshRoute();
                break;
            case R.id.routes_drawer_car:
                AppData.setRouteMode(1);
                walkButton.setAlpha(80);
                carButton.setAlpha(255);
                listener.refreshRoute();
                break;
            case R.id.routes_drawer_close:
                listener.closeDrawer();
                break;
        }
    }

    /**
     * Actions the route drawer hands to its host activity.
     */
    public interface RouteListener {

        void showError(String message);

        void closeDrawer();

        void openPicker(boolean fullUI);

        void refreshRoute();
    }
}
