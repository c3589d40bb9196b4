/*
 * Checks that the back key on the title screen asks before quitting. Answering no closes the
 * dialog and leaves the same title screen running, while answering yes finishes the activity.
 */
package jp.brilavia.android.densya_kara_go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BackKeyTest
{
	@Test
	public void backAsksBeforeQuittingAndNoLeavesTheGameAsItWas() throws Exception
	{
		Phone phone = Phone.start(Steps.storage(getClass()));
		phone.waitFor(Title.class);
		// The current screen object is kept so that, after the dialog is answered no, the test can
		// check it is still the same screen and not a new one.
		State title = Phone.state();

		phone.back();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("電車からGO!", shadowOf(dialog).getTitle());
		assertEquals("ゲームを終了しますか？", shadowOf(dialog).getMessage());
		// The key's release, when it comes to the game before the dialog has the focus, leaves the answer to the dialog.
		phone.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(phone.activity.isFinishing());
		assertTrue(dialog.isShowing());
		phone.answer(false);
		assertFalse(dialog.isShowing());
		assertFalse(phone.activity.isFinishing());
		// Lets some time pass, so that any screen change set off by dismissing the dialog would
		// show up before the state is compared.
		phone.pass(200);
		assertEquals(title, Phone.state());
		assertEquals(Manager.STATUS.STATUS_RUN, Manager.getStatus());

		phone.back();
		phone.answer(true);
		assertTrue(phone.activity.isFinishing());
	}
}
