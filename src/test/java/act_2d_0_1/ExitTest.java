/*
 * Choosing the fourth menu item opens screen 13, where key -3 sets screen 0. Once running is true
 * again, the emulator's current MIDlet must stop being this one within 2 seconds.
 */
package act_2d_0_1;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest
{
	@Test
	public void exitScreenEndsLoopAndMidlet() throws Exception
	{
		Game.toMenu();
		Game.choose(3,-5);
		assertEquals(13,GameCanvas.screen);
		assertSame(Main.instance,MIDletBridge.getCurrentMIDlet());
		Game.press(-3);
		assertEquals(0,GameCanvas.screen);
		GameCanvas.running=true;
		for(int i=0;i<40&&MIDletBridge.getCurrentMIDlet()==Main.instance;i++)
		{
			Thread.sleep(50);
		}
		assertNotSame(Main.instance,MIDletBridge.getCurrentMIDlet());
	}
}
