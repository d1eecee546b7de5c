package com.weldavel.upgradepokerfree;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the current hand's label from one of two rank textures. A code of -1 draws nothing.
 */
public class HandRankDisplay 
{
	private Quad leftQuad, rightQuad;
	private BackdropShape leftLabel, rightLabel;
	private float leftOffset, rightOffset;
	private TextureManager.Texture[] rankTextures;
	
	public HandRankDisplay(TextureManager res)
	{
		rankTextures = new TextureManager.Texture[2];
		rankTextures[0] = res.requestTexture("tex/display/ranks1.png");
		rankTextures[1] = res.requestTexture("tex/display/ranks2.png");
	}
	
	/**
	 * Codes 16 to 23 are on the second texture. All others are on the first.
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
	 * Codes 18 to 20 use the full-width strip, rightLabel and rightQuad. All other codes use the
	 * half-width strip.
	 */
	private static boolean usesLeftLabel(int handInfo)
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
	 * Returns a row from 0 to 7. Each row is an eighth of the texture, so row 3 starts at 0.375.
	 */
	private static int getIconIndex(int handInfo)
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
	 * These codes use the right half of the texture column, a u shift of 0.5.
	 */
	private boolean usesSmallLabel(int handInfo)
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
		// Icons get half the panel height.
		float iconSize = (panelHeight / 2.0f) - 0.0f;
		float barSize = 0.95f * panelWidth;
		TextureFit.ScaleResult l;
		float left, top, width, height;
		float iconShift;
		// With panel 400 by 100, barSize is 380 and the box is 285 by 50. The 256 by 32 image is
		// width-bound, so scale is about 1.11 and the size is 285 by about 35.6.
		l = TextureFit.fitScale(256, 32, barSize * 0.75f, iconSize);
		width = l.width;
		height = l.height;
		
		rightLabel = new BackdropShape(barSize, width, height);
		leftOffset = (panelWidth / 2.0f) - barSize / 2.0f;

		
		// One row of the texture.
		iconShift = 0.125f;
		left = (panelWidth / 2.0f) - (width / 2.0f);
		top = 0.0f;
		rightQuad = new Quad(left, top, width, height,
				0.0f, 0.0f,
				1.0f, iconShift);
		
		barSize = panelWidth * 0.75f;
		
		l = TextureFit.fitScale(128, 32, barSize * 0.75f, iconSize);
		width = l.width;
		height =  l.height;
		
		leftLabel = new BackdropShape(barSize, width, height);
		rightOffset = (panelWidth / 2.0f) - barSize / 2.0f;

		left = (panelWidth / 2.0f) - (width / 2.0f);
		top = 0.0f;
		leftQuad = new Quad(left, top, width, height,
				0.0f, 0.0f,
				0.5f, iconShift);
		
		
	}

	public void draw(GL10 gl, int infoCode)
	{

		if(infoCode != -1)
		{
			float iconOffset = getIconIndex(infoCode) * 0.125f;
			
			rankTextures[getTextureIndex(infoCode)].bind();
			GlUtils.setAlphaBlend(gl);
			GlUtils.enableColorArray(gl);
			gl.glEnable(GL10.GL_BLEND);
			if(usesLeftLabel(infoCode))
			{
				// Each translate is undone right after, so later draws and the next frame are not
				// shifted.
				gl.glTranslatef(leftOffset, 0.0f, 0.0f);
				rightLabel.draw(gl);
				gl.glTranslatef(-leftOffset, 0.0f, 0.0f);
				GlUtils.enableTexturedMode(gl);
				GlUtils.setAdditiveBlend(gl);
				rightQuad.translate(0.0f, iconOffset);
				rightQuad.draw(gl);
				rightQuad.translate(0.0f, -iconOffset);
				
			}
			else
			{
				float small = usesSmallLabel(infoCode) ? 0.5f : 0.0f;
				gl.glTranslatef(rightOffset, 0.0f, 0.0f);
				leftLabel.draw(gl);
				gl.glTranslatef(-rightOffset, 0.0f, 0.0f);
				GlUtils.enableTexturedMode(gl);
				GlUtils.setAdditiveBlend(gl);
				// The quad is shifted to the chosen row and column and then shifted back, so its
				// stored coordinates stay at the origin.
				leftQuad.translate(small, iconOffset);
				leftQuad.draw(gl);
				leftQuad.translate(-small, -iconOffset);
				
				
			}
				
			
			
		}
		
	}
	
	
}
