/*
 * Checks the main menu, screen 6: the cursor stops at items 0 and 3. The About screen (8) ignores
 * key -5 and returns to its item on -7. The Help screen (9) pages from 0 to 5.
 */
package act_2d_0_1;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest
{
	@BeforeClass
	public static void toMenu() throws Exception
	{
		Game.toMenu();
	}
	
	@Test
	public void cursorStopsAtTheEnds()
	{
		assertEquals(6,GameCanvas.screen);
		Game.choose(0,-1);
		assertEquals(0,GameCanvas.menuIndex);
		// Five steps down from item 0 stop at 3, the last of the four items.
		for(int i=0;i<5;i++)
		{
			Game.press(Canvas.KEY_NUM8);
		}
		assertEquals(3,GameCanvas.menuIndex);
		Game.press(Canvas.KEY_NUM2);
		assertEquals(2,GameCanvas.menuIndex);
		assertEquals(6,GameCanvas.screen);
	}
	
	@Test
	public void aboutReturnsToItsItem()
	{
		Game.choose(1,-6);
		assertEquals(8,GameCanvas.screen);
		Game.press(-5);
		assertEquals(8,GameCanvas.screen);
		Game.press(-7);
		assertEquals(6,GameCanvas.screen);
		assertEquals(1,GameCanvas.menuIndex);
	}
	
	@Test
	public void helpTurnsSixPages()
	{
		Game.choose(2,Canvas.KEY_NUM5);
		assertEquals(9,GameCanvas.screen);
		assertEquals(0,GameCanvas.menuIndex);
		// Seven presses down stop on page 5. Key -7 then returns to the menu with Help's item 2
		// selected.
		for(int i=0;i<7;i++)
		{
			Game.press(-2);
		}
		assertEquals(5,GameCanvas.menuIndex);
		Game.press(-1);
		assertEquals(4,GameCanvas.menuIndex);
		Game.press(-7);
		assertEquals(6,GameCanvas.screen);
		assertEquals(2,GameCanvas.menuIndex);
	}
}
