/*
 * With the app installed, a WelcomeActivity built without a launch intent finishes itself and
 * starts only the home screen (ACTION_MAIN with CATEGORY_HOME), not MainActivity.
 */
package com.dream.gib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

	@Test
	public void launcherWithTrialEndedGoesHomeWithoutOpeningMain() throws Exception {
		App.install();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		App.waitFor(() -> true);
		assertTrue(welcome.isFinishing());
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, next.getAction());
		assertTrue(next.hasCategory(Intent.CATEGORY_HOME));
		// A second null read shows that exactly one activity was started.
		assertEquals(null, shadowOf(welcome).getNextStartedActivity());
	}
}
