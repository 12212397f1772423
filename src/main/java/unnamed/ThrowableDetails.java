package unnamed;

import android.util.Log;

import java.util.List;

import util.ListUtils;

public abstract class ThrowableDetails {
    public static final List getThrowableDetails(Throwable message) {
        return buildThrowableDetails(message);
    }

    /**
     * Returns three strings: the simple class name, the toString text, then the cause and the full
     * stack trace. A null argument throws NullPointerException.
     */
    public static final List buildThrowableDetails(Throwable message) {
        return ListUtils.listOf(new String[]{message.getClass().getSimpleName(), message.toString(), "Cause: " + message.getCause() + ", Stacktrace: " + Log.getStackTraceString(message)});
    }
}
