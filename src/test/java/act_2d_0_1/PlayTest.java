/*
 * Plays stage 1 through the key handler: loading, walking within the camera's bounds, the
 * three-hit chain, and what the special and super attacks cost. Apart from the loading test, each
 * test starts from Game.emptyStage and reads actor fields and GameCanvas statics after stepped
 * frames.
 */
package act_2d_0_1;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class PlayTest
{
	@BeforeClass
	public static void toMenu() throws Exception
	{
		Game.toMenu();
	}
	
	@Test
	public void newGameLoadsStageOne()
	{
		Game.newGame();
		assertEquals(1,GameCanvas.screen);
		assertEquals(0,GameCanvas.stageIndex);
		assertEquals(50,GameCanvas.loadProgress);
		assertTrue(GameCanvas.sceneTimer>0);
		// Stage 1 fills 20 slots, among them one boss and two crates (behavior -5). The countdown
		// starts at 99 and drops by one over 60 frames.
		int actors=0,bosses=0,crates=0;
		for(int i=0;i<GameCanvas.actors.length;i++)
		{
			Ghost a=GameCanvas.actors[i];
			if(a.state!=-1)
			{
				actors++;
				bosses+=a.boss?1:0;
				crates+=a.behavior==-5?1:0;
			}
		}
		assertEquals(20,actors);
		assertEquals(1,bosses);
		assertEquals(2,crates);
		assertEquals(0,GameCanvas.actors[0].behavior);
		assertEquals(99,GameCanvas.countdown);
		Game.step(60);
		assertEquals(98,GameCanvas.countdown);
		assertEquals(-1,GameCanvas.comboColors[0]);
	}
	
	@Test
	public void playerWalksInsideTheCameraBounds()
	{
		Ghost[] a=Game.emptyStage();
		// Vertical keys keep posY between 0 and 6. Horizontal walking stops at 0 and 400, with the
		// camera at 350.
		Game.hold(-4,10);
		assertEquals(60,a[0].posX);
		Game.hold(Canvas.KEY_NUM2,3);
		assertEquals(0,a[0].posY);
		Game.hold(Canvas.KEY_NUM8,3);
		assertEquals(6,a[0].posY);
		Game.hold(Canvas.KEY_NUM4,30);
		assertEquals(0,a[0].posX);
		Game.hold(Canvas.KEY_NUM6,100);
		assertEquals(400,a[0].posX);
		assertEquals(350,GameCanvas.cameraX);
		
		// Three enemies behind the player lock cameraMaxX at the screen's current right edge, and
		// the player stops within 10 pixels inside it. Freeing one of them restores worldWidth
		// minus screenWidth.
		for(int i=1;i<=3;i++)
		{
			a[i].configure(20,40,a[0].posX-60,0,40,GameCanvas.FACING_RIGHT,0,1,100,-1);
		}
		Game.step(1);
		int lockedEdge=GameCanvas.cameraX+GameCanvas.screenWidth;
		Game.hold(-4,40);
		assertEquals(lockedEdge,GameCanvas.cameraMaxX);
		assertTrue(a[0].posX+a[0].width<=lockedEdge);
		assertTrue(a[0].posX+a[0].width>lockedEdge-10);
		a[1].state=-1;
		a[1].active=false;
		Game.step(1);
		assertEquals(GameCanvas.worldWidth-GameCanvas.screenWidth,GameCanvas.cameraMaxX);
	}
	
	@Test
	public void fireChainsThreeHitsAndKnocksDown()
	{
		Ghost[] a=Game.emptyStage();
		Ghost e=Game.enemy(45,1,100,-1);
		Game.press(-5);
		int chain=0;
		// The KEY_NUM5 taps chain up to STATE_ATTACK3. Its hits take 10, 15 and 20 and push the
		// enemy right of 45.
		for(int i=0;i<12;i++)
		{
			Game.press(Canvas.KEY_NUM5);
			chain=Math.max(chain,a[0].state);
		}
		assertEquals(GameCanvas.STATE_ATTACK3,chain);
		assertEquals(100-10-15-20,e.health);
		assertTrue(e.posX>45);
		assertEquals(GameCanvas.STATE_KNOCKDOWN,e.state);
	}
	
	@Test
	public void specialAndSuperTakeTheGaugeOrHealth()
	{
		Ghost[] a=Game.emptyStage();
		Ghost e=Game.enemy(90,1,100,-1);
		// KEY_NUM7 spends gauge, not health, and takes 35 off the enemy within 14 frames.
		Game.press(Canvas.KEY_NUM7);
		assertEquals(GameCanvas.STATE_SPECIAL_ATTACK,a[0].state);
		assertEquals(100,a[0].health);
		assertTrue(a[0].gauge<a[0].maxGauge);
		Game.step(14);
		assertEquals(100-35,e.health);
		
		// Even in STATE_HIT, KEY_NUM9 starts the super attack, costing 10 health on top of the
		// hit's 15.
		GameCanvas.tryAttack(Game.enemy(a[0].posX+20,1,100,-1),0);
		assertEquals(GameCanvas.STATE_HIT,a[0].state);
		Game.press(Canvas.KEY_NUM9);
		assertEquals(GameCanvas.STATE_SUPER_ATTACK,a[0].state);
		assertEquals(100-15-10,a[0].health);
	}
}
