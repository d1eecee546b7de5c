package com.weldavel.upgradepokerfree;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.Semaphore;

import javax.microedition.khronos.opengles.GL10;

/**
 * Runs the game logic on its own thread and hands draw and input calls to the game scene. The
 * semaphore keeps tick() from overlapping stop()'s save.
 */
public class PokerController {

	private long lastTickTime;
	private GameScene game;
	private boolean started;
	private Handler updateHandler, messageHandler;
	public volatile int state;
	private LoadingScreen loadingScreen;
	private TextureManager resources;
	private int width, height;
	private Thread gameThread;
	//0 == a tick is requested
	//1 == done with its tick, waiting for the next request
	//2 == stopped, not executing
	public Semaphore lock;
	/**
	 * Each pass takes the single permit, reads state and releases it. A tick only runs while state
	 * is 0 and then sets state to 1, so another tick needs state set back to 0 from outside.
	 */
	Runnable loopTask = new Runnable() {
		
		@Override
		public void run()
		{
			boolean doTick;
			while(true)
			{
				doTick = false;
				// Uninterruptible, so an interrupt can never skip the release that follows.
				lock.acquireUninterruptibly();
				if(state == 2) //close requested, shut down
				{
					
					// The permit is given back even on exit, so later acquires do not block
					// forever.
					lock.release();
					return;
				}
				else if(state == 0) //a tick was requested
				{
					doTick = true;
				}
				if(doTick)
				{
					//the lock stays held while the tick runs
					tick();
					state = 1;
					lock.release();
				}
				else
				{
					lock.release();
					try
					{
						// Yields between polls. The loop busy-waits rather than blocking.
						Thread.sleep(0);
					}
					catch(InterruptedException e){}
				}
			}
		}
	};
	private boolean ready = false;
	
	public PokerController(Handler updateHandler, Handler messageHandler)
	{
		this.updateHandler = updateHandler;
		this.messageHandler = messageHandler;
		lock = null;
		
	}
	
	/**
	 * Does nothing until the scene reports its textures are loaded. The first loaded tick sends
	 * message 0 on updateHandler once and sets ready.
	 */
	private void tick()
	{
		long tickStartTime;
		if(!ready)
		{
			if(!game.isLoaded())
			{
				return;
			}
			else
			{
				updateHandler.sendEmptyMessage(0);
				ready = true;
			}
		}
		tickStartTime = System.currentTimeMillis();
		// The first counted tick only records the time, so update never gets the delay since
		// start().
		if(!started)
		{
			started = true;
			lastTickTime = tickStartTime;
		}
		else
		{
			long diff;
			diff = tickStartTime - lastTickTime;
			// For example, after a 5000 ms stall update gets 1000.
			if(diff > 1000) //elapsed time is capped at one second
				diff = 1000;
			game.update(diff);
			lastTickTime = tickStartTime;
		}
			
		
	}
	
	/**
	 * Order matters: save while holding the permit so no tick runs mid-save, set state 2, release,
	 * wait for the thread to end, then write the game file.
	 */
	public void stop()
	{
		//the lock is null if start() was never called
		if(lock != null)
		{
			lock.acquireUninterruptibly();
			if(game != null)
			{
				game.saveCurrent();
			}
			state = 2; //tells the loop to finish
			lock.release();
			//wait until the logic thread has finished
			while(gameThread.isAlive())
			{
				try
				{
					Thread.sleep(0);
				}
				catch(InterruptedException e){}
			}
			if(game != null)
			{
				game.saveToFile();
			}
		}
	}
	
    public void onTouchDown(float x, float y)
    {
    	if(ready)
    	{
    		game.onTouchDown(x, y);
    	}
    }
    
    public void selectCardBack(int pos)
    {
    	game.selectCardBack(pos);
    }
    
    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        game.resize(this.width, this.height);
        if(loadingScreen != null)
        {
        	loadingScreen.setSize(this.width, this.height);
        }
    }
      /**
       * Creates the scene that resize() and the input methods use, so it must run before them. The
       * loadingScreen gets the last size set by resize(), which is 0 by 0 on the first start.
       */
      public void start(Context appContext, TextureManager resources){
    	  lock = new Semaphore(1);
    	  state = 0;
    	  this.resources = resources;
    	  ready = false;
    	  loadingScreen = new LoadingScreen(this.resources);
    	  loadingScreen.setSize(this.width, this.height);
    	  game = new GameScene(appContext, this.resources, messageHandler);
    	  started = false;
    	  gameThread = new Thread(loopTask, "VideoPokerLogic");
    	  gameThread.start();
      }

      

      /**
       * The loading screen is shown until tick() sets ready.
       */
      public void draw(GL10 gl){
    	  if(ready)
    	  {
    		  game.draw(gl);
    	  }
    	  else
    	  {
    		  loadingScreen.draw(gl, game.getLoadProgress());
    	  }
      }

	public void setSoundEnabled(boolean enabled) {
		if(game != null)
			game.setSoundEnabled(enabled);
		
	}

	
	public int getCardBack() {
		// Returns 0 before start() has created the scene.
		return game != null ? game.getCardBack() : 0;
	}

	public void setFullscreen(boolean enabled) {
		game.setFullscreen(enabled);
		
	}

	public void onTouchUp(float x, float y) {
		if(ready)
		{
			game.onTouchUp(x, y);
		}
		
	}
	
	public HandEvaluator.HandInfo getPayTableRow(int pos)
	{
		return game.getPayTableRow(pos);
	}

	public void onTouchMove(float x, float y) {
		if(ready)
		{
			game.onTouchMove(x, y);
		}
		
	}

	public boolean isSoundEnabled() {
		return game != null ? game.isSoundEnabled() : false;
	}

	public void setKeepScreenOn(boolean enabled) {
		game.setKeepScreenOn(enabled);
		
	}
	
	public boolean isFullscreen()
	{
		return game != null ? game.isFullscreen() : true;
	}

	public void setAutoHoldEnabled(boolean enabled) {
		game.setAutoHoldEnabled(enabled);
		
	}

	public boolean isKeepScreenOn() {
		return game != null ? game.isKeepScreenOn() : true;
	}
	
	public boolean isAutoHoldEnabled()
	{
		return game.isAutoHoldEnabled();
	}

	public void requestRefresh() {
		game.requestRefresh();
		
	}

	public int getPayTableSize() {
		return game.getPayTableSize();
	}

	public String getGameName() {
		return game.getGameName();
	}

  
}
