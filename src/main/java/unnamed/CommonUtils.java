package unnamed;

import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;

/** Small helpers of the origin-reset WebView client. */
public abstract class CommonUtils {
    /** An empty response with the given status, e.g. 403 Forbidden. */
    public static WebResourceResponse errorResponse(int status) {
        return new WebResourceResponse("text/plain", "utf-8", status, status == 403 ? "Forbidden" : "Error", null, new ByteArrayInputStream(new byte[0]));
    }
}
