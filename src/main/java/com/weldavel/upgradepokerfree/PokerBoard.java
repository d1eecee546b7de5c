/*
 * Runs a round of up to four five-card poker hands played one row after another. Each HandRow
 * deals from the shared deck, reveals its cards on a timer, lets the player hold, swaps in
 * pre-drawn replacements and pays out through the evaluator. Only the active row gets touches and
 * step calls, while update ticks all four rows. When the active row pays with a result, the board
 * moves to the next row; a row that pays nothing, or the last played line, ends the round. save
 * and load write and read the same field order, and readLevelId reads the level id from the head
 * of that stream.
 */
package com.weldavel.upgradepokerfree;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class PokerBoard {
	
	/**
	 * One row's hand and its own state machine; it reads board fields such as the layout sizes,
	 * deck, evaluator, random and finished directly.
	 */
	private class HandRow {
		// 0 dealt, 1 revealing, 2 holding, 3 drawing, 4 paid out, 5 bonus flash
		private int state;
		private int rank;
		/**
		 * Milliseconds spent in the current state; drives the reveal timer, the bonus flash and
		 * the dimming ramps in draw.
		 */
		private long elapsed;
		/**
		 * Cards with an index below this are shown face up.
		 */
		private int revealed;
		private int cards[];
		/**
		 * Drawn from the same shuffle at deal time, so the outcome of the draw is fixed before the
		 * player holds.
		 */
		private int replacements[];
		private boolean held[];
		/**
		 * Filled by evaluator.decideHolds to mark the cards that make the hand; draw dims the rest
		 * while paying.
		 */
		private boolean scoring[];
		private int payout;
		// card index that triggers the bonus flash, -1 for none
		private int bonusCard;
		
		/**
		 * Set when the bonus flash ends; the next row reads it to show the bonus icon.
		 */
		private boolean bonusPending;
		/**
		 * Set by step when all five cards are held, so update skips the reveal and pays at once.
		 */
		private boolean allHeld;
		
		private QuadShape background;
		private QuadShape frame;
		private Quad frame_quad;
		private float col[];
		
		/**
		 * Index 0–3; also selects the bonus chance, the payout multiplier and the margin icon.
		 */
		private int row;
		private LcdPanel.Panel payout_panel;
		private float payout_top;
		
		public HandRow(float r, float g, float b, int row, LcdPanel panel_) {
			this.row = row;
			col = new float[3];
			col[0] = r; col[1] = g; col[2] = b;
			cards = new int[5];
			replacements = new int[5];
			held = new boolean[5];
			scoring = new boolean[5];
			bonusCard = -1;
			payout_panel = panel_.createPanel(2, 6);
		}
		
		/**
		 * Update keeps state 5 for 2500 ms, then returns the row to revealing.
		 */
		private void startBonusFlash() {
			state = 5;
			playSound(4);
		}
		
		/**
		 * Enters holding. With auto-hold on, a made hand's cards are pre-held first, then any wild card
		 * is added; holds are only set here, never cleared.
		 */
		private void beginHoldPhase() {
			state = 2;
			if (settings.autoHoldEnabled) {
				// pre-hold the cards of a made hand
				if (evaluator.decideHolds(cards, scoring) != -1) {
					for (int i = 0; i < 5; i++) {
						held[i] = scoring[i];
					}
					playSound(3);
				}
				// Wild cards are held even when no hand is made.
				for (int i = 0; i < 5; i++) {
					if (evaluator.isWild(CardUtil.rank(cards[i]))) {
						held[i] = true;
					}
				}
			}
		}
		
		/**
		 * The sound plays only for a ranked hand; elapsed restarts so the dimming ramp in draw
		 * begins at zero.
		 */
		private void startPayout() {
			if (rank != -1) {
				playSound(1);
			}
			elapsed = 0;
			state = 4;
		}
		
		/**
		 * Cards, held flags, rank and bonusCard are left as they are; deal sets those.
		 */
		public void clear() {
			state = 0;
			elapsed = 0;
			revealed = 0;
			bonusPending = false;
			allHeld = false;
			payout = 0;
			payout_panel.setValue(0);
		}
		
		/**
		 * Acts only while holding, and only when y falls inside this row's band. The x axis is cut
		 * into equal fifths of gridWidth, and the first column whose right edge is at or past x is
		 * toggled; with gridWidth 500, x=250 toggles card 2.
		 */
		public void touch(float x, float y) {
			if (state == 2) {
				float top_ = rowY(row);
				float bottom_ = top_ + rowHeight;
				if (y < top_ || y >= bottom_) return;
				float card_width = gridWidth / 5;
				for (int i = 0 ; i < 5; i++) {
					if (x <= (i + 1) * card_width) {
						held[i] = !held[i];
						playSound(2);
						break;
					}
				}
			}
		}
		
		/**
		 * The version int is read only to keep the stream position; the fields then follow save's
		 * order exactly.
		 */
		public void load(DataInputStream dis) throws java.io.IOException {
			int version = dis.readInt();
			state = dis.readInt();
			revealed = dis.readInt();
			bonusCard = dis.readInt();
			rank = dis.readInt();
			payout = dis.readInt();
			elapsed = dis.readLong();
			for (int i = 0; i < 5; i++) {
				cards[i] = dis.readInt();
				replacements[i] = dis.readInt();
				held[i] = dis.readBoolean();
				scoring[i] = dis.readBoolean();
			}
			bonusPending = dis.readBoolean();
			allHeld = dis.readBoolean();
		}
		
		/**
		 * Writes version 1 first, then the fields in the order load reads them.
		 */
		public void save(DataOutputStream dos) throws java.io.IOException {
			int version = 1;
			dos.writeInt(version);
			dos.writeInt(state);
			dos.writeInt(revealed);
			dos.writeInt(bonusCard);
			dos.writeInt(rank);
			dos.writeInt(payout);
			dos.writeLong(elapsed);
			for (int i = 0; i < 5; i++) {
				dos.writeInt(cards[i]);
				dos.writeInt(replacements[i]);
				dos.writeBoolean(held[i]);
				dos.writeBoolean(scoring[i]);
			}
			dos.writeBoolean(bonusPending);
			dos.writeBoolean(allHeld);
		}
		
		/**
		 * The panel shows only while paying, and only for a rank or a bonus; it is shifted by
		 * payout_top within the row.
		 */
		public void drawPanel(GL10 gl) {
			if (state != 4) return;
			if (rank != -1 || bonusCard != -1) {
				gl.glTranslatef(0, payout_top, 0);
				payout_panel.draw(gl);
				gl.glTranslatef(0, -payout_top, 0);
			}
		}
		
		/**
		 * Returns true only when the reveal or the draw completes, or when all cards were held;
		 * the flash ending returns false.
		 */
		public boolean update(long delta) {
			switch (state) {
				// A dealt row just waits; once the round has finished, elapsed ramps to 500 to dim
				// its cards.
				case 0:
					if (finished) {
						elapsed += delta;
						if (elapsed > 500) {
							elapsed = 500;
						}
					}
				break;
				
				// Dealing and drawing share one timer that turns over one card every 250 ms.
				case 3:
				case 1:
					if (allHeld) {
						revealed = 5;
						
						startPayout();
						return true;
					}
					elapsed += delta;
					if (elapsed > 250) {
						playSound(0);
						elapsed = 0;
						// The do-while advances at least once and then skips held cards, which are
						// already face up; with held {T,F,T,T,F} and revealed 1, the next ticks
						// give 4 and then 5.
						do {
							revealed++;
						} while (revealed < 5 && held[revealed]);
						
						// Only the deal reveal triggers the flash; bonusCard 0 is handled in step
						// because this check runs after the increment.
						if (revealed == bonusCard && state == 1) {
							startBonusFlash();
						}
						
						// Completing the deal reveal opens holding, and completing the draw reveal
						// pays.
						if (revealed >= 5) {
							if (state == 1) {
								beginHoldPhase();
							} else {
								startPayout();
							}
							return true;
						}
					}
				break;
				
				// While paying, elapsed ramps to 500 to fade in the dimming of non-scoring cards.
				case 4:
					elapsed += delta;
					if (elapsed > 500) elapsed = 500;
				break;
				
				// After 2500 ms the row resumes revealing and marks its bonus pending for the next
				// row's icon.
				case 5:
					elapsed += delta;
					if (elapsed >= 2500) {
						elapsed = 0;
						state = 1;
						bonusPending = true;
						
						if (revealed >= 5) {
							if (state == 1) {
								beginHoldPhase();
							} else {
								startPayout();
							}
						}
					}
				break;
			}
			
			return false;
		}
		
		/**
		 * Draws in row-local coordinates; PokerBoard.draw translates to the row's top. Rows at or
		 * past lines show only their background and frame.
		 */
		public void draw(GL10 gl) {
			GlUtils.enableColorArray(gl);
			gl.glDisable(GL10.GL_BLEND);
			{
				background.draw(gl);
				frame.draw(gl);
				
				gl.glEnable(GL10.GL_BLEND);
				GlUtils.enableTexturedMode(gl);
				if (row < lines) {
					marginTexture.bind();
					frame_quad.draw(gl);
					{
						// Each card is drawn at the origin and then shifted by card width plus
						// padding; the total shift is undone after five cards.
						float card_width = cardView.width;
						gl.glTranslatef(originX, originY, 0);
						for (int i = 0; i < 5; i++) {
							if (state == 5 && i == bonusCard) {
								cardView.drawFlash(gl, elapsed);
							} else {
								// Non-scoring cards dim while paying, and every card of a dealt
								// row dims once the round is over; alpha rises toward 0.55 as
								// elapsed reaches 500 ms.
								boolean outline = state == 4 && (!scoring[i]);
								outline |= state == 0 && finished;
								// Held cards stay face up during the draw, because only unheld
								// cards are replaced.
								if (i < revealed || (state == 3 && held[i])) {
									cardView.drawValue(gl, cards[i]);
								} else {
									cardView.drawBack(gl);
								}
								if (outline) {
									gl.glColor4f(0, 0, 0, 
										MathUtils.lerp(elapsed / 500.0f, 0, 0.55f));
									// The overlay uses alpha blending, after which additive
									// blending and white colour are restored for the next card.
									GlUtils.setAlphaBlend(gl);
									cardView.drawOverlay(gl);
									GlUtils.setAdditiveBlend(gl);
									gl.glColor4f(1, 1, 1, 1);
								}
							}
							gl.glTranslatef(cardPadding + card_width, 0, 0);
						}
						gl.glTranslatef(-(originX + 5 * 
							(cardPadding + card_width)), -originY, 0);
						// While holding, a frame marks each held card; the texture and arrays are
						// bound once, at the first held card.
						if (state == 2) {
							gl.glTranslatef(originX, originY, 0);
							boolean frame_bound = false;
							for (int i = 0; i < 5; i++) {
								if (held[i]) {
									if (!frame_bound) {
										holdTexture.bind();
										frame_bound = true;
										holdQuad.bindArrays(gl);
									}
									holdQuad.drawIndices(gl);
								}
								gl.glTranslatef(cardPadding + card_width, 0, 0);
							}
							gl.glTranslatef(-(originX + 5 * 
								(cardPadding + card_width)), -originY, 0);
						}
						
						// A row that paid nothing after the round ended gets the banner shadow, a
						// bonus without a rank gets the banner front, and every other case shows
						// the rank display.
						if (state == 4) {
							if (finished && rank == -1 && 
								bonusCard == -1)
							{
								banner.drawShadow(gl);
							} else if (rank == -1 && 
								bonusCard != -1)
							{
								banner.drawFront(gl);
							} else {
								gl.glTranslatef(originX, originY, 0);
								{
									rankDisplay.draw(gl, rank);
								}
								gl.glTranslatef(-originX, -originY, 0);
							}
						}
						
						// The row just after the active one shows the bonus icon once the active
						// row's flash has played.
						if (state == 0) {
							if (row > 0 && row == activeRow + 1 && 
							rows[row - 1].bonusCard != -1 && 
							rows[row - 1].bonusPending) {
								banner.drawIcon(gl);
							}
						}
					}
					drawPanel(gl);
				}
			}
		}
		
		public boolean isHoldPhase() {
			return state == 2 || state == 3;
		}
	
		/**
		 * The deck is reshuffled for each row, and the five cards and five replacements are taken
		 * in order.
		 */
		public void deal() {
			clear();
			
			deck.shuffle();
			for (int i = 0; i < 5; i++) {
				held[i] = false;
				cards[i] = deck.nextCard();
			}
			for (int i = 0; i < 5; i++) {
				replacements[i] = deck.nextCard();
			}
			
			// Indexed by row; nextInt(100) <= 8 succeeds on 9 of 100 values for row 0. Only rows
			// before the last played line can get a bonus.
			final int bonusChance[] = { 8, 7, 7, 0 };
			
			if (row < lines - 1) {
				if (random.nextInt(100) <= bonusChance[row]) {
					bonusCard = random.nextInt(5);
				} else {
					bonusCard = -1;
				}
			} else {
				bonusCard = -1;
			}
			
			state = 0;
		}
		
		public boolean isInteractive() {
			return state == 2 || state == 0;
		}
		
		/**
		 * From dealt, starts the reveal, or goes straight to the flash when the bonus card is
		 * first. From holding, replaces unheld cards, evaluates the hand and fixes the payout
		 * before the draw animates.
		 */
		public void step() {
			if (state == 0 || state == 2) {
				elapsed = 0;
				revealed = 0;
				if (state == 0) {
					if (bonusCard == 0) startBonusFlash();
					else state = 1;
				} else {
					int num_held = 0;
					for (int i = 0; i < 5; i++) {
						if (held[i]) {
							num_held++;
						} else {
							cards[i] = replacements[i];
						}
					}
					
					// Payout doubles per row; a table payout of 10 with betMultiplier 2 on row 2
					// gives 10 * 2 * 4 = 80.
					final int mult[] = { 1, 2, 4, 8, 16 };
					rank = evaluator.decideHolds(cards, scoring);
					payout = evaluator.getPayout(rank, bet) * betMultiplier * mult[row];
					payout_panel.setValue(payout);
					
					if (num_held == 5) {
						allHeld = true;
					} else {
						allHeld = false;
						// The reveal resumes at the first unheld card; earlier held cards are
						// already face up.
						for (int i = 0; i < 5; i++) {
							if (!held[i]) {
								revealed = i;
								break;
							}
						}
					}
					
					state = 3;
				}
			}
		}
		
		public int getPayout() {
			return payout;
		}
		
		/**
		 * Must run after PokerBoard.layout has set gridWidth, rowHeight and margin. The frame is a
		 * strip to the right of the grid, shaded a quarter of the row's red.
		 */
		public void layout() {
			float shadow = this.col[0] / 4;
			background = new QuadShape(gridWidth, rowHeight, 
				this.col[0], this.col[1], this.col[2], 1.0f);
			frame = new QuadShape(gridWidth, 0, margin, gridHeight, 
				shadow, shadow, shadow, 1.0f);
			
			float frame_img = 0;
			// Each row uses its own quarter-width column of the margin texture.
			switch (row) {
				case 0: break;
				case 1: frame_img = 0.25f; break;
				case 2: frame_img = 0.50f; break;
				case 3: frame_img = 0.75f; break;
			}
			
			// The 32×32 icon is fitted into the margin width and half a row, centred in the margin
			// and placed in the lower half of the row.
			TextureFit.ScaleResult frame_scaled = TextureFit.fitScale(32, 32, margin, rowHeight / 2);
			float ic_height = rowHeight / 2;
			frame_quad = new Quad(gridWidth + (margin / 2 - frame_scaled.width / 2), 
				ic_height, frame_scaled.width, frame_scaled.height,
				frame_img, 0, frame_img + 0.25f, 1.0f);
			
			// The payout panel takes the upper half of the margin; draw shifts it by payout_top.
			payout_panel.layout(gridWidth, 0, margin, rowHeight / 2);
			payout_top = rowHeight / 2 - payout_panel.height;
		}
		
		public boolean isPaying() {
			return state == 4;
		}
		
		/**
		 * A paying row without a rank or bonus is what ends the round in update.
		 */
		public boolean hasResult() {
			return isPaying() && (rank != -1 || bonusCard != -1);
		}
	}
	
	/**
	 * Y where the grid starts; rows stack below it at rowHeight apart.
	 */
	private float top;
	private float gridHeight;
	private float gridWidth;
	private float rowHeight;
	/**
	 * Width of the strip to the right of the grid that holds icons and payouts; 20% of the layout
	 * width.
	 */
	private float margin;
	private TextureManager.Texture holdTexture;
	private Quad holdQuad;
	private TextureManager.Texture marginTexture;
	
	private int levelId;
	private HandEvaluator evaluator;
	private Deck deck;
	private Banner banner;
	private HandRow rows[];
	private HandRankDisplay rankDisplay;
	private CardView cardView;
	
	private float originY;
	private float originX;
	private Random random;
	
	/**
	 * The only row that receives touches and step calls.
	 */
	private int activeRow;
	private boolean started;
	/**
	 * Set when a row pays nothing or the last line pays; the next advance deals again.
	 */
	private boolean finished;
    
	/**
	 * Number of rows played, kept between 1 and 4 by cycleLines; later rows stay idle.
	 */
	private int lines = 4;
	
	private SoundPlayer soundPlayer;
	private Settings settings;
	
	private void playSound(int sound_id) {
		if (settings.soundEnabled) {
			SoundLoader.playSound(soundPlayer, sound_id);
		}
	}
	
	
	/**
	 * Deals all four rows, including those beyond lines, which then stay dealt but unplayed.
	 */
	private void resetRows() {
		for (int i = 0; i < 4; i++) {
			rows[i].deal();
		}
		
		activeRow = 0;
		started = true;
		finished = false;
	}
	
	public static int textureCount = CardView.textureCount + 2 + 2 + 2;
	public int countLoadedTextures() {
		// Counts the two board textures on top of the loaded counts reported by the card, rank and
		// banner views.
		int c = cardView.countLoadedTextures() + rankDisplay.countLoadedTextures() + banner.countLoadedTextures();
		if (marginTexture.loaded) {
			c++;
		}
		
		if (holdTexture.loaded) {
			c++;
		}
		return c;
	}
	
	/**
	 * Touches in the margin are ignored; the row checks the y range itself.
	 */
	public void onTouch(float norm_x, float norm_y) {
		if (norm_x <= gridWidth) {
			rows[activeRow].touch(norm_x, norm_y);
		}
	}
	
	private float rowY(int index) {
		return top + index * rowHeight;
	}
	
	/**
	 * The grid fills the height below top_, and the margin takes 20% of the width; with width
	 * 1000, margin is 200 and gridWidth 800.
	 */
	public void layout(float width, float height, float top_) {
		this.top = top_;
		this.gridHeight = height - top;
		this.margin = width * 0.2f;
		this.gridWidth = width - margin;
		this.rowHeight = gridHeight / 4;
		
		// Leaves room for five cards plus a quarter card of spacing within 98.5% of the grid
		// width, at the 47×64 card aspect.
		float maxCardW = gridWidth * 0.985f / (5 + 0.25f);
		float maxCardH = rowHeight * 0.975f;
		float texWidth = 47;
		float texHeight = 64;
		TextureFit.ScaleResult cardSize = TextureFit.fitScale(texWidth, texHeight, maxCardW, maxCardH);
		float cardWidth = cardSize.width;
		float cardHeight = cardSize.height;
		this.cardView.setSize(cardWidth, cardHeight);
		
		this.cardPadding = cardWidth / 12;
		// With cardWidth 120 and gridWidth 800: padding is 10, span 630, and originX = 400 - 315 -
		// 5 = 80.
		float spanWidth = 5 * cardWidth + this.cardPadding * 3;
		this.originX = (gridWidth / 2) - (spanWidth / 2) - this.cardPadding / 2;
		this.originY = rowHeight / 2 - cardHeight / 2;
		
		
		// Rows are laid out only after the board sizes above are set, because HandRow.layout reads
		// them.
		for (int i = 0; i < 4; i++) {
			rows[i].layout();
		}
		
		float frameSrcW = 128;
		float frameSrcH = 64;
		float frameScaleY = cardHeight / 2;
		float frameScaleX = cardWidth;
		
		// The 128×64 hold frame is fitted into one card width by half a card height and centred on
		// the card.
		TextureFit.ScaleResult frameSize = TextureFit.fitScale(frameSrcW, frameSrcH, frameScaleX, frameScaleY);
		this.holdQuad = new Quad(cardWidth / 2 - frameSize.width / 2, cardHeight / 2 - frameSize.height / 2,
			frameSize.width, frameSize.height,
			0, 0, 1, 1);
			
		this.rankDisplay.layout(spanWidth, cardHeight);
		this.banner.layout(spanWidth, spanWidth / 2 + originX, cardHeight / 2 + originY, cardHeight, gridWidth, margin, rowHeight);
	}
	
	public void setCardBack(int back) {
		this.cardView.setBack(back);
	}
	
	
	/**
	 * Reads fields in save's order; setLevel builds a new evaluator and deck, so the remaining
	 * deck order is not restored.
	 */
	public void load(DataInputStream dis) throws java.io.IOException {
		int version = dis.readInt();
		this.setLevel(dis.readInt());
		this.lines = dis.readInt();
		this.bet = dis.readInt();
		this.betMultiplier = dis.readInt();
		this.activeRow = dis.readInt();
		this.started = dis.readBoolean();
		this.finished = dis.readBoolean();
		for (int i = 0; i < 4; i++) {
			rows[i].load(dis);
		}
	}
	
	public void save(DataOutputStream dos) throws java.io.IOException {
		int version = 1;
		dos.writeInt(version);
		
		dos.writeInt(this.levelId);
		dos.writeInt(this.lines);
		dos.writeInt(this.bet);
		dos.writeInt(this.betMultiplier);
		dos.writeInt(this.activeRow);
		dos.writeBoolean(this.started);
		dos.writeBoolean(this.finished);
		
		for (int i = 0; i < 4; i++) {
			rows[i].save(dos);
		}
	}
	
	/**
	 * Each row is drawn one rowHeight lower, and the total translation is undone; blending and
	 * textured mode stay on for the next drawing.
	 */
	public void draw(GL10 gl) {
		gl.glTranslatef(0, this.top, 0);
		for (int i = 0; i < 4; i++) {
			rows[i].draw(gl);
			gl.glTranslatef(0, rowHeight, 0);
		}
		gl.glTranslatef(0, -(this.top + rowHeight * 4), 0);
		
		gl.glEnable(GL10.GL_BLEND);
		GlUtils.enableTexturedMode(gl);
	}
	
	/**
	 * Ticks all four rows; a row that pays nothing ends the round, and any completed phase marks
	 * the frame as changed.
	 */
	public boolean update(long delta) {
		boolean changed = false;
		
		for (int i = 0; i < 4; i++) {
			if (rows[i].update(delta)) {
				if (rows[i].isPaying() && !rows[i].hasResult()) {
					playSound(5);
					finished = true;
				}
				changed = true;
			}
		}
		
		// When the active row has a result, the next line is stepped at once, starting its reveal;
		// on the last line the round ends.
		if (changed) {
			if (rows[activeRow].hasResult()) {
				if (activeRow < lines - 1) {
					activeRow++;
					advance();
				} else {
					finished = true;
				}
			}
		}
		return changed;
	}
	
	private float cardPadding;
	public int getCardBack() {
		return this.cardView.getBack();
	}
	
	public HandEvaluator.HandInfo getPayTableRow(int position) {
		return evaluator.getPayTableRow(position);
	}
	
	/**
	 * The first call of a round deals every row; each call then steps the active row, which starts
	 * the reveal or performs the draw.
	 */
	public void advance() {
		if (!started || finished) {
			this.resetRows();
		}
		this.rows[activeRow].step();
	}
	
	/**
	 * Switches game and clears the rows without dealing; started=false makes the next advance
	 * deal.
	 */
	public void reset(int new_id) {
		setLevel(new_id);
		
		for(int i = 0; i < 4; i++) {
			rows[i].clear();
		}
		
		activeRow = 0;
		started = false;
		finished = false;
	}
	
	public boolean isDrawing() {
		return this.rows[activeRow].isHoldPhase();
	}
	
	public boolean isReady() {
		return this.started;
	}
	
	public boolean isFinished() {
		return this.finished;
	}
	
	public int getLines() {
		return this.lines;
	}
	
	/**
	 * Cycles 1, 2, 3, 4 and back to 1.
	 */
	public void cycleLines() {
		if (this.lines >= 4) {
			this.lines = 1;
		} else {
			this.lines++;
		}
	}
	
	/**
	 * True when the board waits for player input: before a deal, after a round, or while the
	 * active row is dealt or holding.
	 */
	public boolean isIdle() {
		return !isReady() || isFinished() ||
			this.rows[this.activeRow].isInteractive();
	}
	
	private int betMultiplier = 1;
	public int getBetMultiplier() {
		return this.betMultiplier;
	}
	
	
	private int bet = 5;
	public int getBet() {
		return this.bet;
	}
	
	/**
	 * Cycles 1 through 5.
	 */
	public void cycleBetMultiplier() {
		this.betMultiplier++;
		if (betMultiplier > 5) betMultiplier = 1;
	}
	
	public void cycleBet() {
		if (this.bet >= 5) {
			this.bet = 1;
		} else {
			this.bet++;
		}
	}
	
	/**
	 * With multiplier 2, bet 5 and 3 lines this is 30.
	 */
	public int getWager() {
		return this.betMultiplier * this.bet * this.lines;
	}
	
	/**
	 * A row's payout is set when its draw starts, so the total can include hands whose cards are
	 * still animating.
	 */
	public int getRoundPayout() {
		int running_total = 0;
		for (int i = 0; i < 4; i++) {
			running_total += rows[i].getPayout();
		}
		return running_total;
	}
	
	public int getPayTableSize() {
		return this.evaluator.getPayTableSize();
	}
	
	public String getGameName() {
		return this.evaluator.getName();
	}
	
	public PokerBoard(TextureManager textures,
		SoundPlayer sounds, GameApplication application,
		Settings settings_, 
		LcdPanel lcdPanel)
	{
		this.soundPlayer = sounds;
		this.settings = settings_;
		this.banner = new Banner(textures);
		this.cardView = new CardView(textures);
		this.marginTexture = textures.requestTexture("tex/display/margin_multipliers.png");
		this.holdTexture = textures.requestTexture("tex/display/hold.png");
		this.rankDisplay = new HandRankDisplay(textures);
		this.random = new Random();
		
		// The level is set before the rows exist, so the deck and evaluator are ready for the
		// first deal.
		setLevel(application.selectedGame);
		
		rows = new HandRow[4];
		for (int i = 0; i < 4; i++) {
			// The red shade rises with the row index, and green and blue stay zero.
			float baseShade = i / 4.0f;
			float rgb = MathUtils.lerp(baseShade, 0.1f, 0.3f);
			rows[i] = new HandRow(rgb, 0, 0, i, lcdPanel);
		}
	}
	
	private void setLevel(int newId) {
		levelId = newId;
		// The deck size follows the evaluator's joker count, so switching level replaces both.
		this.evaluator = CardFactory.create(levelId);
		deck = new Deck(this.evaluator.getJokerCount());
	}
	
	/**
	 * Skips the version int that save writes first and returns the level id that follows, without
	 * reading the rest.
	 */
	public static int readLevelId(DataInputStream dis) throws java.io.IOException {
		int header = dis.readInt();
		return dis.readInt();
	}
}
