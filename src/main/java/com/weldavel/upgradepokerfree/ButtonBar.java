/*
 * Draws and hit-tests a bar of five buttons laid over four rectangles. layout must run before
 * draw, since it builds the quads and fills the rects that buttons look up by rectIndex; buttons 0
 * and 1 share rect 0 and button 4 uses rect 1. Touches flow through touchDown, touchMove and then
 * buttonReleased, which reports a button only if the touch began and ended inside it.
 * setButtonState and setButtonValue change what draw shows and which buttons take touches.
 */
package com.weldavel.upgradepokerfree;

import javax.microedition.khronos.opengles.GL10;

public class ButtonBar {
	/**
	 * Axis-aligned area; contains counts points on the edges as inside.
	 */
	private class Rect {
		public float x;
		public float y;
		public float width;
		public float height;
		
		public boolean contains(float px, float py) {
			return 
				px >= x &&
				py >= y &&
				px <= x + width &&
				py <= y + height;
		}
	};
	
	/**
	 * One button's touch and draw state; its position is read from the outer rects array on each
	 * use, so it follows layout changes without being rebuilt.
	 */
	private class Button {
		private TextureManager.Texture icon;
		
		public boolean pressed;
		public boolean hovered;
		public boolean visible;
		public boolean enabled;
		public boolean square;
		public int rectIndex;
		public int value;
		
		/**
		 * Only buttons built with the TextureManager constructor have a badge, and every use of it
		 * checks for null.
		 */
		private NumberDisplay badge;
		
		Button(TextureManager.Texture icon, int index) {
			init(icon, index);
		}
		
		public Button(TextureManager.Texture icon, TextureManager textures, int index) {
			init(icon, index);
			badge = new NumberDisplay(textures, 1);
		}
		
		private void init(TextureManager.Texture icon, int index) {
			this.icon = icon;
			this.enabled = true;
			this.visible = true;
			this.pressed = false;
			this.hovered = false;
			this.rectIndex = index;
		}
		
		/**
		 * Hidden or disabled buttons never report a hit, so they can neither be pressed nor
		 * released.
		 */
		private boolean hitTest(float x, float y) {
			return this.enabled && this.visible ? (rects[rectIndex].contains(x, y)) : false;
		}
		
		/**
		 * Places the badge at the badgeX, badgeY offset from the rect; badge.layout gets its
		 * centre, half a badgeSize further in, and a width two thirds of its height.
		 */
		public void layoutIcon() {
			if (badge != null) {
				float x = rects[rectIndex].x + badgeX;
				float y = rects[rectIndex].y + badgeY;

				float width = badgeSize / 1.5f;

				badge.layout(x + badgeSize/2.0f, y + badgeSize/2.0f, width, badgeSize);			
			}
		}
		
		public void touchDown(float x, float y) {
			if (this.hitTest(x, y)) {
				this.pressed = true;				
				this.hovered = true;
			}
		}
		
		/**
		 * hovered follows the finger only while a press that began on this button is active, so
		 * draw shows the pressed look only while the finger stays inside.
		 */
		public void touchMove(float x, float y) {
			if (this.pressed) {
				this.hovered = this.hitTest(x, y);
			}
			else {
				this.hovered = false;
			}
		}
		
		/**
		 * Clears pressed whatever the result, so each gesture ends with the button released.
		 */
		public boolean release(float x, float y) {
			boolean result = (this.pressed && this.hitTest(x, y));
			this.pressed = false;
			return result;
		}
		
		public void setValue(int value) {
			if (this.badge != null) {
				this.badge.setValue(value);
			}
			
			this.value = value;
		}
		
