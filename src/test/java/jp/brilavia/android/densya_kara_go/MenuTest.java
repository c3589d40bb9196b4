package jp.brilavia.android.densya_kara_go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
	private SelectMenu menu;

	private java.lang.Object status()
	{
		return Phone.get(menu, "m_status");
	}

	private String header()
	{
		return MainActivity.getContext().getString(((int[]) Phone.get(menu, "imgString"))[0]);
	}

	private Square station(int i)
	{
		return ((Square[]) Phone.get(menu, "station"))[i];
	}

	private static float red(Square square)
	{
		return ((float[]) Phone.get(square, "color"))[0];
	}

	@Test
	public void aLineLeadsToItsStationsAndAStationToItsStage() throws Exception
	{
		File storage = Steps.storage(getClass());
		Phone phone = Steps.laterStart(storage);
		menu = Steps.toMenu(phone);
		assertEquals("modebgm", phone.music.get(phone.music.size() - 1));
		assertEquals(MainActivity.getContext().getString(R.string.menu_string_11), header());

		// Chuo is grey under its lock and does not respond.
		assertFalse(((boolean[]) Phone.get(SelectMenu.class, "allowSelectLine"))[2]);
		assertNotNull(((Square[]) Phone.get(menu, "bg"))[5]);
		phone.tap(Steps.CHUO[0], Steps.CHUO[1]);
		assertEquals(SelectMenu.STATUS.SELECT_LINE, status());

		phone.tap(Steps.YAMANOTE[0], Steps.YAMANOTE[1]);
		assertEquals(MainActivity.getContext().getString(R.string.menu_string_21), header());
		phone.waitFor("the stations", 10, () -> status() == SelectMenu.STATUS.SELECT_STATION);
		assertEquals(29, ((Square[]) Phone.get(menu, "station")).length);
		assertEquals(0.52f, station(0).getPos().x, 0.001f);

		// A fling scrolls the list, and it stops with the last station at the top.
		for (int i = 0; i < 20 && station(28).getPos().y < 0.44f; i++) phone.fling(547, 1100, 547, 300);
		phone.waitFor("the last station at the top", 10, () -> Math.abs(station(28).getPos().y - 0.45f) < 0.01f);
		phone.pass(300);
		assertEquals(0.45f, station(28).getPos().y, 0.01f);
		// Dragged back, it stops with the first station at the top.
		for (int i = 0; i < 30 && station(0).getPos().y > 0.46f; i++) phone.drag(547, 300, 547, 1100);
		assertEquals(0.45f, station(0).getPos().y, 0.01f);

		// On a fresh clear file only the first station is open: the second starts nothing.
		phone.tap(547, 608);
		phone.pass(300);
		assertFalse(Fade.checkFade());
		assertEquals(SelectMenu.STATUS.SELECT_STATION, status());

		// Back returns to the lines.
		phone.tap(Steps.BACK[0], Steps.BACK[1]);
		phone.waitFor("the lines", 10, () -> status() == SelectMenu.STATUS.SELECT_LINE);
		assertEquals(MainActivity.getContext().getString(R.string.menu_string_11), header());

		// Once Chuo's first station is unlocked in the clear file, Chuo opens; its last station has two stars.
		int[] chuo = new int[32];
		Arrays.fill(chuo, -1);
		chuo[0] = 0;
		chuo[31] = 2;
		Steps.write(storage, "dkg_clear.dat", Steps.clearFile(2, chuo));
		phone.menu(1);
		menu = Steps.menuAgain(phone, menu);
		assertTrue(((boolean[]) Phone.get(SelectMenu.class, "allowSelectLine"))[2]);
		// Back from Yamanote's stations, Chuo picked by the double tap alone shows its own stations and header.
		Steps.pickLine(phone, Steps.YAMANOTE);
		phone.tap(Steps.BACK[0], Steps.BACK[1]);
		phone.waitFor("the lines", 10, () -> status() == SelectMenu.STATUS.SELECT_LINE);
		Manager.onDoubleTap(Steps.CHUO[0] / 360 - 1, 1 - Steps.CHUO[1] / 640, MotionEvent.ACTION_DOWN);
		phone.waitFor("Chuo's stations", 10, () -> status() == SelectMenu.STATUS.SELECT_STATION);
		phone.waitFor("Chuo's station names", 2, () -> Phone.get(menu, "imgStation").equals(Texture.GetBindTexture(R.drawable.chuo)));
		assertEquals(MainActivity.getContext().getString(R.string.menu_string_21), header());
		assertEquals(32, ((Square[]) Phone.get(menu, "station")).length);
		// The three star squares are coloured station by station as they are drawn; the last one leaves two white and one black.
		Square[] stars = (Square[]) Phone.get(menu, "rank");
		phone.waitFor("two white stars and a black one", 5, () -> red(stars[0]) == 1f && red(stars[1]) == 1f && red(stars[2]) == 0f);

		phone.tap(547, 352);
		phone.waitFor(Game.class);
		assertEquals(1, Stage.getLineId());
		assertEquals(0, Stage.getStationId());
	}
}
