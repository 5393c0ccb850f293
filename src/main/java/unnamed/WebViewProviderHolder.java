/*
 * Builds the process-wide provider factory once, when the class is first initialized. A reflection
 * handler is fetched, wrapped in a proxy of the boundary interface and adapted into a
 * ProviderFactory. If the factory class cannot be found, a ContextKeys instance is used instead.
 * Any other reflection failure becomes a RuntimeException, so class initialization fails.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

public abstract class WebViewProviderHolder {
    public static final ProviderFactory factory;

    static {
        ProviderFactory provider;
        create:
        {
            InvocationHandler handler;
            try {
                handler = Continuations.fetchFactoryHandler();
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                throw new RuntimeException(e);
            } catch (ClassNotFoundException e) {
                // fallback when the provider factory class is not present
                provider = new ContextKeys((byte) 2);
                break create;
            }
            provider = new ProviderFactoryAdapter((WebViewProviderFactoryBoundaryInterface) ReflectionUtil.createProxy(WebViewProviderFactoryBoundaryInterface.class, handler), false);
        }
        factory = provider;
    }
}
