package jp.brilavia.android.densya_kara_go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest
{
	@Test
	public void theItemsGoToTheMenuAndTheTitleAndExit() throws Exception
	{
		Phone phone = Phone.start(Steps.storage(getClass()));
		phone.waitFor(Title.class);

		phone.menu(1);
		phone.waitFor(SelectMenu.class);
		State menu = Phone.state();
		assertEquals(List.of("titlebgm", "modebgm"), phone.music);
		// The menu again: a new screen, and its music goes on rather than starting over.
		phone.menu(1);
		Steps.menuAgain(phone, menu);
		assertEquals(List.of("titlebgm", "modebgm"), phone.music);

		// A stage left by the menu item leaves nothing behind: the next one starts on the station's time.
		Steps.toStage(phone, Steps.pickLine(phone, Steps.YAMANOTE), 0);
		phone.waitFor("the clock to run", 10, () -> Steps.meter("time") < 590);
		phone.menu(1);
		Steps.toStage(phone, Steps.pickLine(phone, Steps.YAMANOTE), 0);
		assertTrue(Steps.meter("time") > 590);

		phone.menu(0);
		phone.waitFor(Title.class);
		assertEquals("titlebgm", phone.music.get(phone.music.size() - 1));

		phone.menu(2);
		assertTrue(phone.activity.isFinishing());
	}
}
