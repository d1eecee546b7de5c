/*
 * Draws the table trim as two quads sharing one texture. layout builds the quads, so it must run
 * before draw.
 */
package com.weldavel.upgradepokerfree;

import javax.microedition.khronos.opengles.GL10;

public class TableTrim {
	private Quad leftHalf, rightHalf;
	private TextureManager.Texture trimTexture;
	TableTrim(TextureManager res)
	{
		trimTexture = res.requestTexture("tex/table/trim.png");
	}
	
	public int countLoadedTextures()
	{
		return trimTexture.loaded ? 1 : 0;
	}

	public void layout(int width, int height, float buttonBarHeight)
	{
		float inset = 0.05f;
		leftHalf = new Quad(width / 2.0f, buttonBarHeight, inset, 0.0f, 1.0f - inset, 1.0f);
		// The texture coordinates run from 0.95 back to 0.05, so this half shows the trim mirrored
		// and cut by the 5% inset at each edge.
		rightHalf = new Quad(width / 2.0f, 0.0f, width / 2.0f, buttonBarHeight, 1.0f - inset,
				0.0f, inset, 1.0f);
	}
	
	public void draw(GL10 gl)
	{
		trimTexture.bind();
		leftHalf.draw(gl);
		rightHalf.draw(gl);
		
	}


}
