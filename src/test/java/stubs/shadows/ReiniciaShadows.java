package stubs.shadows;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Where Robolectric resets its shadows after each test (a shadow provider, in META-INF/services), the @Resetter of
 * the Newland shadows registered in robolectric.properties, whose resetters Robolectric does not call itself.
 */
public class ReiniciaShadows implements ShadowProvider {
    /**
     * Only resets state: it declares no packages and no shadows, so Robolectric instruments
     * nothing more through it.
     */
    @Override
    public void reset(ClassTracker classes) {
        ShadowEmvJNIService.reset();
        ShadowNdkIcCard.reset();
        ShadowNdkSecN.reset();
        ShadowPublicLibJNIService.reset();
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
