package jp.brilavia.android.densya_kara_go;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonManagerTest
{
	@Test
	public void theMostPassengersAStationLetsOffGlowAsOneGroupWithoutAThrow()
	{
		new Texture();
		new MeshField(new Vector2(0.17916667f, -0.1f), 6, 8);
		new PersonManager();
		// 25 to get off, side by side from door cell 12 to cell 36: the most a station has.
		for (int i = 12; i <= 36; i++) PersonManager.create(i, i, 1, true);
		PersonManager.update();
		for (int i = 12; i <= 36; i++) assertEquals(true, PersonManager.GetPersonPointer(i).GetGoalFlag());
	}
}
