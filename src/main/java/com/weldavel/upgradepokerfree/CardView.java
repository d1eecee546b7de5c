package com.weldavel.upgradepokerfree;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws one card at the origin. The faces atlas has 16 columns and 4 rows: column rank - 1 and
 * row suit for cards 1-52, column 13 for the jokers (-1 in row 0, -2 in row 1) and column 14,
 * row 0 for the bonus card. The backs atlas holds one back per card_col_array entry, in its order.
 */
public class CardView {
	/** The number of textures requested here. */
	public static int textureCount = 2;
	/** The entries of card_col_array, one back each. */
	private static final int BACK_COUNT = 4;
	private static final float CELL_S = 1 / 16.0f, CELL_T = 1 / 4.0f;
	
	public float width;
	private int backIndex;
	private TextureManager.Texture faces;
	private TextureManager.Texture backs;
	private Quad face;
	private Quad back;
	
	CardView(TextureManager textures) {
		this.faces = textures.requestTexture("tex/cards/faces.png");
		this.backs = textures.requestTexture("tex/cards/backs.png");
	}
	
	public int countLoadedTextures() {
		return (faces.loaded ? 1 : 0) + (backs.loaded ? 1 : 0);
	}
	
	public void setSize(float width, float height) {
		this.width = width;
		this.face = new Quad(width, height, 0, 0, CELL_S, CELL_T);
		this.back = new Quad(width, height, 0, 0, 1.0f / BACK_COUNT, 1);
	}
	
	/**
	 * The card back, a card_col_array position.
	 */
	public void setBack(int backIndex) {
		this.backIndex = backIndex;
	}
	
	public int getBack() {
		return this.backIndex;
	}
	
	private void drawCell(GL10 gl, int column, int row) {
		faces.bind();
		face.translate(column * CELL_S, row * CELL_T);
		face.draw(gl);
		face.translate(-column * CELL_S, -row * CELL_T);
	}
	
	public void drawValue(GL10 gl, int card) {
		if (CardUtil.isJoker(card)) {
			drawCell(gl, 13, -1 - card);
		} else {
			drawCell(gl, CardUtil.rank(card) - 1, CardUtil.suit(card));
		}
	}
	
	public void drawBack(GL10 gl) {
		float offset = (float) backIndex / BACK_COUNT;
		backs.bind();
		back.translate(offset, 0);
		back.draw(gl);
		back.translate(-offset, 0);
	}
	
	/**
	 * Shows the bonus card and the back in turn, a quarter second each.
	 */
	public void drawFlash(GL10 gl, long elapsed) {
		if ((elapsed / 250) % 2 == 0) {
			drawCell(gl, 14, 0);
		} else {
			drawBack(gl);
		}
	}
	
	/**
	 * A card-sized quad in the current colour, untextured, blended as the caller set.
	 */
	public void drawOverlay(GL10 gl) {
		gl.glDisable(GL10.GL_TEXTURE_2D);
		face.draw(gl);
		gl.glEnable(GL10.GL_TEXTURE_2D);
	}
}
