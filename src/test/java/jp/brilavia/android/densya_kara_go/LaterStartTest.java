/*
 * Checks that when the save file says the tutorial was seen, a tap on the title leads straight to
 * the menu.
 */
package jp.brilavia.android.densya_kara_go;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaterStartTest
{
	@Test
	public void onceTheTutorialWasSeenTheTitleGoesToTheMenu() throws Exception
	{
		File storage = Steps.storage(getClass());
		Phone phone = Steps.laterStart(storage);
		Steps.toMenu(phone);
	}
}
