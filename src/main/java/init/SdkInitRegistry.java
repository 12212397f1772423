/*
 * Keeps a process-wide, thread-safe set of ad unit ids that have been marked as set up. Ids are
 * only ever added and never removed.
 */
package init;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad unit ids whose ad SDK setup finished in this process.
 */
public final class SdkInitRegistry {
    private static final Set<String> INITIALIZED = ConcurrentHashMap.newKeySet();

    private SdkInitRegistry() {
    }

    /**
     * Called by the app's setup step once the ad SDK is set up for this ad unit.
     */
    public static void markInitialized(String adUnitId) {
        INITIALIZED.add(adUnitId);
    }

    public static Set<String> getInitializedIds(Context context) {
        // The context is ignored, and the live set itself is returned, not a copy.
        return INITIALIZED;
    }
}
