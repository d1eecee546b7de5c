/*
 * Draws a hand-rank label for a hand code as a backdrop with a textured strip on top, taken from
 * one of two rank sheets. Each sheet holds eight rows, each an eighth of its height. Wide labels
 * use the full width of a row, and narrow ones use its left or right half. layout must run before
 * draw, because it builds the quads and backdrops. draw moves a quad by the row and half offsets,
 * draws it, then moves it back, so the quads keep their base placement between calls.
 */
package com.weldavel.upgradepokerfree;

import javax.microedition.khronos.opengles.GL10;

public class HandRankDisplay 
{
	private Quad narrowQuad, wideQuad;
	private BackdropShape narrowLabel, wideLabel;
	private float wideOffset, narrowOffset;
	private TextureManager.Texture[] rankTextures;
	
	public HandRankDisplay(TextureManager res)
	{
		rankTextures = new TextureManager.Texture[2];
		rankTextures[0] = res.requestTexture("tex/display/ranks1.png");
		rankTextures[1] = res.requestTexture("tex/display/ranks2.png");
	}
	
	/**
	 * Codes 16 to 23 are on the second sheet, and all other codes are on the first.
	 */
	private static int getTextureIndex(int handInfo)
	{
		switch(handInfo)
		{
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:	
		case 23:
			return 1;
		default:
			return 0;
		}
	}
	
	/**
	 * Codes 18 to 20 use the full-width strip, wideLabel and wideQuad. All other codes use the
	 * half-width strip.
	 */
	private static boolean usesWideLabel(int handInfo)
	{
		switch(handInfo)
		{
		case 18:
		case 19:
		case 20:
			return true;
		default:
			return false;
		}
	}
	
	/**
	 * The row times 0.125 gives the vertical offset, so code 19 is row 2 at 0.25 on the second
	 * sheet, drawn wide.
	 */
	private static int getRowIndex(int handInfo)
	{
		switch(handInfo)
		{
		case 0:
		case 15:
			return 7;
		case 3:
		case 4:
		case 18:
			return 1;
		case 5:
		case 6:
		case 19:
			return 2;
		case 13:
		case 14:
		case 21:
		case 22:
			return 4;
		case 10:
		case 11:
		case 23:
			return 5;
		case 7:
		case 12:
			return 6;
		case 8:
		case 9:
		case 20:
			return 3;
			
		default:
			return 0;
		}
	}
	
	/**
	 * A true result adds 0.5 horizontally. Code 4, for example, takes the right half of row 1 on
	 * the first sheet.
	 */
	private boolean usesRightHalf(int handInfo)
	{
		switch(handInfo)
		{
		case 1:
		case 4:
		case 6:
		case 9:
		case 11:
		case 12:
		case 13:
		case 15:
		case 17:
		case 22:
			return true;
		default:
			return false;
		}
	}
	
	public int countLoadedTextures()
	{
		int total = 0;
		for(int i = 0; i < 2; i++)
		{
			if(rankTextures[i].loaded)
			{
				total++;
			}
		}
		return total;
	}
	
	//each icon row takes an eighth of the texture height
	public void layout(float panelWidth, float panelHeight)
	{
		float iconSize = panelHeight / 2.0f;
		float barSize = 0.95f * panelWidth;
		TextureFit.ScaleResult l;
		float left, top, width, height;
		float rowHeight;
		// For a 400 by 100 panel, barSize is 380, and the 256 by 32 strip is fitted into 285 by
		// 50, which gives 285 by about 35.6, with wideOffset 10.
		l = TextureFit.fitScale(256, 32, barSize * 0.75f, iconSize);
		width = l.width;
		height = l.height;
		
		wideLabel = new BackdropShape(barSize, width, height);
		wideOffset = (panelWidth / 2.0f) - barSize / 2.0f;

		
		rowHeight = 0.125f;
		left = (panelWidth / 2.0f) - (width / 2.0f);
		top = 0.0f;
		wideQuad = new Quad(left, top, width, height,
				0.0f, 0.0f,
				1.0f, rowHeight);
		
		// For the same panel, the narrow bar is 300, and the 128 by 32 strip is fitted into 225 by
		// 50, which gives 200 by 50, with narrowOffset 50.
		barSize = panelWidth * 0.75f;
		
		l = TextureFit.fitScale(128, 32, barSize * 0.75f, iconSize);
		width = l.width;
		height =  l.height;
		
		narrowLabel = new BackdropShape(barSize, width, height);
		narrowOffset = (panelWidth / 2.0f) - barSize / 2.0f;

		left = (panelWidth / 2.0f) - (width / 2.0f);
		top = 0.0f;
		narrowQuad = new Quad(left, top, width, height,
				0.0f, 0.0f,
				0.5f, rowHeight);
		
		
	}

	public void draw(GL10 gl, int infoCode)
	{

		// -1 means there is no rank to show.
		if(infoCode != -1)
		{
			float rowOffset = getRowIndex(infoCode) * 0.125f;
			
			rankTextures[getTextureIndex(infoCode)].bind();
			GlUtils.setAlphaBlend(gl);
			GlUtils.enableColorArray(gl);
			gl.glEnable(GL10.GL_BLEND);
			if(usesWideLabel(infoCode))
			{
				gl.glTranslatef(wideOffset, 0.0f, 0.0f);
				wideLabel.draw(gl);
				// Undoing the shift keeps the quad and any later drawing from being offset.
				gl.glTranslatef(-wideOffset, 0.0f, 0.0f);
				// Texturing and additive blending are switched on only after the backdrop, so the
				// strip adds its colour over it.
				GlUtils.enableTexturedMode(gl);
				GlUtils.setAdditiveBlend(gl);
				wideQuad.translate(0.0f, rowOffset);
				wideQuad.draw(gl);
				wideQuad.translate(0.0f, -rowOffset);
				
			}
			else
			{
				float small = usesRightHalf(infoCode) ? 0.5f : 0.0f;
				gl.glTranslatef(narrowOffset, 0.0f, 0.0f);
				narrowLabel.draw(gl);
				gl.glTranslatef(-narrowOffset, 0.0f, 0.0f);
				GlUtils.enableTexturedMode(gl);
				GlUtils.setAdditiveBlend(gl);
				narrowQuad.translate(small, rowOffset);
				narrowQuad.draw(gl);
				narrowQuad.translate(-small, -rowOffset);
				
				
			}
				
			
			
		}
		
	}
	
	
}
