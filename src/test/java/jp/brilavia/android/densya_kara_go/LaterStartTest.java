package jp.brilavia.android.densya_kara_go;

import java.io.File;
import java.util.Arrays;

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
		Steps.write(storage, "dkg_save.dat", Arrays.asList("true"));
		Phone phone = Phone.start(storage);
		Steps.toMenu(phone);
	}
}
