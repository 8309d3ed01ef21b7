/*
 * Drives the actor rules frame by frame on a stage emptied down to the player in slot 0. Covered
 * are enemies waking and attacking, how knockdowns end according to reward, item and gem pickups,
 * the colour effects, and items that are left lying. Each test places actors in freed slots with
 * configure, steps frames, then reads the actors' fields and GameCanvas statics. All tests share
 * one game, opened to the menu once by toMenu.
 */
package act_2d_0_1;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class ActorsTest
{
	@BeforeClass
	public static void toMenu() throws Exception
	{
		Game.toMenu();
	}
	
	@Test
	public void enemiesWakeOnScreenThenChaseAndAttack()
	{
		Ghost[] a=Game.emptyStage();
		// The enemy in slot 1 stays inactive and at x 250 for 5 frames. Holding key -4 for 35
		// frames must wake it.
		Ghost e=Game.enemy(250,1,100,-1);
		Game.step(5);
		assertFalse(e.active);
		assertEquals(250,e.posX);
		Game.hold(-4,35);
		assertTrue(e.active);
		Game.step(1);
		boolean attacked=false;
		// The chase gets up to 300 frames to reach STATE_ATTACK1. By then the enemy must have
		// moved left of 250 and be within 40 pixels of the player.
		for(int i=0;i<300&&!attacked;i++)
		{
			Game.step(1);
			attacked=e.state==GameCanvas.STATE_ATTACK1;
		}
		assertTrue(attacked);
		assertTrue(e.posX<250&&e.posX-a[0].posX<=40);
		// Twelve more frames let the first attack land, taking 15 off the player's 100.
		Game.step(12);
		assertEquals(100-15,a[0].health);
	}
	
	@Test
	public void enemiesComeInBesideTheScreenOnceTheBossIsSeen()
	{
		Ghost[] a=Game.emptyStage();
		Game.step(3);
		// Kind 0x66 with reward -2 is recorded in bossIndices one frame after it appears.
		a[1].configure(20,40,120,0,40,GameCanvas.FACING_LEFT,0,0x66,400,-2);
		Game.step(1);
		assertEquals(1,GameCanvas.bossIndices[0]);
		Game.step(3);
		int left=0,right=0;
		// Slots from 2 on must now hold exactly two active behavior-1 enemies, placed left of
		// cameraX or past the screen's right edge. That makes three active actors in all.
		for(int i=2;i<a.length;i++)
		{
			if(a[i].state!=-1&&a[i].active&&a[i].behavior==1)
			{
				left+=a[i].posX<GameCanvas.cameraX?1:0;
				right+=a[i].posX>GameCanvas.cameraX+GameCanvas.screenWidth?1:0;
			}
		}
		assertEquals(2,left+right);
		assertEquals(3,GameCanvas.activeCount);
	}
	
	@Test
	public void knockdownGetsUpOrDropsTheItemOfItsReward()
	{
		Ghost[] a=Game.emptyStage();
		// Each row is {health, reward}. KEY_NUM9 knocks down all four.
		int[][] enemies={{10,-1},{10,-2},{10,0},{100,-1}};
		for(int i=0;i<enemies.length;i++)
		{
			a[i+1].configure(20,40,45,0,0,GameCanvas.FACING_LEFT,0,1,enemies[i][0],enemies[i][1]);
		}
		Game.press(Canvas.KEY_NUM9);
		Game.step(12);
		for(int i=1;i<=4;i++)
		{
			assertEquals(GameCanvas.STATE_KNOCKDOWN,a[i].state);
		}
		// After 55 frames, reward -1 has become an item (behavior -8) whose reward of 2 to 4 picks
		// its sprite. Reward -2 has freed its slot, reward 0 has become behavior -6, and the
		// 100-health enemy is back up with 25 taken.
		Game.step(55);
		assertEquals(-8,a[1].behavior);
		assertTrue(a[1].reward>=2&&a[1].reward<=4);
		assertEquals(a[1].reward-2,a[1].spriteIndex);
		assertEquals(-1,a[2].state);
		assertEquals(-6,a[3].behavior);
		assertEquals(1,a[4].behavior);
		assertEquals(100-25,a[4].health);
		assertTrue(a[4].state!=GameCanvas.STATE_KNOCKDOWN);
	}
	
	@Test
	public void itemsHealAndThreeGemsOfAColourStartItsEffect()
	{
		Ghost[] a=Game.emptyStage();
		// Item row 0 caps the heal at 100 and frees its slot 2 on pickup.
		a[0].health=90;
		Game.item(0);
		Game.step(1);
		assertEquals(100,a[0].health);
		assertEquals(-1,a[2].state);
		
		// A row-2 item leaves comboColors unset, while each row-3 gem fills the next slot with
		// colour 1.
		Game.item(2);
		Game.step(1);
		Game.item(3);
		Game.step(1);
		assertArrayEquals(new byte[]{1,-1,-1},GameCanvas.comboColors);
		Game.item(3);
		Game.step(1);
		Game.item(3);
		Game.step(1);
		assertArrayEquals(new byte[]{1,1,1},GameCanvas.comboColors);
		// Three colour-1 gems add 10 health within 11 frames. Within 111 frames they fill health
		// to 100, clear comboColors and set gemsTarget to 4.
		a[0].health=50;
		Game.step(11);
		assertEquals(60,a[0].health);
		Game.step(100);
		assertEquals(100,a[0].health);
		assertArrayEquals(new byte[]{-1,-1,-1},GameCanvas.comboColors);
		assertEquals(4,GameCanvas.gemsTarget);
	}
	
	@Test
	public void blueKeepsTheGaugeFullAndGreenKnocksOutAllButTheBoss()
	{
		Ghost[] a=Game.emptyStage();
		for(int i=0;i<3;i++)
		{
			// With colour 0 in all three slots, the gauge refills from 0 within 2 frames and stays
			// full through a KEY_NUM7 special. After 300 frames, slot 0 is cleared and the gauge
			// has fallen below 10.
			GameCanvas.comboColors[i]=0;
		}
		a[0].gauge=0;
		Game.step(2);
		assertEquals(a[0].maxGauge,a[0].gauge);
		Game.press(Canvas.KEY_NUM7);
		Game.step(50);
		assertEquals(a[0].maxGauge,a[0].gauge);
		Game.step(250);
		assertEquals(-1,GameCanvas.comboColors[0]);
		assertTrue(a[0].gauge<10);
		
		// Colour 2 must knock out only slot 1, to 0 health. The boss kind in slot 3 and the enemy
		// far off at x 900 keep their health.
		a[1].configure(20,40,100,0,30,GameCanvas.FACING_LEFT,0,1,100,-1);
		a[3].configure(20,40,120,0,30,GameCanvas.FACING_LEFT,0,0x66,400,-2);
		a[4].configure(20,40,900,0,30,GameCanvas.FACING_LEFT,0,1,100,-1);
		Game.step(1);
		for(int i=0;i<3;i++)
		{
			GameCanvas.comboColors[i]=2;
		}
		Game.step(3);
		assertEquals(GameCanvas.STATE_KNOCKDOWN,a[1].state);
		assertEquals(0,a[1].health);
		assertEquals(400,a[3].health);
		assertEquals(100,a[4].health);
	}
	
	@Test
	public void cratesBreakIntoItemsAndItemsLeftLyingVanish()
	{
		Ghost[] a=Game.emptyStage();
		// Behavior -5 is the crate kind. The fire key turns it into behavior -6 with sprite 0
		// within 20 frames, and standing on it heals the player from 1 to 100.
		a[1].configure(30,20,45,0,0,1,0x00,-5,1,1);
		Game.press(-5);
		Game.step(20);
		assertEquals(-6,a[1].behavior);
		assertEquals(0,a[1].spriteIndex);
		a[0].health=1;
		a[0].posX=a[1].posX;
		Game.step(1);
		assertEquals(100,a[0].health);
		
		// A row-4 gem set 100 pixels away from the player goes unpicked. Within 92 frames it
		// blinks and frees its slot, and gemsTarget stays 0.
		Ghost gem=Game.item(4);
		gem.posX+=100;
		boolean blinked=false;
		for(int i=0;i<92;i++)
		{
			Game.step(1);
			blinked|=!gem.visible;
		}
		assertTrue(blinked);
		assertEquals(-1,gem.state);
		assertEquals(0,GameCanvas.gemsTarget);
	}
}
