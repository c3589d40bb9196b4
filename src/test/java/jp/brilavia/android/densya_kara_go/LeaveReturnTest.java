package jp.brilavia.android.densya_kara_go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeaveReturnTest
{
	private Phone phone;

	/** Home, then back; the stage comes back from the game files with its board, score and time. */
	private void leaveAndReturn(int score)
	{
		String board = phone.grid();
		int tracks = phone.music.size();
		phone.home();
		int time = Manager.GetTherestTime();
		phone.comeBack();
		phone.waitFor(Game.class);
		assertEquals(board, phone.grid());
		assertEquals(score, Steps.meter("score"));
		assertTrue(Steps.meter("time") <= time && Steps.meter("time") >= time - 1);
		assertEquals("gamebgm", phone.music.get(tracks));
	}

	@Test
	public void aStageLeftWithHomeComesBackAsItWas() throws Exception
	{
		File storage = Steps.storage(getClass());
		phone = Steps.laterStart(storage);
		SelectMenu menu = Steps.toStations(phone, Steps.YAMANOTE);
		// Leaving the menu writes no board.
		phone.home();
		phone.comeBack();
		assertEquals(0, new File(storage, "dkg_gamedata.dat").length());
		menu = Steps.pickLine(phone, Steps.YAMANOTE);
		Steps.toStage(phone, menu, 0);

		// Three to get off from the door on; the last is dragged down, pushing one up, and the two left go for 10 points.
		Steps.seat(12, 14);
		float[] door = Phone.cell(12), from = Phone.cell(14), to = Phone.cell(20);
		phone.drag(from[0], from[1], to[0], to[1] + 40);
		phone.waitFor("a push", 5, () -> PersonManager.GetPersonPointer(14).getStatus() == Person.STATUS.DANGER);
		phone.waitFor("the pair to glow", 5, () -> PersonManager.GetPersonPointer(13).GetGoalFlag());
		phone.doubleTap(door[0], door[1]);
		phone.waitFor("10 points counted", 5, () -> Manager.getScore() == 10);

		leaveAndReturn(10);
		// Twice, with no points in between.
		leaveAndReturn(10);
	}
}
