package unnamed;

/** Serves requests whose authority is host through handler (its session's files). */
public final class Route {
    public final String host;
    public final RouteHandler handler;

    public Route(String host, RouteHandler handler) {
        this.host = host;
        this.handler = handler;
    }
}
