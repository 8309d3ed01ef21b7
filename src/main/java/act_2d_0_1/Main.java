package act_2d_0_1;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet
{
	static Main instance;
	
	GameCanvas gameCanvas;
	
	public Main()
	{
		instance=this;
	}
	
	/**
	 * The canvas and its loop thread are made once; after a pause the Display still shows it.
	 */
	public void startApp()
	{
		if(gameCanvas==null)
		{
			gameCanvas=new GameCanvas();
			Display.getDisplay(this).setCurrent(gameCanvas);
			new Thread(gameCanvas).start();
		}
	}
	
	public void pauseApp()
	{
	}
	
	public void destroyApp(boolean unconditional)
	{
		notifyDestroyed();
	}
}
