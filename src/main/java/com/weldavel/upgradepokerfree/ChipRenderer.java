/*
 * Draws one chip for a value of 100 to 500 from a chips texture laid out as four columns by two
 * rows. setSize must run before draw, because it builds the quad centred on the current origin;
 * draw shifts the quad's texture coordinates to the chip's cell and shifts them back afterwards.
 */
package com.weldavel.upgradepokerfree;

import android.graphics.PointF;

import javax.microedition.khronos.opengles.GL10;

public class ChipRenderer {
	private Quad quad;
	private TextureManager.Texture texture;
	private PointF position;
	private float size;
	
	ChipRenderer(TextureManager textures) {
		this.texture = textures.requestTexture("tex/chips/chips.png");
		this.position = new PointF();
	}
	
	private boolean isChipValue(int value) {
		switch (value) {
		case 100 :
		case 200 :
		case 300 : 
		case 400 :
		case 500 : return true;
		}
		
		return false;
	}
	
	/**
	 * Example: 300 gives (0.5, 0), the third cell of the first row; 500 gives (0, 0.5), the first
	 * cell of the second row; 100 stays at (0, 0).
	 */
	private void setOffset(int value) {
		this.position.y = this.position.x = 0;

		switch (value) {
		case 200 : this.position.x = 0.25f; 	break;
		case 300 : this.position.x = 0.5f; 		break;
		case 400 : this.position.x = 0.75f; 	break;
		case 500 : this.position.y = 0.5f; 		break;
		}
		
		this.quad.translate(this.position.x, this.position.y);
	}

	private void drawChip(GL10 gl, int value) {
		setOffset(value);
		quad.draw(gl);
		quad.translate(-this.position.x, -this.position.y);		
	}
	
	public int countLoadedTextures() {
		return this.texture.loaded ? 1 : 0;
	}
	
	public void setSize(float size) {
		TextureFit.ScaleResult ratio = TextureFit.fitScale(64, 64, size, size);
		this.size = ratio.width;
		this.quad = new Quad(-(this.size/2.0f), -(this.size/2.0f), ratio.width, ratio.height, 0, 0, 0.25f, 0.5f);
	}
	
	/**
	 * Zero, negative and other values draw nothing, though positive ones still bind the texture.
	 */
	public void draw(GL10 gl, int value) {
		if (value > 0) {
			this.texture.bind();

			if (isChipValue(value)) {
				drawChip(gl, value);
			}
		}
	}
}
