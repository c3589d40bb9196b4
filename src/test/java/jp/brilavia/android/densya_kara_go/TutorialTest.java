package jp.brilavia.android.densya_kara_go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest
{
	private Phone phone;

	private int step()
	{
		return (Integer) Phone.get(Phone.state(), "cntString");
	}

	private void tapTo(float[] p, int step)
	{
		phone.tap(p[0], p[1]);
		phone.waitFor("step " + step, 5, () -> step() == step);
	}

	@Test
	public void aFirstStartPlaysTheTutorialToTheMenu() throws Exception
	{
		File storage = Steps.storage(getClass());
		phone = Phone.start(storage);
		phone.waitFor(Title.class);
		phone.tap(360, 640);
		phone.waitFor(Tutorial.class);
		assertEquals("true", Files.readAllLines(new File(storage, "dkg_save.dat").toPath()).get(0));
		float[] screen = { 360, 640 };
		// Left with Home and back, the title's music that it plays on starts again.
		phone.home();
		phone.comeBack();
		phone.waitFor(Tutorial.class);
		assertEquals(List.of("titlebgm", "titlebgm"), phone.music);

		// Each step's two lines are drawn into new textures when the step changes.
		int[] lines = (int[]) Phone.get(Phone.state(), "imgBg");
		int top = lines[7], bottom = lines[8];
		tapTo(screen, 1);
		phone.waitFor("the step's lines drawn", 5, () -> lines[7] != top && lines[8] != bottom && lines[7] > 0 && lines[8] > 0);
		// Only passenger 15's cell moves step 1 on.
		phone.tap(Phone.cell(0)[0], Phone.cell(0)[1]);
		assertEquals(1, step());
		tapTo(Phone.cell(15), 2);

		// Dragged to the door at cell 12, the passenger moves the tutorial on by itself.
		float[] from = Phone.cell(15), door = Phone.cell(12);
		phone.drag(from[0], from[1], door[0] - 40, door[1]);
		phone.waitFor("step 3", 5, () -> step() == 3);
		assertTrue(PersonManager.GetPersonPointer(12).GetGoalFlag());

		// A double tap before step 5 takes nobody off; its first touch moves the text on like any touch.
		phone.doubleTap(door[0], door[1]);
		phone.waitFor("step 4", 5, () -> step() == 4);
		assertTrue(PersonManager.GetPersonPointer(12).GetVisible());
		assertEquals(0, Steps.meter("score"));

		tapTo(screen, 5);
		tapTo(screen, 6);
		phone.doubleTap(door[0], door[1]);
		phone.waitFor("step 7", 5, () -> step() == 7);
		assertTrue(!PersonManager.GetPersonPointer(12).GetVisible());
		phone.waitFor("100 points", 5, () -> Steps.meter("score") == 100);

		tapTo(screen, 8);
		tapTo(screen, 9);
		tapTo(screen, 10);
		phone.tap(360, 640);
		phone.waitFor(SelectMenu.class);
		assertEquals(0, Manager.getScore());
		assertEquals(-1, Manager.GetTherestTime());

		// Played again from the menu's button, a double tap at step 4 on the glowing passenger takes it
		// off, and steps 7 to 10 still go on to the menu.
		State menu = Phone.state();
		phone.tap(531, 352);
		phone.waitFor(Tutorial.class);
		tapTo(screen, 1);
		tapTo(Phone.cell(15), 2);
		phone.drag(from[0], from[1], door[0] - 40, door[1]);
		phone.waitFor("step 3", 5, () -> step() == 3);
		tapTo(screen, 4);
		phone.doubleTap(door[0], door[1]);
		phone.waitFor("step 7", 5, () -> step() == 7);
		tapTo(screen, 8);
		tapTo(screen, 9);
		tapTo(screen, 10);
		phone.tap(360, 640);
		Steps.menuAgain(phone, menu);
	}
}
