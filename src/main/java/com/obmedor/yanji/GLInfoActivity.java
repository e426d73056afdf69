/*
 * Puts a 1×1 pixel GLSurfaceView driven by a GLInfoRenderer into the activity, then posts an
 * ActivityFinisher on a Handler to run 300 ms later, so the activity closes shortly after the GL
 * surface is set up; the GL view is paused and resumed along with the activity.
 */
package com.obmedor.yanji;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;

import unnamed.ActivityFinisher;
import unnamed.GLInfoRenderer;

public class GLInfoActivity extends Activity{
	private GLSurfaceView glSurfaceView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			glSurfaceView = new GLSurfaceView(this);
			glSurfaceView.setRenderer(new GLInfoRenderer(this));
			// Draws only when a render is requested, not continuously.
			glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
			// A 1 by 1 size keeps the surface almost invisible while still giving the renderer a
			// real GL context.
			glSurfaceView.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
			addContentView(glSurfaceView, new ViewGroup.LayoutParams(1, 1));
		}catch(Exception e){
			
		}
		Handler handler = new Handler();
		handler.postDelayed(new ActivityFinisher(this), 300);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// GLSurfaceView must be told of onResume and onPause so that its render thread resumes and
		// pauses with the activity.
		glSurfaceView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		glSurfaceView.onPause();
	}
}
