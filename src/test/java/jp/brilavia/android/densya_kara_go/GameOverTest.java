/*
 * Lets the clock run out on Chuo's station 29, then checks the game-over music. It also checks the
 * two buttons: the upper one retries the same station with the clock started again, and the lower
 * one leaves to the menu.
 */
package jp.brilavia.android.densya_kara_go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest
{
	@Test
	public void timeRunningOutLeadsToGameOverWhereRetryAndExitWork() throws Exception
	{
		File storage = Steps.storage(getClass());
		// Chuo's station 29: 10 passengers, 2 to get off, 90 on the clock.
		int[] chuo = new int[30];
		Arrays.fill(chuo, -1);
		// In the clear file, -1 keeps a station locked and 0 opens it. Here Chuo's first station,
		// which opens the line, and its station 29 are opened.
		chuo[0] = 0;
		chuo[29] = 0;
		Steps.write(storage, "dkg_clear.dat", Steps.clearFile(2, chuo));
		Phone phone = Steps.laterStart(storage);
		Steps.toStage(phone, Steps.toStations(phone, Steps.CHUO), 29);
		assertEquals(1, Stage.getLineId());
		assertEquals(29, Stage.getStationId());
		assertTrue(Steps.meter("time") <= 90);

		phone.waitFor(GameOver.class);
		assertEquals("gameoverbgm", phone.music.get(phone.music.size() - 1));

		// The upper button, at y 544, retries the station.
		phone.tap(360, 544);
		phone.waitFor(Game.class);
		assertEquals(29, Stage.getStationId());
		assertTrue("the clock starts again", Steps.meter("time") > 80);

		phone.waitFor(GameOver.class);
		// The lower button, at y 864, leaves to the menu.
		phone.tap(360, 864);
		phone.waitFor(SelectMenu.class);
	}
}
