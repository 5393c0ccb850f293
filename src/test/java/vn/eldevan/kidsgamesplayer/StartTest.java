/*
 * Checks the first screen the app opens on: setup on a fresh install, and the menu when a parent
 * PIN was stored before start.
 */
package vn.eldevan.kidsgamesplayer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.Screen;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void freshInstallStartsOnSetup() {
		assertEquals(Screen.SETUP, TestApp.start().currentScreen);
	}

	@Test
	public void storedPinStartsOnMenu() {
		// Must come before start, since the stored PIN has to be in place before the activity
		// starts.
		TestApp.storePin();
		assertEquals(Screen.MENU, TestApp.start().currentScreen);
	}
}
