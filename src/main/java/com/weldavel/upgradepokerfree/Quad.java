/*
 * Holds one textured rectangle in direct, native-order buffers that GL10 vertex and texture
 * pointers read. Vertices run TL, TR, BR, BL and are drawn as a four-index triangle fan, with the
 * texture rectangle (s1,t1) to (s2,t2) mapped onto them in the same corner order. translate moves
 * only the texture coordinates, which lets a caller pick a cell of an atlas without rebuilding the
 * quad.
 */
package com.weldavel.upgradepokerfree;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Quad {
	private FloatBuffer vertices;
	private FloatBuffer texCoords;
	private ShortBuffer indices;
	
	Quad(float w, float h, float s1, float t1, float s2, float t2) {
		this.build(0, 0, w, h, s1, t1, s2, t2);
	}
	
	Quad(float x, float y, float w, float h, float s1, float t1, float s2, float t2) {
		this.build(x, y, w, h, s1, t1, s2, t2);
	}
	
	private void build(float x, float y, float w, float h, float s1, float t1, float s2, float t2) {
		float[] vbo = {
				x,	  y,	0,	//TL
				x+w,  y,	0,	//TR
				x+w,  y+h, 	0,	//BR
				x, 	  y+h, 	0,	//BL
		};
		float[] copy_vbo = {
				s1,	  t1,	//TL
				s2,   t1,	//TR
				s2,   t2, 	//BR
				s1, 	  t2, 	//BL
		};
		short[] ibo = {
				0, 1, 2, 3,
		};
		
		////////// VERTICES
		ByteBuffer vbb = ByteBuffer.allocateDirect(vbo.length * 4);
		// The buffer is direct, in native byte order and four bytes per float, because GL reads it
		// straight from memory.
		vbb.order(ByteOrder.nativeOrder());
		
		this.vertices = vbb.asFloatBuffer();
		this.vertices.put(vbo);
		this.vertices.position(0);
		////////// END VERTICES
		
		////////// TEXTURE COORDS
		vbb = ByteBuffer.allocateDirect(copy_vbo.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		
		this.texCoords = vbb.asFloatBuffer();
		this.texCoords.put(copy_vbo);
		this.texCoords.position(0);
		////////// END TEXTURE COORDS
		
		////////// INDICES
		ByteBuffer ibb = ByteBuffer.allocateDirect(ibo.length * 2);
		ibb.order(ByteOrder.nativeOrder());

		this.indices = ibb.asShortBuffer();
		this.indices.put(ibo);
		this.indices.position(0);
		////////// END INDICES
	}

	/**
	 * Adds to s and t of each corner in place; callers undo it with the opposite offset, as
	 * ChipRenderer does.
	 */
	public void translate(float x, float y) {
		for (int i = 0; i < 4; ++i) {
			texCoords.put(i*2+0, texCoords.get(i*2+0) + x);
			texCoords.put(i*2+1, texCoords.get(i*2+1) + y);
		}
	}
	
	public void draw(GL10 gl) {
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.texCoords);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.vertices);
		gl.glDrawElements(GL10.GL_TRIANGLE_FAN, 4, GL10.GL_UNSIGNED_SHORT, this.indices);
	}
	
	/**
	 * bindArrays and drawIndices split draw in two: drawIndices draws with whichever pointers were
	 * last bound.
	 */
	public void bindArrays(GL10 gl) {
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.texCoords);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.vertices);
	}
	
	public void drawIndices(GL10 gl) {
		gl.glDrawElements(GL10.GL_TRIANGLE_FAN, 4, GL10.GL_UNSIGNED_SHORT, this.indices);
	}
}
