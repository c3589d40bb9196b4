package jp.brilavia.android.densya_kara_go;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaterStartTest
{
	@Rule
	public TemporaryFolder storage = new TemporaryFolder();

	@Test
	public void onceTheTutorialWasSeenTheTitleGoesToTheMenu() throws Exception
	{
		Files.write(new File(storage.getRoot(), "dkg_save.dat").toPath(), "true\n".getBytes("UTF-8"));
		Phone phone = Phone.start(storage.getRoot());
		phone.waitFor(Title.class);
		phone.tap(360, 640);
		phone.waitFor(SelectMenu.class);
	}
}
