package platform;

/**
 * The default platform adapter.
 */
public class PlatformAdapter {
}
