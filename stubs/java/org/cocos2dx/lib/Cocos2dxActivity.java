/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt here): an Activity that
 * creates its GL view with a renderer that draws nothing, so that queueEvent runs what is queued,
 * and shows it. getContext returns the running activity, as the engine's does.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Cocos2dxActivity extends Activity {
	private static Context sContext;
	private GLSurfaceView mGLSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		mGLSurfaceView = new GLSurfaceView(this);
		mGLSurfaceView.setRenderer(new GLSurfaceView.Renderer() {
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			}

			public void onSurfaceChanged(GL10 gl, int width, int height) {
			}

			public void onDrawFrame(GL10 gl) {
			}
		});
		setContentView(mGLSurfaceView);
	}

	public GLSurfaceView getGLSurfaceView() {
		return mGLSurfaceView;
	}

	public static Context getContext() {
		return sContext;
	}
}
