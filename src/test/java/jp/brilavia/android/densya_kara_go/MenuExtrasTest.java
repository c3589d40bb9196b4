/*
 * Checks three menu buttons. One opens a chooser around a web page view, one a chooser around a
 * text share, and one replays the tutorial. After each chooser the test returns to the app and
 * waits for the menu to run again.
 */
package jp.brilavia.android.densya_kara_go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuExtrasTest
{
	/**
	 * Asserts the recorded intent is a chooser started with request code 0, and returns the view
	 * or send intent wrapped in its EXTRA_INTENT.
	 */
	private static Intent inner(Phone phone)
	{
		assertEquals(Intent.ACTION_CHOOSER, phone.chooser.intent.getAction());
		assertEquals(0, phone.chooser.requestCode);
		return phone.chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void recommendAndFriendOpenChoosersAndTheTutorialButtonReplaysTheTutorial() throws Exception
	{
		File storage = Steps.storage(getClass());
		Phone phone = Steps.laterStart(storage);
		Steps.toMenu(phone);

		// The test records this name so that, back from the chooser, a higher name bound for the
		// same image shows that the menu loaded its textures again.
		int texture = Texture.GetBindTexture(R.drawable.menubg);
		phone.tap(180, 752);
		Intent page = inner(phone);
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://apps.example/android/", page.getDataString());
		// Back from the chooser the menu loads its textures again.
		phone.comeBack();
		phone.waitFor("the textures loaded again", 10, () -> Texture.GetBindTexture(R.drawable.menubg) > texture);
		phone.waitFor(SelectMenu.class);

		phone.tap(180, 912);
		Intent text = inner(phone);
		assertEquals(Intent.ACTION_SEND, text.getAction());
		assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).startsWith("電車からGo!"));
		phone.comeBack();
		phone.waitFor(SelectMenu.class);

		phone.tap(531, 352);
		phone.waitFor(Tutorial.class);
	}
}
