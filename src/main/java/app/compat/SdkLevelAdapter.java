/*
 * Chooses the platform adapter by Android API level, which is read once by reflection:
 * LegacyAdapter below 34, the base factory's adapter otherwise.
 */
package app.compat;

import java.lang.reflect.Field;

import factory.BaseAdapterFactory;
import legacy.LegacyAdapter;
import platform.PlatformAdapter;

public class SdkLevelAdapter extends BaseAdapterFactory {
    /**
     * Returns true when the level is unknown; for example, sdkInt 33 checked against 34 gives
     * false.
     */
    public final boolean isAtLeast(int level) {
        Integer sdk = SdkIntHolder.sdkInt;
        return sdk == null || sdk >= level;
    }

    public static final class SdkIntHolder {
        public static final SdkIntHolder INSTANCE = new SdkIntHolder();
        public static final Integer sdkInt = loadSdkInt();

        private static Integer loadSdkInt() {
            Integer v = null;
            try {
                Class<?> versionClass = Class.forName("android.os.Build$VERSION");
                Field field = versionClass.getField("SDK_INT");
                Object raw = field.get(null);
                v = (raw instanceof Integer) ? (Integer) raw : null;
            } catch (Throwable ignored) {
                // If reflection fails, fall back to null (treated as >= level).
            }
            // Zero or negative readings also become null, which isAtLeast treats as new enough.
            return (v != null && v > 0) ? v : null;
        }
    }

    @Override
    public PlatformAdapter createAdapter() {
        // Below SDK 34; newer or unknown levels get the default adapter
        if (!isAtLeast(34)) {
            return new LegacyAdapter();
        }
        return super.createAdapter();
    }
}
