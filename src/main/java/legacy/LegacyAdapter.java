package legacy;

import platform.PlatformAdapter;

/**
 * The adapter for SDK 34 and newer, or an unknown SDK level.
 */
public class LegacyAdapter extends PlatformAdapter {
}
