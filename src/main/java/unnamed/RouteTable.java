package unnamed;

import java.util.List;

/** The routes of one GameWebViewClient, tried in order. */
public final class RouteTable {
    public final List routes;

    public RouteTable(List routes) {
        this.routes = routes;
    }
}
