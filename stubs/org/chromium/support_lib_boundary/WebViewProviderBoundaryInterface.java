// Stand-in for the AndroidX webkit support-library boundary interface (androidx.webkit:webkit, org.chromium.support_lib_boundary); called members only.
package org.chromium.support_lib_boundary;

import java.lang.reflect.InvocationHandler;

public interface WebViewProviderBoundaryInterface {
    void setAudioMuted(boolean muted);

    /** The client is a WebViewRendererClientBoundaryInterface, as an InvocationHandler. */
    void setWebViewRendererClient(InvocationHandler client);
}
