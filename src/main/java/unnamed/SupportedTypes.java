/*
 * The features the WebView provider factory reports, collected once when the class loads.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashSet;

public abstract class SupportedTypes {
    public static final HashSet supportedTypes = new HashSet<>(Arrays.asList(WebViewProviderHolder.factory.supportedFeatures()));
}
