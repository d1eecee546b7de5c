/*
 * Draws one solid-coloured axis-aligned rectangle from GL10 client-side arrays. Both constructors
 * feed initBuffers, which builds direct buffers once; the two-size form places the corner at the
 * origin. draw binds colour and vertex pointers, then draws a four-index triangle fan.
 */
package com.weldavel.upgradepokerfree;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class QuadShape {
	private FloatBuffer vertexBuffer;
	private FloatBuffer colorBuffer;
	private ShortBuffer indexBuffer;
	
	QuadShape(float dx, float dy, float r, float g, float b, float a) {
		initBuffers(0.0f, 0.0f, dx, dy, r, g, b, a);
	}

	QuadShape(float x, float y, float dx, float dy, float r, float g, float b, float a) {
		initBuffers(x, y, dx, dy, r, g, b, a);
	}
	
	private void initBuffers(float x, float y, float dx, float dy, float r, float g, float b, float a) {
		// Lists the corners counterclockwise from (x,y); for example x=1, y=2, dx=3, dy=4 span
		// (1,2) to (4,6).
		float vertices[] = {
				x,y, 0,
				x+dx,y, 0,
				x+dx,y+dy, 0,
				x,y+dy, 0
		};
		
		float colors[] = {
				r, g, b, a,
				r, g, b, a,
				r, g, b, a,
				r, g, b, a
		};
		
		// As a fan, these indices form triangles 0-1-2 and 0-2-3, which cover the rectangle.
		short indices[] = {
				0, 1, 2, 3
		};
		
		// Uses 4 bytes per float and native byte order so GL reads the values correctly; the
		// rewind makes drawing start at index 0.
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		vertexBuffer = vbb.asFloatBuffer();
		vertexBuffer.put(vertices);
		vertexBuffer.position(0);

		ByteBuffer cbb = ByteBuffer.allocateDirect(colors.length * 4);
		cbb.order(ByteOrder.nativeOrder());
		colorBuffer = cbb.asFloatBuffer();
		colorBuffer.put(colors);
		colorBuffer.position(0);

		ByteBuffer ibb = ByteBuffer.allocateDirect(indices.length * 2);
		ibb.order(ByteOrder.nativeOrder());
		indexBuffer = ibb.asShortBuffer();
		indexBuffer.put(indices);
		indexBuffer.position(0);
	}
	
    public void draw(GL10 gl) {
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLE_FAN, 4, GL10.GL_UNSIGNED_SHORT, indexBuffer);
	}
}