		/**
		 * Translates to the rect origin, draws the background, then the icon or chip, the badge
		 * and the disabled overlay in that order, and translates back so the next button starts
		 * from the same origin.
		 */
		public void draw(GL10 gl) {
			if (this.visible) {
				gl.glTranslatef(rects[rectIndex].x, rects[rectIndex].y, 0);

				if (this.pressed && this.hovered) {
					if (this.square) {
						squarePressedTexture.bind();
					}
					else {
						pressedTexture.bind();
					}
				}
				else {
					if (this.square) {
						squareBgTexture.bind();
					}
					else {
						bgTexture.bind();
					}
				}

				if (this.square) {
					buttonQuad.draw(gl);
				}
				else {
					background.draw(gl);
				}

				if (this.icon != null) {
					this.icon.bind();
					
					if (this.square) {
						iconQuad.draw(gl);
					}
					else {
						background.draw(gl);
					}
				}
				else if (this.square) {
					// A square button with no icon, which is only the bet button, draws the chip
					// for its value centred in its rect and then undoes that offset.
					gl.glTranslatef(rects[rectIndex].width/2, rects[rectIndex].height/2, 0);
					
					chips.draw(gl, this.value);
					
					gl.glTranslatef(-(rects[rectIndex].width/2), -(rects[rectIndex].height/2), 0);
				}

				if (badge != null) {
					// The badge was laid out in bar coordinates, so the rect offset is removed
					// while it draws and restored afterwards.
					gl.glTranslatef(-rects[rectIndex].x, -rects[rectIndex].y, 0);

					badge.draw(gl);

					gl.glTranslatef(rects[rectIndex].x, rects[rectIndex].y, 0);
				}

				// The disabled texture is drawn last, over the icon and badge.
				if (!this.enabled) {
					if (this.square) {
						squareDisabledTexture.bind();
						buttonQuad.draw(gl);
					}
					else {
						disabledTexture.bind();
						background.draw(gl);
					}
				}
				
				gl.glTranslatef(-rects[rectIndex].x, -rects[rectIndex].y, 0);
			}
		}
	};
	
	private float badgeX;
	private float badgeSize;
	private float badgeY;
	
	private TextureManager.Texture icons[];
	private TextureManager.Texture bgTexture;
	private TextureManager.Texture pressedTexture;
	private TextureManager.Texture disabledTexture;
	private TextureManager.Texture squareBgTexture;
	private TextureManager.Texture squarePressedTexture;
	private TextureManager.Texture squareDisabledTexture;
	
	private ChipRenderer chips;
	private NumberDisplay badge;

	private Rect[] rects;
	private Button[] buttons;
	
	private Quad background;
	private Quad buttonQuad;
	private Quad iconQuad;
	private float buttonSize;
	
	ButtonBar(TextureManager textures) {
		this.chips = new ChipRenderer(textures);
		// Slot 4 stays null; the bet button takes it and draws a chip instead of an icon.
		this.icons = new TextureManager.Texture[5];
		
		this.bgTexture = textures.requestTexture("tex/btnbar/button_bg.png");
		this.pressedTexture = textures.requestTexture("tex/btnbar/button_pressed.png");
		this.disabledTexture = textures.requestTexture("tex/btnbar/button_disabled.png");
		this.squareBgTexture = textures.requestTexture("tex/btnbar/button_bg_square.png");
		this.squarePressedTexture = textures.requestTexture("tex/btnbar/button_pressed_square.png");
		this.squareDisabledTexture = textures.requestTexture("tex/btnbar/button_disabled_square.png");
		
		this.badge = new NumberDisplay(textures, 1);
		
		this.icons[0] = textures.requestTexture("tex/btnbar/deal_btn.png");
		this.icons[1] = textures.requestTexture("tex/btnbar/draw_btn.png");
		this.icons[2] = textures.requestTexture("tex/btnbar/levels_btn.png");
		this.icons[3] = textures.requestTexture("tex/btnbar/coins_btn.png");
		
		this.rects = new Rect[4];
		
		for (int i = 0; i < 4; ++i) {
			this.rects[i] = new Rect();
		}
		
		this.buttons = new Button[5];
		
		// Deal and draw share rect 0, levels and coins take rects 2 and 3 and carry badges, and
		// the bet button takes rect 1.
		this.buttons[0] = new Button(this.icons[0], 0);
		this.buttons[1] = new Button(this.icons[1], 0);
		this.buttons[2] = new Button(this.icons[2], textures, 2);
		this.buttons[3] = new Button(this.icons[3], textures, 3);
		this.buttons[4] = new Button(null, 1); // bet button
		
		this.buttons[0].square = true;
		this.buttons[1].square = true;
		this.buttons[4].square = true;
	}
		
