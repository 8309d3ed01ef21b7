/*
 * Checks the combat rules directly. rectsOverlap does not count boxes that only share an edge,
 * sameTeam pairs behavior values, and tryAttack's reach, hit reaction and stop at the first target
 * are each tested.
 */
package act_2d_0_1;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class RulesTest
{
	@BeforeClass
	public static void toMenu() throws Exception
	{
		Game.toMenu();
	}
	
	@Test
	public void boxesCollideOnlyWhenTheyCross()
	{
		int[] a={0,0,10,10};
		assertTrue(GameCanvas.rectsOverlap(a,new int[]{5,5,10,10}));
		assertTrue(GameCanvas.rectsOverlap(new int[]{5,5,10,10},a));
		assertTrue(GameCanvas.rectsOverlap(a,new int[]{2,2,3,3}));
		assertFalse(GameCanvas.rectsOverlap(a,new int[]{10,0,10,10}));
		assertFalse(GameCanvas.rectsOverlap(a,new int[]{0,10,10,10}));
		assertFalse(GameCanvas.rectsOverlap(a,new int[]{-10,0,10,10}));
	}
	
	@Test
	public void attackBoxFacesTheAttackerWayAndStopsAtTheFirstTarget()
	{
		// Behavior 0 opposes 3 and -5, while 2 and -5 share a team, as do 0 and 0.
		assertFalse(GameCanvas.sameTeam(0,3));
		assertFalse(GameCanvas.sameTeam(-5,0));
		assertTrue(GameCanvas.sameTeam(2,-5));
		assertTrue(GameCanvas.sameTeam(0,0));
		
		Ghost[] a=Game.emptyStage();
		Ghost p=a[0];
		p.configure(20,40,100,0,20,GameCanvas.FACING_LEFT,GameCanvas.STATE_ATTACK1,0,100,-2);
		Ghost e=a[1];
		e.configure(20,40,60,0,25,GameCanvas.FACING_LEFT,0,1,100,-1);
		// The attacker faces left from x 100 and hits the enemy at x 60 for 10. The enemy enters
		// STATE_HIT and turns to face right.
		assertTrue(GameCanvas.tryAttack(p,0));
		assertEquals(90,e.health);
		assertEquals(GameCanvas.STATE_HIT,e.state);
		assertEquals(GameCanvas.FACING_RIGHT,e.direction);
		
		p.direction=GameCanvas.FACING_RIGHT;
		assertFalse(GameCanvas.tryAttack(p,0));
		// Each miss isolates one check: posZ of -5, a posY 10 away, a behavior on the attacker's
		// team, or a knocked-down target.
		e.posX=130;
		e.posZ=-5;
		assertFalse(GameCanvas.tryAttack(p,0));
		e.posZ=0;
		e.posY=30;
		assertFalse(GameCanvas.tryAttack(p,0));
		e.posY=20;
		e.behavior=0;
		assertFalse(GameCanvas.tryAttack(p,0));
		e.behavior=1;
		e.state=GameCanvas.STATE_KNOCKDOWN;
		assertFalse(GameCanvas.tryAttack(p,0));
		e.state=GameCanvas.STATE_IDLE;
		a[2].configure(20,40,130,0,20,GameCanvas.FACING_LEFT,0,1,100,-1);
		assertTrue(GameCanvas.tryAttack(p,0));
		assertEquals(80,e.health);
		assertEquals(100,a[2].health);
		// With two targets in reach, argument 0 hits only the first. The super attack with
		// argument 3 takes 25 from both and returns false.
		p.state=GameCanvas.STATE_SUPER_ATTACK;
		assertFalse(GameCanvas.tryAttack(p,3));
		assertEquals(80-25,e.health);
		assertEquals(100-25,a[2].health);
	}
}
