/*
 * Lets the host's own thread run. Logo screen 4 gives way within 10 seconds to title screen 5,
 * whose sceneTimer is seen both above 5 and at or below 5.
 */
package act_2d_0_1;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest
{
	@Test
	public void hostShowsLogoThenTitleWithBlinkingPrompt() throws Exception
	{
		Game.start();
		assertTrue(Game.canvas.isShown());
		assertEquals(4,GameCanvas.screen);
		for(int i=0;i<200&&GameCanvas.screen==4;i++)
		{
			Thread.sleep(50);
		}
		assertEquals(5,GameCanvas.screen);
		boolean shown=false,hidden=false;
		for(int i=0;i<40;i++)
		{
			shown|=GameCanvas.sceneTimer>5;
			hidden|=GameCanvas.sceneTimer<=5;
			Thread.sleep(30);
		}
		assertTrue(shown&&hidden);
	}
}
