/*
 * Runs one session of play: it builds the poker board, score panel, table trim and button bar from
 * shared textures, lays them out from the screen size, turns touches into bets and draws, and
 * advances the board on each tick. Credits are kept in the selected profile at 100 times the
 * values the board and panel show, so bets are multiplied by 100 when deducted and payouts when
 * added. A refresh asked for from outside is only flagged, and update() carries it out. The board
 * state is saved to and loaded from the selected profile's save file as a version int followed by
 * the board's own data.
 */
package com.weldavel.upgradepokerfree;

import android.content.Context;
import android.os.Handler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

public class GameScene {
	private PokerBoard game;
	private ScorePanel hud;
	private TableTrim table;
	private ButtonBar buttons;
	private boolean betPending;
	private int pendingBetAmount;
	private int winAmount;
	private Handler messageHandler;
	private ProfileManager profiles;
	private LcdPanel lcdPanel;
	private int width, height;
	private Context context;
	private boolean holdsEnabled;
	private boolean refreshPending;
	private Settings settings;
	private SoundPlayer sounds;
	
	
	/**
	 * A profile must already be selected, because loadFromFile looks up the selected save file
	 * name.
	 */
	public GameScene(Context context, TextureManager resources, Handler messageHandler)
	{
		this.context = context;
		GameApplication app = (GameApplication)context.getApplicationContext();
		this.profiles = app.gameData.profiles;
		
		settings = new Settings(context);
		this.messageHandler = messageHandler;
		holdsEnabled = true;
		
		sounds = new SoundPlayer();
		sounds.init(context);
		SoundLoader.loadSounds(sounds);
		lcdPanel = new LcdPanel(resources);
		game = new PokerBoard(resources, sounds, app, settings, lcdPanel);
		game.setCardBack(settings.cardBack);
		hud = new ScorePanel(resources, lcdPanel);
		table = new TableTrim(resources);
		buttons = new ButtonBar(resources);
		// Runs last because it ends in refreshDisplay, which needs the board, buttons and panel to
		// exist.
		loadFromFile();
	}
	
	/**
	 * Reads only the header of the selected profile's save to name its game, without building a
	 * board, and passes -1 on when nothing could be read.
	 */
	public static String readSavedGameName(ProfileManager prof, Context context)
	{
		return CardFactory.nameOf(readSavedGameId(prof, context));
	}
	
