package com.weldavel.upgradepokerfree;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Runs on the GL thread: uploads the queued textures, draws the controller and asks its logic
 * thread for the next tick once per frame.
 */
public class GameRenderer implements GLSurfaceView.Renderer {
	private PokerController controller;
	private Context context;
	private TextureManager textures;
	
	public GameRenderer(PokerController controller, Context context) {
		this.controller = controller;
		this.context = context;
	}
	
	/**
	 * A new surface has a new GL context, so the textures and the game are made anew for it.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		GlUtils.setAdditiveBlend(gl);
		gl.glClearColor(0, 0, 0, 1);
		
		textures = new TextureManager(context, gl);
		controller.start(context, textures);
	}
	
	/**
	 * One unit a pixel, with y running up from the bottom edge.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(0, width, 0, height, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		controller.resize(width, height);
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		textures.processQueue();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		controller.draw(gl);
		
		// A finished tick (state 1) is turned into a request for the next one; a stopped
		// controller (state 2) is left alone.
		controller.lock.acquireUninterruptibly();
		if (controller.state == 1) {
			controller.state = 0;
		}
		controller.lock.release();
	}
}
