package com.weldavel.upgradepokerfree;

import javax.microedition.khronos.opengles.GL10;

/**
 * Labelled LCD counters. All panels share the digit texture and the label texture, which holds
 * one label per kind in rows of a quarter of its height: 0 credits, 1 bet, 2 win.
 */
public class LcdPanel {
	private TextureManager.Texture digitTexture;
	private TextureManager.Texture labelTexture;
	
	public class Panel {
		public float height;
		private int kind;
		private NumberDisplay digits;
		private Quad label;
		
		Panel(int kind, int digitCount) {
			this.kind = kind;
			this.digits = new NumberDisplay(digitTexture, digitCount);
		}
		
		/**
		 * Fits the panel into the box with its bottom-left corner at x, y. The digits take the
		 * lower three fifths and the label the rest; each digit is drawn 16 by 21.
		 */
		public void layout(float x, float y, float width, float maxHeight) {
			TextureFit.ScaleResult fit = TextureFit.fitScale(digits.digitCount * 16, 35, width, maxHeight);
			height = fit.height;
			float digitHeight = height * 0.6f;
			float left = x + (width - fit.width) / 2;
			label = new Quad(left, y + digitHeight, fit.width, height - digitHeight,
				0, kind * 0.25f, 1, (kind + 1) * 0.25f);
			digits.layout(x + width / 2, y + digitHeight / 2, fit.width, digitHeight);
		}
		
		public void setValue(int value) {
			digits.setValue(value);
		}
		
		public void draw(GL10 gl) {
			labelTexture.bind();
			label.draw(gl);
			digits.draw(gl);
		}
	}
	
	public LcdPanel(TextureManager textures) {
		digitTexture = textures.requestTexture("tex/ui/lcd.png");
		labelTexture = textures.requestTexture("tex/ui/lcd_labels.png");
	}
	
	public int countLoadedTextures() {
		return (digitTexture.loaded ? 1 : 0) + (labelTexture.loaded ? 1 : 0);
	}
	
	public Panel createPanel(int kind, int digitCount) {
		return new Panel(kind, digitCount);
	}
}
