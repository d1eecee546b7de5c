package com.weldavel.upgradepokerfree;

import javax.microedition.khronos.opengles.GL10;

/**
 * A progress bar across the middle of the screen, drawn in flat colours while the textures load.
 */
public class LoadingScreen {
	private QuadShape track;
	private QuadShape fill;
	private float left, bottom;
	
	/**
	 * The bar is plain colour, so it needs none of the manager's textures.
	 */
	public LoadingScreen(TextureManager textures) {
		setSize(0, 0);
	}
	
	public void setSize(int width, int height) {
		float barWidth = width * 0.8f;
		float barHeight = height / 20.0f;
		left = width * 0.1f;
		bottom = (height - barHeight) / 2;
		track = new QuadShape(barWidth, barHeight, 0.2f, 0.2f, 0.2f, 1);
		fill = new QuadShape(barWidth, barHeight, 0.9f, 0.8f, 0.1f, 1);
	}
	
	/**
	 * progress runs from 0, empty, to 1, full.
	 */
	public void draw(GL10 gl, float progress) {
		GlUtils.enableColorArray(gl);
		gl.glPushMatrix();
		gl.glTranslatef(left, bottom, 0);
		track.draw(gl);
		gl.glScalef(progress, 1, 1);
		fill.draw(gl);
		gl.glPopMatrix();
	}
}
