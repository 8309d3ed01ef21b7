package act_2d_0_1;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts the game as the host does, without a window, in this JVM (--appclassloader system), so
 * the tests read GameCanvas's static state. Once stopped, the tests step the loop's frames.
 */
class Game
{
	static GameCanvas canvas;
	static Image screenImage;
	
	static void start() throws Exception
	{
		Headless.main(new String[]{"--appclassloader","system","act_2d_0_1.Main"});
		for(int i=0;i<100&&(Main.instance==null||Main.instance.gameCanvas==null||!Main.instance.gameCanvas.isShown());i++)
		{
			Thread.sleep(50);
		}
		canvas=Main.instance.gameCanvas;
	}
	
	/** Starts the game, stops its loop the way the code does and steps it to the main menu. */
	static void toMenu() throws Exception
	{
		start();
		GameCanvas.running=false;
		Thread.sleep(200);
		while(GameCanvas.screen==4)
		{
			step(1);
		}
		press(Canvas.KEY_NUM1);
	}
	
	/** One frame of run(): keys, scene, then paint, here on an image so that its faults show. */
	static void step(int frames)
	{
		if(screenImage==null)
		{
			screenImage=Image.createImage(176,208);
		}
		for(int i=0;i<frames;i++)
		{
			canvas.updateKeys();
			canvas.updateScene();
			canvas.paint(screenImage.getGraphics());
		}
	}
	
	/** Steps while the screen stays the one given, at most the frames given. */
	static void stepWhile(int screen,int frames)
	{
		for(int i=0;i<frames&&GameCanvas.screen==screen;i++)
		{
			step(1);
		}
	}
	
	static void press(int keyCode)
	{
		hold(keyCode,1);
	}
	
	/** Holds the key for the frames given, then steps one frame with it released. */
	static void hold(int keyCode,int frames)
	{
		canvas.keyPressed(keyCode);
		step(frames);
		canvas.keyReleased(keyCode);
		step(1);
	}
	
	/** On the main menu: the cursor to the top, down to the item, then the confirm key. */
	static void choose(int item,int confirmKey)
	{
		for(int i=0;i<3;i++)
		{
			press(-1);
		}
		for(int i=0;i<item;i++)
		{
			press(-2);
		}
		press(confirmKey);
	}
	
	/** 开始 on the main menu, reached through the pause menu when in play. */
	static void newGame()
	{
		if(GameCanvas.screen==1)
		{
			press(-6);
			press(-2);
			press(-5);
		}
		choose(0,Canvas.KEY_NUM5);
	}
	
	/** A new game's stage 1, one frame in, with every slot but the player's freed. */
	static Ghost[] emptyStage()
	{
		newGame();
		step(1);
		return freeActors();
	}
	
	/** Frees every slot but the player's. */
	static Ghost[] freeActors()
	{
		for(int i=1;i<GameCanvas.actors.length;i++)
		{
			GameCanvas.actors[i].state=-1;
			GameCanvas.actors[i].active=false;
		}
		return GameCanvas.actors;
	}
	
	/** Puts an enemy of the kind given in slot 1, facing the player, on its row. */
	static Ghost enemy(int x,int kind,int health,int reward)
	{
		Ghost e=GameCanvas.actors[1];
		e.configure(20,40,x,0,GameCanvas.actors[0].posY,GameCanvas.FACING_LEFT,0,kind,health,reward);
		return e;
	}
	
	/** Puts the item of REWARD_TABLE's row on the player in slot 2, as a dying enemy does. */
	static Ghost item(int reward)
	{
		Ghost i=GameCanvas.actors[2];
		i.configure(0,0,GameCanvas.actors[0].posX,0,GameCanvas.actors[0].posY,0,0,GameCanvas.REWARD_TABLE[reward][0],0,reward);
		i.spriteIndex=GameCanvas.REWARD_TABLE[reward][1];
		return i;
	}
}
