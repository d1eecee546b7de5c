/*
 * Lays out three LCD panels across the width in equal thirds over a black frame. layout must run
 * before draw, because it builds the frame and positions the panels.
 */
package com.weldavel.upgradepokerfree;

import javax.microedition.khronos.opengles.GL10;

public class ScorePanel {
	private float top;
	private float panelHeight;
	private LcdPanel.Panel[] panels;
	
	private QuadShape frame;
	
	public float getHeight() {
		return top + panelHeight;
	}
	
	public void layout(float width, float y) {
		float paneWidth = width / 3;
		top = y;
		// Panel 0 sits in the right third and sets the height that the other two panels and the
		// frame reuse.
		panels[0].layout(paneWidth * 2, top, paneWidth, 64);
		panelHeight = panels[0].height;
		panels[2].layout(paneWidth, top, paneWidth, panelHeight);
		panels[1].layout(0, top, paneWidth, panelHeight);
		
		frame = new QuadShape(0, y, width, panelHeight, 0, 0, 0, 1);
	}
	
	public void setValue(int which, int value) {
		panels[which].setValue(value);
	}
	
	public void draw(GL10 gl) {
		gl.glDisable(GL10.GL_BLEND);
		GlUtils.enableColorArray(gl);
		frame.draw(gl);
		
		GlUtils.enableTexturedMode(gl);
		gl.glEnable(GL10.GL_BLEND);
		
		for (int i = 0; i < 3; i++) {
			panels[i].draw(gl);
		}
	}
	
	public ScorePanel(TextureManager textures, 
	LcdPanel lcdPanel) {
		panels = new LcdPanel.Panel[3];
		panels[0] = lcdPanel.createPanel(0, 10);
		panels[1] = lcdPanel.createPanel(1, 4);
		panels[2] = lcdPanel.createPanel(2, 6);
	}
}
