/*
 * Loads images from the app's assets into GL textures and caches them by path. requestTexture
 * returns an unloaded Texture at once and queues it; each processQueue call loads the oldest
 * queued one through the stored GL10 and sets its loaded flag, which callers count to track
 * progress. loadTexture instead loads on the spot. A semaphore guards the queue and the matching
 * map entry, and every bitmap is mirrored vertically before upload.
 */
package com.weldavel.upgradepokerfree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Semaphore;

import javax.microedition.khronos.opengles.GL10;

public class TextureManager {
	public class Texture {
		private int textureId;
		public boolean loaded;
		
		Texture() {
			loaded = false;
		}
		
		Texture(String path, boolean repeat) throws IOException {
			load(path, repeat);
		}
		
		private void generate() {
			int[] ids = new int[1];
			gl.glGenTextures(1, ids, 0);
			this.textureId = ids[0];
		}
		
		public void bind() {
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		}
		
		/**
		 * repeat true sets linear filtering and leaves the wrap modes at GL's defaults; false sets
		 * nearest filtering and clamps both axes. loaded turns true only after the upload, so a
		 * failed read leaves it false.
		 */
		public void load(String path, boolean repeat) throws IOException {
			Bitmap bmp = loadBitmap(path);
			generate();
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
			bmp.recycle();
			System.gc();
			
			if (repeat) {
				gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
				gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			}
			else {
				gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
				gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
				gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
				gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
			}
			
			loaded = true;
		}
	}
	
	public class TextureRequest {
		public Texture texture;
		public boolean repeat;
		public String path;
	};
	
	private Context context;
	private HashMap<String,Texture> textures;
	private GL10 gl;
	
	Semaphore lock;
	ArrayList<TextureRequest> queue;

	TextureManager(Context context, GL10 gl) {
		this.context = context;
		this.gl = gl;
		
		this.textures = new HashMap<String,Texture>();
		
		lock = new Semaphore(1);
		queue = new ArrayList<TextureRequest>();
	}
		
	/**
	 * Rows are mirrored top to bottom through a scale(1, -1) matrix, and the decoded original is
	 * recycled once copied.
	 */
	private Bitmap loadBitmap(String relpath) throws IOException {
		InputStream in = context.getAssets().open(relpath);
		Bitmap tmp = BitmapFactory.decodeStream(in);
		in.close();
		Matrix flip = new Matrix();
		flip.setScale(1, -1);
		Bitmap result = Bitmap.createBitmap(tmp, 0, 0, tmp.getWidth(), tmp.getHeight(), flip, false);
		tmp.recycle();
		return result;
	}
	
	/**
	 * A path already in the map returns that same Texture, loaded or not, without queuing it
	 * again; queued requests always use repeat true.
	 */
	Texture requestTexture(String relpath) {
		Texture result = textures.get(relpath);
		if (result == null)
		{
			TextureRequest req = new TextureRequest();
			
			req.repeat = true;
			req.path = relpath;
			req.texture = new Texture();
			
			lock.acquireUninterruptibly();
			queue.add(req);
			textures.put(relpath, req.texture);
			lock.release();			
			
			result = req.texture;
		}
		
		return result;
	}
	
	/**
	 * Loads at once and caches; on a read failure it prints the stack trace, returns null and
	 * caches nothing, so a later call tries again.
	 */
	Texture loadTexture(String relpath, boolean repeat) { 
		Texture result = textures.get(relpath);
		if (result == null) {
			try {
				result = new Texture(relpath, repeat);
			} 
			catch (IOException e) {
				e.printStackTrace();
				result = null;
			}
			
			if (result != null) {
				textures.put(relpath, result);
			}
		}
		return result;
	}
	
	/**
	 * Takes one request per call, oldest first; a failed load is still removed, so that texture
	 * stays unloaded and is not retried.
	 */
	void processQueue() {
		lock.acquireUninterruptibly();			
		if (queue.size() >= 1) {
			TextureRequest req = queue.get(0);
			
			try {
				req.texture.load(req.path, req.repeat);
			} 
			catch (IOException e) {
				e.printStackTrace();
			}
			queue.remove(0);
		}
		lock.release();
	}
}
