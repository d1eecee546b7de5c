package com.weldavel.upgradepokerfree;

import javax.microedition.khronos.opengles.GL10;

/**
 * Switches the GL state between the flat-coloured shapes and the textured quads.
 */
public class GlUtils {
	/**
	 * For QuadShape and BackdropShape: per-vertex colours, no texture.
	 */
	public static void enableColorArray(GL10 gl) {
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}
	
	/**
	 * For Quad: texture coordinates and the bound texture, no colour array.
	 */
	public static void enableTexturedMode(GL10 gl) {
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnable(GL10.GL_TEXTURE_2D);
	}
	
	public static void setAlphaBlend(GL10 gl) {
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	/**
	 * Adds the source, weighted by its alpha, to what is already drawn.
	 */
	public static void setAdditiveBlend(GL10 gl) {
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
	}
}
