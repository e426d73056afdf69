/*
 * Minimal GL renderer that reads the GPU vendor, renderer and version strings when its surface is
 * created and stores them in GlInfoHolder, along with whether GLES 2 is supported. The constructor
 * decides that support from the device configuration. The later callbacks only set the viewport
 * and clear each frame.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLInfoRenderer implements GLSurfaceView.Renderer {

    private boolean supportsGles2 = false;

    public GLInfoRenderer(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager
                .getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits and the minor in the lower,
        // so 0x20000 means 2.0, and 0x30000 (3.0) also passes.
        if (configurationInfo.reqGlEsVersion >= 0x20000) {
            supportsGles2 = true;
        }
    }
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        // Any exception here is swallowed, leaving GlInfoHolder with whatever was set before the
        // failure.
        try {
            gl.glDisable(GL10.GL_DITHER);
            gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);

            gl.glClearColor(0, 0, 0, 0);
            String vendor = gl.glGetString(GL10.GL_VENDOR);
            String renderer = gl.glGetString(GL10.GL_RENDERER);
            Logs.debug("InfoRenderer-GLInfo", "GLInfo-vendor=" + vendor + "   renderer="
                    + renderer);

            GlInfoHolder.setVendor(vendor);
            GlInfoHolder.setRenderer(renderer);
            // Without GLES 2 the version string is queried from the driver; with it, a fixed label
            // is stored instead.
            if (!supportsGles2) {
                GlInfoHolder.setSupportsGles2(false);
                GlInfoHolder.setVersion(gl.glGetString(GL10.GL_VERSION));
            } else {
                GlInfoHolder.setSupportsGles2(true);
                GlInfoHolder.setVersion("OpenGL ES 2.0");
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
    }

}
