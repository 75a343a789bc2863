/*
 * Checks the launcher menu and the screens it opens. The launch intent from the package manager
 * must name Menu. Each button click must start an intent that resolves to the expected activity,
 * which is then built from that same intent. Screen text is read from the first child of the
 * content view, and dialogs are found through the latest AlertDialog shadow.
 */
package com.tordarel.fruitmatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.adiquity.android.AdIquityAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private Intent launch;
	private Menu menu;

	@Before
	public void launch() {
		// The intent comes from the manifest's launcher entry, so this also checks that the
		// manifest points at Menu.
		launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.tordarel.fruitmatcher");
		menu = Robolectric.buildActivity(Menu.class, launch).setup().get();
	}

	private <T extends Activity> T open(int button, Class<T> screen) {
		menu.findViewById(button).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		// Resolution goes through the package manager, so an intent that names only an action
		// still resolves. The resolved class is compared, not the intent's component.
		assertEquals(screen.getName(), menu.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private String text(Activity screen) {
		// The first child of the content frame must be a TextView, or the cast throws.
		return ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
	}

	@Test
	public void launcherOpensMenuWithButtonsAndBanner() {
		assertEquals(Menu.class.getName(), launch.getComponent().getClassName());
		for (int button : new int[] {R.id.play, R.id.rzone, R.id.help, R.id.aboutus, R.id.exit}) {
			assertEquals(View.VISIBLE, menu.findViewById(button).getVisibility());
		}
		assertTrue(menu.findViewById(R.id.mid_Add) instanceof AdIquityAdView);
	}

	@Test
	public void helpShowsHowToPlay() {
		assertTrue(text(open(R.id.help, Help.class)).startsWith("How to play"));
	}

	@Test
	public void aboutOpensByActionAndShowsTheApp() {
		assertTrue(text(open(R.id.aboutus, About.class)).startsWith("Fruit Matcher"));
	}

	@Test
	public void rZoneListsAppsAndOpensStoreSearch() {
		RZoneActivity rzone = open(R.id.rzone, RZoneActivity.class);
		GridView grid = (GridView) rzone.findViewById(R.id.gridView1);
		// The adapter count follows icons.length.
		assertEquals(50, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(2, null, grid);
		assertEquals("Amazing Facts", ((TextView) cell.findViewById(R.id.textView1)).getText().toString());
		// The listener receives position 2, which indexes names, so the search uses the third name
		// with its space encoded as %20.
		grid.performItemClick(cell, 2, 2);
		Intent search = shadowOf(rzone).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, search.getAction());
		assertEquals("market://search?q=Amazing%20Facts", search.getDataString());
	}

	@Test
	public void exitAndBackAskBeforeLeavingAndNoStays() {
		menu.findViewById(R.id.exit).performClick();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to exit.", shadowOf(exit).getMessage().toString());
		// The negative button is the one that keeps the app open; clicking it dismisses the
		// dialog.
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling lets work posted to the main looper run before isShowing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(exit.isShowing());

		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog back = ShadowAlertDialog.getLatestAlertDialog();
		// Back builds a second dialog instead of showing the first one again, and the menu stays
		// open.
		assertTrue(back != exit && back.isShowing());
		assertEquals("Do you want to exit.", shadowOf(back).getMessage().toString());
		assertFalse(menu.isFinishing());
	}
}
