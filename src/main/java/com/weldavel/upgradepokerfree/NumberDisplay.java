/*
 * Draws a number as a row of textured quads cut from one digit atlas. init sizes direct buffers
 * for digitCount quads. layout fills the vertex positions and triangle indices, and setValue
 * rewrites only the texture coordinates, so changing the number leaves the geometry alone. layout
 * must run before draw puts anything on screen. draw issues one indexed call covering every quad.
 */
package com.weldavel.upgradepokerfree;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class NumberDisplay {
	private int value;
	private FloatBuffer vertexBuffer; // buffer holding the vertices
	private FloatBuffer texCoordBuffer;
	private ShortBuffer indexBuffer;
	private TextureManager.Texture texture;
	public int digitCount;
	
	public NumberDisplay(TextureManager.Texture texture, int digit_count) {
		init(texture, digit_count);
	}
	
	NumberDisplay(TextureManager textures, int digit_count) {
		init(textures.requestTexture("tex/ui/lcd.png"), digit_count);
	}
	
	private void init(TextureManager.Texture texture, int digit_count) {
		this.digitCount = digit_count;
		
		this.texture = texture;
		{
			// a float has 4 bytes so we allocate for each coordinate 4 bytes
			ByteBuffer byteBuffer = ByteBuffer.allocateDirect(digitCount * 3 * 4 * 4);
			// Sized for 3 floats × 4 vertices × 4 bytes per digit, so 6 digits take 288 bytes;
			// native order lets OpenGL read the direct buffer without conversion.
			byteBuffer.order(ByteOrder.nativeOrder());
			vertexBuffer = byteBuffer.asFloatBuffer();
		}
		{
			// 2 texture floats × 4 vertices × 4 bytes for each digit.
			ByteBuffer byteBuffer = ByteBuffer.allocateDirect(digitCount * 2 * 4 * 4);
			byteBuffer.order(ByteOrder.nativeOrder());
			texCoordBuffer = byteBuffer.asFloatBuffer();
		}
		{
			// Two triangles per digit need 6 short indices of 2 bytes each.
			ByteBuffer indexByteBuffer = ByteBuffer.allocateDirect(digitCount * 6 * 2);
			indexByteBuffer.order(ByteOrder.nativeOrder());
			indexBuffer = indexByteBuffer.asShortBuffer();
		}
	}
	
	/**
	 * Gives 1 once the atlas has loaded and 0 otherwise, including when no texture was given.
	 */
	public int countLoadedTextures() {
		return this.texture != null && this.texture.loaded ? 1 : 0;
	}
	
	/**
	 * (x, y) is the centre of the strip, and the digits split the width equally at full height;
	 * with x=100, width=60 and 3 digits, the quads start at 70, 90 and 110.
	 */
	public void layout(float x, float y, float width, float height) {
		float left = x - width / 2;
		float top = y - height / 2;
		float bottom = top + height;
		
		float digit_width = width / digitCount;
		// Rewinding lets each call overwrite the previous geometry from the start.
		vertexBuffer.position(0);
		indexBuffer.position(0);
		for (int i = 0; i < digitCount; i++) {
			// the vertices
			float dleft = i * digit_width + left;
			vertexBuffer.put(dleft); vertexBuffer.put(top); vertexBuffer.put(0);
			vertexBuffer.put(dleft + digit_width); vertexBuffer.put(top); vertexBuffer.put(0);
			vertexBuffer.put(dleft + digit_width); vertexBuffer.put(bottom); vertexBuffer.put(0);
			vertexBuffer.put(dleft); vertexBuffer.put(bottom); vertexBuffer.put(0);
			
			// Each digit owns four vertices, so its indices are offset by 4*i; 0-1-2 and 0-2-3
			// split the quad into two triangles.
			int base = i * 4;
			// And the indices
			indexBuffer.put((short)(base + 0));
			indexBuffer.put((short)(base + 1));
			indexBuffer.put((short)(base + 2));
			indexBuffer.put((short)(base + 0));
			indexBuffer.put((short)(base + 2));
			indexBuffer.put((short)(base + 3));
		}
		// Rewound so OpenGL reads from the first element.
		vertexBuffer.position(0);
		indexBuffer.position(0);
		
		setValue(this.value);
	}
	
	public void setValue(int value) {
		this.value = value;
		// Each atlas cell is a quarter of the texture wide and 21/64 high, which gives four
		// columns and rows starting at 0, h and 2h.
		final float w = 1 / 4.0f, h = 21 / 64.0f;
		String valueStr = Integer.toString(value);
		int src_idx = 0;
		texCoordBuffer.position(0);
		
		for (int i = 0; i < digitCount; i++) {
			float left;
			float top;
			// When the number has more digits than the display, every slot shows the same cell as
			// '9', so 123456 on five digits shows 99999.
			if (valueStr.length() > digitCount) {
				left = w;
				top = 2 * h;
			} else if (i < digitCount - valueStr.length()) {
				top = 2  * h;
				left = 3 * w;
			} else {
				// src_idx advances only on non-padding slots, so it walks valueStr from its first
				// character.
				switch(valueStr.charAt(src_idx)) {
					case '0': left = 0; top = 0; break;
					case '1': left = w; top = 0; break;
					case '2': left = 2 * w; top = 0; break;
					case '3': left = 3 * w; top = 0; break;
					case '4': left = 0; top = h; break;
					case '5': left = w; top = h; break;
					case '6': left = 2 * w; top = h; break;
					case '7': left = 3 * w; top = h; break;
					case '8': left = 0; top = 2 * h; break;
					case '9': left = w; top = 2 * h; break;
					// Characters other than digits, such as the '-' of a negative value, use the
					// padding cell.
					default: left = 3 * w; top = 2 * h; break;
				}
				src_idx++;
			}
			// And texture coords
			texCoordBuffer.put(left);         texCoordBuffer.put(top);
			// Corners go in the same order as the vertices in layout: top-left, top-right,
			// bottom-right, bottom-left.
			texCoordBuffer.put(left + w);     texCoordBuffer.put(top);
			texCoordBuffer.put(left + w);     texCoordBuffer.put(top + h);
			texCoordBuffer.put(left);         texCoordBuffer.put(top + h);
		}
		
		texCoordBuffer.position(0);
	}
	
	/**
	 * Nothing is drawn for negative values or before the atlas loads; the index count comes from
	 * the buffer capacity, digitCount * 6.
	 */
	public void draw(GL10 gl) {
		if (texture != null && texture.loaded) {
			if (value >= 0) {
				this.texture.bind();
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer); // texture
				gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer); // vertex array
				gl.glDrawElements(GL10.GL_TRIANGLES, indexBuffer.capacity(), GL10.GL_UNSIGNED_SHORT, indexBuffer);
			}
		}
	}
}
