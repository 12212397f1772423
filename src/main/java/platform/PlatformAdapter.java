package platform;

/**
 * The default platform adapter, for SDK 34 and newer or an unknown SDK level.
 */
public class PlatformAdapter {
}