	/**
	 * Counts one per loaded texture plus what the chip renderer and badge report; a null icon slot
	 * counts as loaded, so a full load always reaches the same total.
	 */
	public int countLoaded() {
		int loaded = 0;
		loaded = this.bgTexture.loaded ? loaded + 1 : loaded;
		loaded = this.pressedTexture.loaded ? loaded + 1 : loaded;
		loaded = this.disabledTexture.loaded ? loaded + 1 : loaded;
		loaded = this.squareBgTexture.loaded ? loaded + 1 : loaded;
		loaded = this.squarePressedTexture.loaded ? loaded + 1 : loaded;
		loaded = this.squareDisabledTexture.loaded ? loaded + 1 : loaded;
		
		loaded += this.chips.countLoadedTextures();
		loaded += this.badge.countLoadedTextures();
		
		for (int i = 0; i < 5; i++) {
			if (icons[i] == null || icons[i].loaded) {
				loaded += 1;
			}
		}
		
		return loaded;
	}
	
	/**
	 * Must run before draw, because it creates the quads. Example: width 800 and height 100 give
	 * buttonSize 90 and gapWidth (800-180)/2 = 310. Rect 1 sits at x=0, rect 0 at x=710, and
	 * rects 3 and 2 are centred in the two 310-wide gaps.
	 */
	public void layout(float width, float height) {
		buttonSize = 0.9f * height;
		buttonQuad = new Quad(buttonSize, buttonSize, 0, 0, 1, 1);
		
		TextureFit.ScaleResult buttonIconRatio = TextureFit.fitScale(64, 16, buttonSize, buttonSize);
		// The 64 by 16 icon is fitted into the square button and centred vertically.
		iconQuad = new Quad(0, buttonSize/2.0f - buttonIconRatio.height/2.0f, buttonIconRatio.width, buttonIconRatio.height, 0, 0, 1, 1);
		
		// chip size
		float chipSize = buttonSize * 0.8f;
		chips.setSize(chipSize);
		
		float gapWidth = (width - 2*buttonSize)/2.0f;
		TextureFit.ScaleResult barRatio = TextureFit.fitScale(256, 60, 0.95f*gapWidth, 0.95f*height);
		// Samples the texture only from t=0 to 60/64, matching the 256 by 60 shape the quad was
		// fitted to.
		background = new Quad(barRatio.width, barRatio.height, 0, 0, 1, 60/64.0f);
		float barWidth = barRatio.width;
		float barHeight = barRatio.height;
		
		rects[1].x = 0;
		rects[1].y = 0;
		rects[1].width = buttonSize;
		rects[1].height = buttonSize;

		rects[0].x = width - buttonSize;
		rects[0].y = 0;
		rects[0].width = buttonSize;
		rects[0].height = buttonSize;

		rects[3].x = buttonSize + gapWidth/2.0f - barWidth / 2.0f;
		rects[3].y = 0;
		rects[3].width = barWidth;
		rects[3].height = barHeight;

		rects[2].x = buttonSize + gapWidth + gapWidth/2.0f - barWidth / 2.0f;
		rects[2].y = 0;
		rects[2].width = barWidth;
		rects[2].height = barHeight;
		
		// Badge size and offsets are given in units of the 256-wide bar image and scaled with the
		// bar, so the badge keeps its place on the button at any screen size.
		badgeSize = 52 * barRatio.scale;
    	badgeX = 190 * barRatio.scale;
    	badgeY = 3 * barRatio.scale;
    	

		// Runs after badgeX, badgeY and badgeSize are set, since layoutIcon reads them.
		for (int i = 0; i < 5; ++i) {
			buttons[i].layoutIcon();
		}
	}
	
	public void setButtonValue(int id, int value) {
		buttons[id].setValue(value);
	}
	
	public void setButtonState(int id, boolean visible, boolean enabled) {
		buttons[id].enabled = enabled;
		buttons[id].visible = visible;		
	}
	
	public void draw(GL10 gl) {
		background.bindArrays(gl);
		
		for (int i = 0; i < 5; ++i) {
			buttons[i].draw(gl);
		}
	}
	
	public void touchDown(float x, float y) {
		for (int i = 0; i < 5; ++i) {
			buttons[i].touchDown(x, y);
		}
	}

	public void touchMove(float x, float y) {
		for (int i = 0; i < 5; ++i) {
			buttons[i].touchMove(x, y);
		}
	}
	
	/**
	 * Every button gets release so all pressed flags clear; if several report a release, the
	 * highest index wins, and -1 means none did.
	 */
	public int buttonReleased(float x, float y) {
		int result = -1;
		
		for (int i = 0; i < 5; ++i) {
			if (buttons[i].release(x, y)) {
				result = i;
			}
		}
		
		return result;
	}
}
