package legacy;

import platform.PlatformAdapter;

/**
 * The adapter for SDK levels below 34.
 */
public class LegacyAdapter extends PlatformAdapter {
}
