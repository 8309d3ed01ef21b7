/*
 * Carries a game through three stages to the victory screen, and through both ways of losing.
 * clearStage picks up red gems, then places a 10-health boss beside the player and hits it, which
 * must lead to screen 2.
 */
package act_2d_0_1;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class StageTest
{
	@BeforeClass
	public static void toMenu() throws Exception
	{
		Game.toMenu();
	}
	
	/** Picks up red gems, then knocks out the stage's boss (health 10) with one hit. */
	static void clearStage(int gems)
	{
		Ghost[] a=Game.freeActors();
		for(int i=0;i<gems;i++)
		{
			Game.item(3);
			Game.step(1);
		}
		a[1].configure(20,40,a[0].posX+25,0,a[0].posY,GameCanvas.FACING_LEFT,0,0x66,10,-2);
		Game.press(-5);
		Game.stepWhile(1,100);
		assertEquals(2,GameCanvas.screen);
	}
	
	@Test
	public void bossesClearStagesUpToVictory()
	{
		Game.emptyStage();
		clearStage(2);
		Game.step(100);
		// Two gems show in comboProgress[1] and gems. The next stage opens with sceneTimer at 50.
		assertEquals(2,GameCanvas.comboProgress[1]);
		assertEquals(2,GameCanvas.gems);
		Game.stepWhile(2,30);
		assertEquals(1,GameCanvas.screen);
		assertEquals(1,GameCanvas.stageIndex);
		assertEquals(50,GameCanvas.sceneTimer);
		
		clearStage(1);
		Game.step(100);
		assertEquals(1,GameCanvas.gems);
		Game.stepWhile(2,30);
		assertEquals(2,GameCanvas.stageIndex);
		clearStage(0);
		// After the third boss, screen 12 appears within 130 frames and returns to the menu within
		// 60.
		Game.stepWhile(2,130);
		assertEquals(12,GameCanvas.screen);
		Game.stepWhile(12,60);
		assertEquals(6,GameCanvas.screen);
	}
	
	@Test
	public void noHealthOrNoTimeEndsTheGame()
	{
		Ghost[] a=Game.emptyStage();
		a[0].health=10;
		// One hit on a 10-health player leads to screen 11, which KEY_POUND leaves for the menu. A
		// countdown of 0 leads there too, and that screen times out to the menu on its own.
		GameCanvas.tryAttack(Game.enemy(a[0].posX+20,1,100,-1),0);
		Game.stepWhile(1,100);
		assertEquals(11,GameCanvas.screen);
		Game.press(Canvas.KEY_POUND);
		assertEquals(6,GameCanvas.screen);
		
		Game.emptyStage();
		Game.canvas.keyPressed(-4);
		Game.step(10);
		GameCanvas.countdown=0;
		Game.stepWhile(1,200);
		Game.canvas.keyReleased(-4);
		assertEquals(11,GameCanvas.screen);
		Game.stepWhile(11,60);
		assertEquals(6,GameCanvas.screen);
	}
	
	@Test
	public void pauseResumesOrReturnsToMenu()
	{
		Game.emptyStage();
		Game.press(-6);
		assertEquals(10,GameCanvas.screen);
		// Screen 10 holds frameCounter still, and hideNotify opens it as well. Leaving it by its
		// second item clears keyState while -6 is still held.
		int frame=GameCanvas.frameCounter;
		Game.step(5);
		assertEquals(frame,GameCanvas.frameCounter);
		Game.press(Canvas.KEY_NUM5);
		assertEquals(1,GameCanvas.screen);
		
		Game.canvas.hideNotify();
		assertEquals(10,GameCanvas.screen);
		Game.canvas.showNotify();
		Game.press(-2);
		assertEquals(1,GameCanvas.menuIndex);
		Game.canvas.keyPressed(-6);
		Game.step(1);
		assertEquals(6,GameCanvas.screen);
		assertEquals(0,GameCanvas.keyState);
		Game.canvas.keyReleased(-6);
	}
}
