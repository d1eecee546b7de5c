package com.weldavel.upgradepokerfree;

import javax.microedition.khronos.opengles.GL10;

/**
 * A banner built from a colored front shape, a darker shadow shape,
 * a textured body quad and a separate icon quad.
 */
public class Banner {
	private final float topR = 0.0f, topG = 0.63f, topB = 0.909f;
	private final float bottomR = 0.70196f, bottomG = 0.909f, bottomB = 1.0f;
	private final float shadowTopR = 0.05f, shadowTopG = 0.05f, shadowTopB = 0.05f;
	private final float shadowBottomR = 0.7f, shadowBottomG = 0.7f, shadowBottomB = 0.7f;
	private BackdropShape frontPart, shadowPart;
	private Quad icon, body;
	private TextureManager.Texture iconTexture, bannerTexture;
	private float offsetX, offsetY;
	
	public Banner(TextureManager tmgr) {
		bannerTexture = tmgr.requestTexture("tex/display/banners1.png");
		iconTexture = tmgr.requestTexture("tex/display/upgrade_card_icon.png");
	}
	
	/**
	 * @return the number of this banner's textures that are loaded.
	 */
	public int countLoadedTextures() {
		// Returns 0 to 2: one for each of the two requested textures that has finished loading.
		int ret = 0;
		ret += (bannerTexture.loaded) ? 1 : 0;
		ret += (iconTexture.loaded) ? 1 : 0;
		return ret;
	}

	/**
	 * Calculate all geometry for this banner.
	 * 
	 * @param width width the banner body is sized from
	 * @param centerX x coordinate the banner is centered on
	 * @param yMid y coordinate the banner is centered on
	 * @param height height the banner body is sized from
	 * @param iconLeft left edge of the icon area
	 * @param iconWidth width of the icon area
	 * @param iconHeight height of the icon area
	 */
	public void layout(float width, float centerX, float yMid, float height, float iconLeft, float iconWidth, float iconHeight) {
		TextureFit.ScaleResult scaled;
		// The body is fitted into three fifths of width by half the height. For example,
		// width 200 and height 100 give a 120 by 50 box.
		scaled = TextureFit.fitScale(128, 32, ((width / 5) * 3), height / 2);
		this.body = new Quad(centerX - (scaled.width / 2), yMid - (scaled.height / 2),
				scaled.width, scaled.height, 0, 0, 1, 0.5f);
		// The backdrop is 1.25 times the body width. For example, a body 120 wide gives innerX 150
		// and offsetX = centerX - 75, so both are centered on centerX.
		float innerX = scaled.width * 1.25f;
		this.frontPart = new BackdropShape(innerX, scaled.width, scaled.height);
		this.frontPart.setColors(topR, topG, topB, bottomR, bottomG, bottomB);
		this.shadowPart = new BackdropShape(innerX, scaled.width, scaled.height);
		this.shadowPart.setColors(shadowTopR, shadowTopG, shadowTopB, shadowBottomR, shadowBottomG, shadowBottomB);
		this.offsetX = centerX - (innerX / 2);
		this.offsetY = yMid - (scaled.height / 2);
		
		float halfHeight = iconHeight / 2;
		scaled = TextureFit.fitScale(32, 32, iconWidth, halfHeight);
		float scaledWidth = scaled.width;
		float scaledHeight = scaled.height;
		// Center the icon inside its area.
		this.icon = new Quad((iconWidth / 2) + iconLeft - (scaledWidth / 2),
				halfHeight / 2 - scaledHeight / 2,
				scaledWidth, scaledHeight, 0, 0, 1, 1);
	}
	
	public void drawIcon(GL10 gl) {
		iconTexture.bind();
		icon.draw(gl);
	}
	
	/**
	 * Draws the lighter front shape, then the textured banner body.
	 * 
	 * @param gl
	 */
	public void drawFront(GL10 gl) {
		GlUtils.enableColorArray(gl);
		GlUtils.setAlphaBlend(gl);
		// The translation is undone right after the shape is drawn, so the body and later draws
		// keep the caller's transform.
		gl.glTranslatef(offsetX, offsetY, 0);
		this.frontPart.draw(gl);
		gl.glTranslatef(-offsetX, -offsetY, 0);
		GlUtils.setAdditiveBlend(gl);
		GlUtils.enableTexturedMode(gl);
		this.bannerTexture.bind();
		this.body.draw(gl);
	}
	
	/**
	 * Draws the darker shadow shape, then the banner body shifted
	 * by half for the duration of the draw.
	 * 
	 * @param gl
	 */
	public void drawShadow(GL10 gl) {
		GlUtils.enableColorArray(gl);
		GlUtils.setAlphaBlend(gl);
		gl.glTranslatef(offsetX, offsetY, 0);
		this.shadowPart.draw(gl);
		gl.glTranslatef(-offsetX, -offsetY, 0);
		GlUtils.setAdditiveBlend(gl);
		GlUtils.enableTexturedMode(gl);
		this.bannerTexture.bind();
		// The shift lasts only for this draw and is reversed at once, leaving the body geometry
		// unchanged for drawFront.
		this.body.translate(0, 0.5f);
		this.body.draw(gl);
		this.body.translate(0, -0.5f);
	}
}
