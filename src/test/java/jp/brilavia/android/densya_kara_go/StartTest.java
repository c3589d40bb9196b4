package jp.brilavia.android.densya_kara_go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Rule
	public TemporaryFolder storage = new TemporaryFolder();

	@Test
	public void theTitleComesUpWithItsImagesAndMusic() throws Exception
	{
		Phone phone = Phone.start(storage.getRoot());
		phone.waitFor("the title running", 10, () -> Manager.getStatus() == Manager.STATUS.STATUS_RUN);

		assertEquals(Manager.STATUS.STATE_TITLE, Manager.getState());
		int[] images = { R.drawable.titlebackground, R.drawable.personandtitle, R.drawable.densya, R.drawable.titlestring, R.drawable.homu };
		for (int image : images)
		{
			assertTrue("texture bound for " + image, Texture.GetBindTexture(image) > 0);
		}
		assertEquals("titlebgm", phone.music.get(0));
	}
}
