/*
 * Checks that GLInfoRenderer, given a fake GL10, stores the vendor and renderer strings in
 * GlInfoHolder, and that GLInfoActivity finishes itself about 300 ms after it starts.
 */
package com.obmedor.yanji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import java.lang.reflect.Proxy;
import java.time.Duration;
import javax.microedition.khronos.opengles.GL10;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import unnamed.GLInfoRenderer;
import unnamed.GlInfoHolder;

@RunWith(YanjiTestRunner.class)
public class GLInfoActivityTest {
    @Test
    public void probeStoresGlStringsAndFinishesAfter300ms() {
        // GlInfoHolder is static, so both strings are cleared first. This makes isMissing start
        // true even if an earlier test filled it.
        GlInfoHolder.setVendor(null);
        GlInfoHolder.setRenderer(null);
        // The start time is read before setup, so the checks below fall at 290 ms and 490 ms after
        // it.
        long start = SystemClock.uptimeMillis();
        GLInfoActivity activity = Robolectric.buildActivity(GLInfoActivity.class).setup().get();
        // No GPU here: the renderer gets a GL10 that answers each glGetString with its name.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> method.getName().equals("glGetString")
                        ? (args[0].equals(GL10.GL_VENDOR) ? "vendor" : "renderer") : null);
        assertTrue(GlInfoHolder.isMissing());
        new GLInfoRenderer(activity).onSurfaceCreated(gl, null);
        assertFalse(GlInfoHolder.isMissing());
        assertEquals("vendor", GlInfoHolder.getVendor());
        assertEquals("renderer", GlInfoHolder.getRenderer());
        // Runs the looper to 290 ms after start, just before the 300 ms mark, so the activity must
        // still be running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 290 - SystemClock.uptimeMillis()));
        assertFalse(activity.isFinishing());
        // Another 200 ms reaches about 490 ms, past the mark, so finish must have been called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
    }
}
