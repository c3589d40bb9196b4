/*
 * Tests grading, best-score keeping and the move to the next station by calling Stage and Manager
 * directly, with the game files in a fresh directory for each test. The tests write the clear file
 * and score file first, then read back what Stage wrote. The clear file holds one grade per line:
 * 29 Yamanote lines, then 32 Chuo lines, with -1 for a locked station.
 */
package jp.brilavia.android.densya_kara_go;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Grades, best scores and the move to the next station, kept in the clear and score files. */
@RunWith(RobolectricTestRunner.class)
public class StageTest
{
	private File storage;

	/**
	 * Runs before each test: it points storage at the directory, initialises the files and
	 * textures, then puts the manager on the title and loads its data.
	 */
	@Before
	public void aPhoneWithTheGameFiles() throws Exception
	{
		storage = Steps.storage(getClass());
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		IOFile.initialize();
		new Texture();
		Manager.setState(Manager.STATUS.STATE_TITLE, Manager.STATUS.STATUS_RUN);
		Manager.initializeData();
	}

	private List<String> file(String name) throws Exception
	{
		return Files.readAllLines(new File(storage, name).toPath());
	}

	/** Clears Yamanote's first station (gold 33500, silver 27000) with the given score. */
	private static int clear(int score)
	{
		new Stage();
		Stage.setStage(0);
		Stage.setStationId(0);
		Manager.SetScore(score);
		return Stage.getClear();
	}

	private static void nextFromYamanotesLast()
	{
		new Stage();
		Stage.setStage(0);
		Stage.setStationId(28);
		Stage.nextStation();
	}

	@Test
	public void aScoreMustPassARankToReachIt()
	{
		// A score equal to a threshold stays below it, so 27000 gets one star, 27001 two, 33500
		// two and 33501 three.
		assertEquals(1, clear(27000));
		assertEquals(2, clear(27001));
		assertEquals(2, clear(33500));
		assertEquals(3, clear(33501));
	}

	@Test
	public void aLowerGradeNeverReplacesAHigherOneAndTheBestScoreStays() throws Exception
	{
		Steps.write(storage, "dkg_clear.dat", Steps.clearFile(3));
		Steps.write(storage, "dkg_score.dat", Arrays.asList("40000"));
		// The low score grades 1, but the stored grade of 3 stays; the best score of 40000 is kept
		// until 50000 beats it.
		assertEquals(1, clear(100));
		assertEquals(3, Stage.getClear(0, 0));
		assertEquals("40000", file("dkg_score.dat").get(0));
		clear(50000);
		assertEquals("50000", file("dkg_score.dat").get(0));
	}

	@Test
	public void fromYamanotesLastStationTheNextIsChuosFirstOnlyWithTwoStarsEverywhere() throws Exception
	{
		List<String> flags = Steps.clearFile(2);
		flags.set(5, "1");
		Steps.write(storage, "dkg_clear.dat", flags);
		nextFromYamanotesLast();
		assertEquals(0, Stage.getLineId());
		assertEquals(28, Stage.getStationId());
		assertEquals("-1", file("dkg_clear.dat").get(29));

		// With every Yamanote station at two stars, the next station is Chuo's station 0 of 32,
		// and its flag is written as 0.
		Steps.write(storage, "dkg_clear.dat", Steps.clearFile(2));
		nextFromYamanotesLast();
		assertEquals(1, Stage.getLineId());
		assertEquals(0, Stage.getStationId());
		assertEquals(32, Stage.getTotalStation());
		assertEquals("0", file("dkg_clear.dat").get(29));
	}
}
