package jp.brilavia.android.densya_kara_go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StageClearTest
{
	private Phone phone;

	private static Person at(int cell)
	{
		return PersonManager.GetPersonPointer(cell);
	}

	private void drag(int from, float toX, float toY)
	{
		float[] a = Phone.cell(from);
		phone.drag(a[0], a[1], toX, toY);
	}

	@Test
	public void aStageIsPlayedToTheClearScreenAndNextStartsTheNextStation() throws Exception
	{
		File storage = Steps.storage(getClass());
		phone = Steps.laterStart(storage);
		Steps.toStage(phone, Steps.toStations(phone, Steps.YAMANOTE), 0);

		// Yamanote's first station: 15 of its passengers marked to get off, 600 on the clock.
		int marked = 0;
		for (int i = 0; i < PersonManager.PERSON_NUM; i++) if (at(i) != null && at(i).getStatus() == Person.STATUS.GETOFF) marked++;
		assertEquals(15, marked);
		assertEquals(15, Steps.meter("m_pRemainPerson"));
		assertTrue(Steps.meter("time") <= 600 && Steps.meter("time") > 550);
		SoundPool sounds = (SoundPool) Phone.get(SoundManager.getInstance(), "soundPool");
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.countdown) && shadowOf(sounds).wasResourcePlayed(R.raw.start));
		assertEquals("gamebgm", phone.music.get(phone.music.size() - 1));

		// One to get off at cell 14 does not glow; dragged to the door at cell 12 it does, and the two pushed aside turn yellow,
		// with a swap sound each.
		Steps.seat(14, 14);
		phone.pass(200);
		assertFalse(at(14).GetGoalFlag());
		float[] door = Phone.cell(12), next = Phone.cell(13);
		drag(14, door[0] - 40, door[1]);
		phone.waitFor("the door cell to glow", 5, () -> at(12).getStatus() == Person.STATUS.GETOFF && at(12).GetGoalFlag());
		assertEquals(Person.STATUS.DANGER, at(13).getStatus());
		assertEquals(Person.STATUS.DANGER, at(14).getStatus());
		assertEquals(2, shadowOf(sounds).getResourcePlaybacks(R.raw.dogo).size());

		// Pushed a second time a passenger turns red, and then refuses to move.
		drag(12, next[0] + 40, next[1]);
		phone.waitFor("a swap turning the one pushed red", 5,
				() -> at(13).getStatus() == Person.STATUS.GETOFF && at(12).getStatus() == Person.STATUS.ANGRY);
		drag(13, door[0] - 40, door[1]);
		assertEquals(Person.STATUS.GETOFF, at(13).getStatus());
		assertEquals(Person.STATUS.ANGRY, at(12).getStatus());
		// Away from the door it does not glow, and a double tap leaves it in.
		assertFalse(at(13).GetGoalFlag());
		phone.doubleTap(next[0], next[1]);
		assertTrue(at(13).GetVisible());

		// 25 joined to the door leave together: 5 x 25 x 24 points, and the counter drops by 25.
		Steps.seat(12, 36);
		phone.waitFor("the group to glow and count", 5, () -> at(36).GetGoalFlag() && Steps.meter("m_pRemainPerson") == 25);
		int score = Steps.meter("score");
		phone.doubleTap(door[0], door[1]);
		phone.waitFor("none left", 5, () -> Steps.meter("m_pRemainPerson") == 0);
		phone.waitFor("3000 points", 5, () -> Steps.meter("score") == score + 3000);
		assertEquals(25, Manager.GetGetOffMaxTime());

		// With none left the clock stops; the clear logo comes, and a touch goes to the clear screen.
		phone.waitFor("the clear logo", 10, () -> Phone.get(Phone.state(), "m_pClearLogo") != null);
		int left = Steps.meter("time");
		phone.tap(360, 640);
		phone.waitFor(GameClear.class);
		int total = score + 3000 + 68 * left + 40 * 25 * 24 / 2;
		assertEquals(total, Steps.meter("m_pScore"));
		int stars = total > 33500 ? 3 : total > 27000 ? 2 : 1;
		assertEquals(stars, Phone.get(Phone.state(), "m_nStarNum"));
		assertEquals("scene3", phone.music.get(phone.music.size() - 1));

		// Share: a chooser with the score; back from it the finished screen shows at once.
		phone.waitFor("the dialog", 20, () -> (Boolean) Phone.get(Phone.state(), "m_bDialogFlag"));
		phone.tap(169, 1098);
		Intent shared = phone.chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, shared.getAction());
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(String.valueOf(total)));
		phone.comeBack();
		phone.waitFor(GameClear.class);
		// Its first frame shows it; played anew the sequence would take well over 400 frames.
		phone.waitFor("the dialog at once", 3, () -> (Boolean) Phone.get(Phone.state(), "m_bDialogFlag"));

		// Next: the next station unlocked, its flag saved, and its stage started.
		phone.tap(169, 950);
		phone.waitFor(Game.class);
		assertEquals(1, Stage.getStationId());
		List<String> flags = Files.readAllLines(new File(storage, "dkg_clear.dat").toPath());
		assertEquals(String.valueOf(stars), flags.get(0));
		assertEquals("0", flags.get(1));

		// The effects: pick up, put down, swap, refusal, getting off, the clear logo, the results, a choice.
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.nandeyanen) || shadowOf(sounds).wasResourcePlayed(R.raw.nandeyanen2));
		for (int clip : new int[] { R.raw.motta, R.raw.oita, R.raw.dogo, R.raw.pe, R.raw.gameclear, R.raw.bom, R.raw.menu })
		{
			assertTrue(shadowOf(sounds).wasResourcePlayed(clip));
		}
	}
}
