/*
 * Turns a throwable into three strings: its simple class name, its toString(), and its cause plus
 * full stack trace.
 */
package unnamed;

import android.util.Log;

import java.util.List;

import util.ListUtils;

public abstract class ThrowableDetails {
    public static final List getThrowableDetails(Throwable throwable) {
        return buildThrowableDetails(throwable);
    }

    public static final List buildThrowableDetails(Throwable throwable) {
        // A null throwable throws NullPointerException at getClass().
        return ListUtils.listOf(new String[]{throwable.getClass().getSimpleName(), throwable.toString(), "Cause: " + throwable.getCause() + ", Stacktrace: " + Log.getStackTraceString(throwable)});
    }
}
