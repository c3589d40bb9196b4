/*
 * Tests the passenger manager on a 6 by 8 field without starting the activity. The first test
 * checks that 25 passengers to get off, joined from the door, all get the goal flag after one
 * update. The second saves and reloads the board and checks each kind of cell: empty, never
 * pushed, to get off, pushed once, pushed twice and taken off.
 */
package jp.brilavia.android.densya_kara_go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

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

	@Test
	public void theSavedBoardComesBackForEveryKindOfCell() throws Exception
	{
		// Sets the emulated external storage to this test's fresh directory before
		// IOFile.initialize runs.
		ShadowEnvironment.setExternalStorageDirectory(Steps.storage(getClass()).toPath());
		IOFile.initialize();
		new MeshField(new Vector2(0.17916667f, -0.1f), 6, 8);
		new PersonManager();
		for (int i = 0; i < PersonManager.PERSON_NUM; i++)
		{
			// Every cell gets a passenger with texture 1, and only cell 2 is marked to get off;
			// the types cycle from 0 to 9.
			PersonManager.create(i, i, 1, i == 2);
			PersonManager.serPersonType(i, i % 10);
		}
		// Cell 0 empty, cell 1 type 0 never pushed, 2 to get off, 3 pushed once, 4 twice, 5 taken off.
		PersonManager.setPersonList(0, null);
		// Type 10 is paired with the empty cell 0 and the taken-off cell 5, and the load must give
		// back 10 and a null passenger for both.
		PersonManager.serPersonType(0, 10);
		PersonManager.serPersonType(1, 0);
		PersonManager.GetPersonPointer(3).setCntChange(1);
		PersonManager.GetPersonPointer(3).setStatus(Person.STATUS.DANGER);
		PersonManager.GetPersonPointer(4).setCntChange(2);
		PersonManager.GetPersonPointer(4).setStatus(Person.STATUS.ANGRY);
		PersonManager.GetPersonPointer(5).SetVisibleFlag(false);
		PersonManager.serPersonType(5, 10);
		PersonManager.SaveGameFile();

		// A new manager, so the passengers checked below can only come from the loaded file.
		new PersonManager();
		int[] types = PersonManager.LoadGameFile();
		assertNull(PersonManager.GetPersonPointer(0));
		assertNull(PersonManager.GetPersonPointer(5));
		assertEquals(10, types[0]);
		assertEquals(10, types[5]);
		// Expected status for each cell; cell 0 has no passenger.
		Person.STATUS[] status = { null, Person.STATUS.NORMAL, Person.STATUS.GETOFF, Person.STATUS.DANGER, Person.STATUS.ANGRY };
		for (int i = 1; i < 5; i++)
		{
			assertEquals(status[i], PersonManager.GetPersonPointer(i).getStatus());
			// Cell 1's type was set to 0, while cells 2 to 4 keep i % 10, which equals i.
			assertEquals(i == 1 ? 0 : i, types[i]);
		}
		assertEquals(1, PersonManager.GetPersonPointer(3).getCntChange());
		assertEquals(2, PersonManager.GetPersonPointer(4).getCntChange());
		for (int i = 6; i < PersonManager.PERSON_NUM; i++) assertEquals(i % 10, types[i]);
	}
}
