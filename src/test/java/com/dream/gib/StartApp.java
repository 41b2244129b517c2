/*
 * Builds WelcomeActivity from a launcher intent and polls for up to 250 rounds, sleeping 20 ms
 * each, until it records a started activity. It then walks the window's view tree, collects the
 * text of each visible TextView and prints the launcher's name, those texts, whether it is
 * finishing and what it started.
 */
package com.dream.gib;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command of the README (not part of the test run): starts the launcher activity as the
 * device would, then prints what its screen shows and which activity it started next.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		Intent next = null;
		// The loop ends at the first recorded start or after 250 rounds, which adds about 5 s of
		// sleep on top of the waits.
		for (int i = 0; i < 250 && next == null; i++) {
			App.waitFor(() -> true);
			next = shadowOf(welcome).getNextStartedActivity();
			Thread.sleep(20);
		}
		StringBuilder screen = new StringBuilder();
		texts(welcome.getWindow().getDecorView(), screen);
		System.out.println("== Launcher: " + welcome.getClass().getSimpleName());
		System.out.println("== Screen shows:" + screen);
		System.out.println("== Finished: " + welcome.isFinishing());
		// An explicit component gives its class name. Otherwise a HOME category is reported as the
		// home screen, and any other intent is printed whole.
		System.out.println("== Started next: " + (next == null ? "nothing" : next.getComponent() != null
				? next.getComponent().getClassName() : next.hasCategory(Intent.CATEGORY_HOME)
				? "the home screen (" + next + ")" : next.toString()));
	}

	/**
	 * Depth-first walk that checks visibility only on the view itself, so visible TextViews inside
	 * a hidden ViewGroup are still printed.
	 */
	private static void texts(View view, StringBuilder out) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			out.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
