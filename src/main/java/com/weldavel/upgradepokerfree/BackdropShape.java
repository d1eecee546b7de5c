/*
 * Builds a flat backdrop mesh of 24 vertices in the z=0 plane and draws it as indexed triangles
 * from GL10 client-side arrays. The mesh has three horizontal bands: a track from y=0 to length, a
 * band above it up to outer, and a band below from y=-1 to 0. Each band has a centre quad between
 * left and right plus two side quads that reach out to x=0 and x=width. The constructor fills
 * direct buffers once, setColors swaps only the colour buffer, and draw binds both arrays and then
 * draws all 54 indices.
 */
package com.weldavel.upgradepokerfree;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class BackdropShape {

	private FloatBuffer vertexBuffer;
	private FloatBuffer colorBuffer;
	private ShortBuffer indexBuffer;
	private int indexCount;

	BackdropShape(float width, float trackWidth, float length) {
		// Centres the track across the full width; for example width 4 and trackWidth 2 give left
		// 1 and right 3.
		float left = width/2 - trackWidth/2;
		float right = left + trackWidth;
		// Makes the upper band one unit tall, matching the lower band's span from -1 to 0.
		float outer = 1 + length;
		float vertices[] = {
			left, 0, 0,
			right, 0, 0,
			right, length, 0,
			left, length, 0,
			0, 0, 0,
			0, length, 0,
			width, 0, 0,
			width, length, 0,
			left, length, 0,
			right, length, 0,
			right, outer, 0,
			left, outer, 0,
			0, length, 0,
			0, outer, 0,
			width, length, 0,
			width, outer, 0,
			left, -1, 0,
			right, -1, 0,
			right, 0, 0,
			left, 0, 0,
			0, -1, 0,
			0, 0, 0,
			width, -1, 0,
			width, 0, 0
		};
		
		// Holds one RGBA value per vertex, in vertex order. Only the outer-edge side vertices get
		// 0.05 alpha, and side triangles borrow the band's 0.75-alpha inner vertices, so with
		// smooth shading the sides fade toward x=0 and x=width.
		float colors[] = {
			0.784f, 0.784f, 0, 0.75f, // body - high alpha
			0.784f, 0.784f, 0, 0.75f,
			0.784f, 0.784f, 0, 0.75f,
			0.784f, 0.784f, 0, 0.75f,
			0.784f, 0.784f, 0, 0.05f, // side - low alpha
			0.784f, 0.784f, 0, 0.05f,
			0.784f, 0.784f, 0, 0.05f,
			0.784f, 0.784f, 0, 0.05f,
			1, 1, 0, 0.75f,
			1, 1, 0, 0.75f,
			1, 1, 0, 0.75f,
			1, 1, 0, 0.75f,
			1, 1, 0, 0.05f,
			1, 1, 0, 0.05f,
			1, 1, 0, 0.05f,
			1, 1, 0, 0.05f,
			1, 1, 0, 0.75f,
			1, 1, 0, 0.75f,
			1, 1, 0, 0.75f,
			1, 1, 0, 0.75f,
			1, 1, 0, 0.05f,
			1, 1, 0, 0.05f,
			1, 1, 0, 0.05f,
			1, 1, 0, 0.05f
		};
		
		// Each band takes six triangles (centre quad plus two side quads), giving 18 triangles and
		// 54 indices.
		short indices[] = {
			0, 1, 2,
			0, 2, 3, // track
			4, 0, 3, // side wall
			4, 3, 5,
			1, 6, 7, // side wall
			1, 7, 2,
			8, 9, 10, // top
			8, 10, 11, 
			12, 8, 11, // side wall
			12, 11, 13,
			9, 14, 15, // side wall
			9, 15, 10,
			16, 17, 18, // bottom
			16, 18, 19,
			20, 16, 19, // side wall
			20, 19, 21,
			17, 22, 23, // side wall
			17, 23, 18 
		};
		
		// Uses 4 bytes per float and native byte order, as GL reads raw memory; position(0)
		// rewinds so drawing starts at the first element.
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
		// Capacity equals the 54 entries of indices, which is the count glDrawElements uses.
		indexCount=indexBuffer.capacity();
	}

	/**
	 * Colours vertices 0-7 (the track band) with the first RGB and the two outer bands with the
	 * second RGB. Here the outer-band side vertices get 0.25 alpha, not the constructor's 0.05.
	 */
	public void setColors(float r1, float g1, float b1, float r2, float g2, float b2) {
		float colors[] = {
				r1, g1, b1, 0.75f, // body - high alpha
				r1, g1, b1, 0.75f,
				r1, g1, b1, 0.75f,
				r1, g1, b1, 0.75f,
				r1, g1, b1, 0.05f, // side - low alpha
				r1, g1, b1, 0.05f,
				r1, g1, b1, 0.05f,
				r1, g1, b1, 0.05f,
				r2, g2, b2, 0.75f,
				r2, g2, b2, 0.75f,
				r2, g2, b2, 0.75f,
				r2, g2, b2, 0.75f,
				r2, g2, b2, 0.25f,
				r2, g2, b2, 0.25f,
				r2, g2, b2, 0.25f,
				r2, g2, b2, 0.25f,
				r2, g2, b2, 0.75f,
				r2, g2, b2, 0.75f,
				r2, g2, b2, 0.75f,
				r2, g2, b2, 0.75f,
				r2, g2, b2, 0.25f,
				r2, g2, b2, 0.25f,
				r2, g2, b2, 0.25f,
				r2, g2, b2, 0.25f
			};
		// Each call allocates a fresh buffer and replaces the field; the vertex and index buffers
		// are left untouched.
		ByteBuffer cbb = ByteBuffer.allocateDirect(colors.length * 4);
		cbb.order(ByteOrder.nativeOrder());
		colorBuffer = cbb.asFloatBuffer();
		colorBuffer.put(colors);
		colorBuffer.position(0);
	}
	
    public void draw(GL10 gl) {
		// Only sets array pointers, so GL_COLOR_ARRAY and GL_VERTEX_ARRAY must be enabled for the
		// shape to appear.
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLES, indexCount, GL10.GL_UNSIGNED_SHORT, indexBuffer);
	}
}
