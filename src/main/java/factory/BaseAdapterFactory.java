/*
 * Gives a fresh default PlatformAdapter on every call and takes no input.
 */
package factory;

import platform.PlatformAdapter;

public class BaseAdapterFactory {
    public PlatformAdapter createAdapter() {
        return new PlatformAdapter();
    }
}
