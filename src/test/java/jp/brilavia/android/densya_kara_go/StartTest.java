/*
 * Starts the game on a fresh storage with no save file and waits for the manager to run. It then
 * checks that the title is showing, that a texture is bound for each of its five images, and that
 * the title music played first.
 */
package jp.brilavia.android.densya_kara_go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void theTitleComesUpWithItsImagesAndMusic() throws Exception
	{
		File storage = Steps.storage(getClass());
		Phone phone = Phone.start(storage);
		phone.waitFor("the title running", 10, () -> Manager.getStatus() == Manager.STATUS.STATUS_RUN);

		assertEquals(Manager.STATUS.STATE_TITLE, Manager.getState());
		int[] images = { R.drawable.titlebackground, R.drawable.personandtitle, R.drawable.densya, R.drawable.titlestring, R.drawable.homu };
		for (int image : images)
		{
			// A texture name above 0 is taken to mean the image was bound.
			assertTrue("texture bound for " + image, Texture.GetBindTexture(image) > 0);
		}
		assertEquals("titlebgm", phone.music.get(0));
	}
}
