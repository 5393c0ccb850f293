package unnamed;

/** The configuration a WebViewCallback applies to its ready WebView. */
public final class PageConfig {
}