	private static int readSavedGameId(ProfileManager profiles, Context context)
	{
		// Stays -1 when the file is missing or the read fails.
		int ret = -1;
		FileInputStream stream;
		String name = profiles.getSelectedSaveFileName();
		try 
		{
			stream = context.openFileInput(name);
			DataInputStream input = new DataInputStream(stream);
			try
			{
				// The int has to be consumed so the stream sits at the board data that saveToFile
				// writes after it.
				input.readInt(); //This is the version number. We ignore
				ret = PokerBoard.readLevelId(input);
				
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
			try 
			{
				stream.close();
			} catch (IOException e1 ) {
				e1.printStackTrace();
			}
			
		}
		//No profile was yet created
		catch(FileNotFoundException e) 
		{ 
		} 
		return ret;
	}

	private void updateLayout(){
		// The division is done on ints before the result becomes a float, so a height of 803 gives
		// 100, the same as 800.
		float topSize = height / 8;
		buttons.layout(width, topSize);
		table.layout(width, height, topSize);
		hud.layout(width, topSize);
		// Uses the panel's height, so hud.layout has to run first.
		game.layout(width, height, hud.getHeight());
			

		
	}
	
	private void updateButtons()
	{
		// Button 0 shows while the board is not drawing and button 1 while it is, and both are
		// usable only while holdsEnabled is set.
		boolean draw = game.isDrawing();
		boolean ready = game.isReady();
		// The lines, bet and multiplier buttons are usable only between rounds, that is, when the
		// round is finished or the board is not ready.
		boolean othersEnabled = game.isFinished() || !ready;
		buttons.setButtonState(0, !draw, holdsEnabled);
		buttons.setButtonState(1, draw, holdsEnabled);
		//Set the other buttons up
		buttons.setButtonState(2, true, othersEnabled);
		buttons.setButtonState(3, true, othersEnabled);
		buttons.setButtonState(4, true, othersEnabled);
		//Display the current values
		buttons.setButtonValue(3, game.getBet());
		buttons.setButtonValue(2, game.getLines());
		buttons.setButtonValue(4, game.getBetMultiplier() * 100);
		
	}
	
	private int getBetCredits()
	{
		return game.getWager();
	}
	
	
	private void refreshDisplay()
	{
		updateButtons();
		// Stored credits are divided back down, so 123456 shows as 1234 and the remainder is
		// dropped.
		hud.setValue(0, profiles.getSelectedCredits() / 100);
		hud.setValue(1, getBetCredits());
		hud.setValue(2, winAmount);
	}
	
    public void onTouchDown(float x, float y)
    {
    	//screen y is flipped to GL coordinates
    	float adjustedY;
    	// With a height of 800, a touch at y 50 becomes 750.
    	adjustedY = height - y;

    	buttons.touchDown(x, adjustedY);
    	game.onTouch(x, adjustedY);
    	
    }
    
    public void selectCardBack(int pos)
    {
    	game.setCardBack(pos);
    	settings.setCardBack(game.getCardBack());
    }
    
    public void resize(int width, int height)
    {
        this.width = width;
        this.height = height;
        updateLayout();
    }
    
    public void update(long tickTimeMS)
    {
    	boolean afterAnimation;

    	// The pending bet is applied before the board advances, so the new round is already in
    	// place for this tick.
    	if(betPending)
    	{
    		game.reset(pendingBetAmount);
    		winAmount = 0;
    		betPending = false;
    		refreshDisplay();
    	}

    	afterAnimation = game.update(tickTimeMS);

    	if(refreshPending)
    	{
    		refreshDisplay();
    		refreshPending = false;
    	}
    	
    	if(afterAnimation)
    	{
    		// Read only when the board's update returns true, and only a finished round adds the
    		// payout to the profile.
    		winAmount = game.getRoundPayout();
			holdsEnabled = game.isIdle();
			if(game.isFinished())
			{
				// For example, a payout of 25 adds 2500 stored credits.
				profiles.addCredits(winAmount * 100); //scale up by the denominations
			}
			refreshDisplay();
    	}
    	
    }
    
    public void draw(GL10 gl)
    {
    	if(isLoaded())
    	{
			gl.glEnable(GL10.GL_BLEND);
	        GlUtils.enableTexturedMode(gl);
			table.draw(gl);
			buttons.draw(gl);
			game.draw(gl);
			hud.draw(gl);
    	}
	
    }

	public void setSoundEnabled(boolean enabled) {
		settings.setSoundEnabled(enabled);
		
	}

	//ready once all 13 button textures have loaded
	public boolean isLoaded()
	{
		return buttons != null &&
				buttons.countLoaded() == 13;
	}
	
	public float getLoadProgress()
	{
		// The sum of loaded counts over textureCount plus 16; once isLoaded holds it returns 1
		// even if that sum is lower.
		float total = PokerBoard.textureCount + 14 + 2;
		if(isLoaded())
			return 1.0f;
		return (game.countLoadedTextures() + buttons.countLoaded() +
			table.countLoadedTextures() + lcdPanel.countLoadedTextures()) / total;
	}

	public HandEvaluator.HandInfo getPayTableRow(int pos)
	{
		return game.getPayTableRow(pos);
	}

	public void onTouchUp(float x, float y) {
		float adjustedY = height - y;
		int hit = buttons.buttonReleased(x, adjustedY);
		if(hit == 0 || hit == 1)
		{
			int betCredits;
			// A new round starts when the board is not ready or the last round finished, and only
			// then is the bet charged. A press mid-round advances without a charge.
			if(!game.isReady() || game.isFinished())
			{
				// A wager of 5 deducts 500 stored credits.
				betCredits = getBetCredits() * 100;
				// When credits fall short, nothing is deducted, message 0 goes to the handler and
				// the round does not advance.
				if(!profiles.deductCredits(betCredits))
				{
					//out of money
					messageHandler.sendEmptyMessage(0);	

					return;
				}
				winAmount = 0;
			}
			holdsEnabled = false; //hold buttons stay disabled until the round animation finishes
			game.advance();
			refreshDisplay();
    	}
    	else if(hit == 3)
    	{
    		game.cycleBet();
    		refreshDisplay();
    	}
    	else if(hit == 2)
    	{
    		game.cycleLines();
    		refreshDisplay();
    	}
    	else if(hit == 4)
    	{
    		game.cycleBetMultiplier();
    		refreshDisplay();
    	}
		
	}

	public void setAutoHoldEnabled(boolean enabled) {
		settings.setAutoHoldEnabled(enabled);
		
	}

	public int getCardBack() {
		return game.getCardBack();
	}

	public void setFullscreen(boolean enabled) {
		settings.setFullscreen(enabled);
		
	}

	public void onTouchMove(float x, float y) {
		float adjustedY = height - y;
		buttons.touchMove(x, adjustedY);
		
	}

	public void saveCurrent() {
		profiles.saveSelected();
	}

	public void setKeepScreenOn(boolean enabled) 
	{
		settings.setKeepScreenOn(enabled);
	}
	
	public boolean isSoundEnabled()
	{
		return settings.soundEnabled;
	}
	
	public boolean isFullscreen()
	{
		return settings.fullscreen;
	}

	public boolean isKeepScreenOn() {
		return settings.keepScreenOn;
	}
	
	public boolean isAutoHoldEnabled()
	{
		return settings.autoHoldEnabled;
	}

	public void requestRefresh() {
		refreshPending = true;
	}

	public int getPayTableSize() {
		return game.getPayTableSize();
	}

	public String getGameName() {
		return game.getGameName();
	}

	public void saveToFile() {
		// The profile is written first, so its stored credits match the board that is saved next.
		profiles.saveSelected();
		FileOutputStream stream;
		String name = profiles.getSelectedSaveFileName();
		try {
			// Mode 0 is Context.MODE_PRIVATE, which replaces any existing file.
			stream = context.openFileOutput(name, 0);
			// try-with-resources closes the data stream and, through it, the file stream.
			try (DataOutputStream output = new DataOutputStream(stream))
			{
				// The version number leads the file, and both readers skip it.
				output.writeInt(1);
				game.save(output);
				output.flush();
				
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		} 
		catch (FileNotFoundException e) 
		{
		}
		
	
	}

	public void loadFromFile() {
		FileInputStream stream;
		String name = profiles.getSelectedSaveFileName();
		try 
		{
			stream = context.openFileInput(name);
			try (DataInputStream input = new DataInputStream(stream))
			{
				input.readInt(); //This is the version number. We ignore this
				game.load(input);
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		} 
		catch(FileNotFoundException e)
		{
			//no save yet, start a new game
		}
		// Runs whether or not a save was found, so the panel always shows the current credits.
		refreshDisplay();
	}
}
