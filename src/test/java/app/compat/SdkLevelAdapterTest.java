/*
 * Checks that SdkLevelAdapter hands out the plain default adapter. It also checks that
 * ThrowableDetails turns an exception into a list: the simple class name, the toString text, then
 * one string that joins the cause and the stack trace.
 */
package app.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import platform.PlatformAdapter;
import unnamed.ThrowableDetails;

@RunWith(RobolectricTestRunner.class)
public class SdkLevelAdapterTest {
    @Test
    public void sdk35GetsTheDefaultAdapter() {
        // Comparing with getClass means a subclass such as LegacyAdapter would fail this test.
        assertEquals(PlatformAdapter.class, new SdkLevelAdapter().createAdapter().getClass());
    }

    @Test
    public void throwableDetailsGiveNameTextCauseAndStackTrace() {
        Exception e = new IllegalStateException("broken", new RuntimeException("root"));
        List details = ThrowableDetails.getThrowableDetails(e);
        assertEquals("IllegalStateException", details.get(0));
        assertEquals("java.lang.IllegalStateException: broken", details.get(1));
        String rest = (String) details.get(2);
        // The third item starts with the cause's text, followed by the outer exception's trace,
        // whose frames include this test method.
        assertTrue(rest.startsWith("Cause: java.lang.RuntimeException: root, Stacktrace: java.lang.IllegalStateException: broken"));
        assertTrue(rest.contains("at app.compat.SdkLevelAdapterTest.throwableDetailsGiveNameTextCauseAndStackTrace"));
    }
}
