/*
 * Checks push registration and message handling. Starting MainActivity with empty preferences
 * registers the device, stores the id, app version and an on-server expiry about seven days ahead
 * in the "MainActivity" preferences, and reports the id to the catalog server. A later start
 * reuses a stored id only when its version matches and its expiry has not passed. Broadcasts with
 * the receive action turn into notifications. setUp installs the app, takes its server and clears
 * the preferences so no id from an earlier test is found, and tearDown stops that server.
 */
package com.dream.gib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import catalog.CatalogServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * Milliseconds in one day: 24 × 3600 × 1000 = 86,400,000.
	 */
	private static final long DAY = 24L * 3600 * 1000;
	private CatalogServer server;
	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = context.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);

	@Before
	public void setUp() throws Exception {
		App.install();
		server = App.server();
		// commit writes synchronously, so the cleared preferences are already on disk when
		// MainActivity reads them.
		prefs.edit().clear().commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Starts MainActivity again, waits for the products tab's update flag, then gives background
	 * work 300 ms more, and returns the stored registration id, or "" when none is stored.
	 */
	private String startAndSettle() throws Exception {
		App.startMain();
		App.waitFor(() -> TabProductsActivity.isUpdate);
		Thread.sleep(300);
		App.waitFor(() -> true);
		return prefs.getString(MainActivity.PROPERTY_REG_ID, "");
	}

	@Test
	public void mainRegistersInTheBackgroundAndSendsTheIdToTheAppServer() throws Exception {
		// Taken before the start, so the expiry must lie between before + 7 days and the checking
		// time + 7 days; a start at t checked at t + 2 s allows [t + 7 d, t + 2 s + 7 d].
		long before = System.currentTimeMillis();
		App.startMain();
		App.waitFor(() -> server.devices.size() == 1);
		String id = server.devices.get(0);
		App.waitFor(() -> id.equals(prefs.getString(MainActivity.PROPERTY_REG_ID, "")));
		// The id is the sender id, a dash and a random UUID, so only its prefix is the same on
		// every run.
		assertTrue(id.startsWith("YOUR_GCM_SENDER_ID-"));
		assertEquals(1, prefs.getInt("appVersion", 0));
		long expiry = prefs.getLong("onServerExpirationTimeMs", 0);
		assertTrue(expiry >= before + 7 * DAY && expiry <= System.currentTimeMillis() + 7 * DAY);

		// A stored, unexpired id for this version is used again: no new registration.
		assertEquals(id, startAndSettle());
		// Still one device on the server shows that the second start sent no new registration.
		assertEquals(1, server.devices.size());
	}

	@Test
	public void aStoredIdOfAnotherVersionOrPastItsExpiryIsRenewed() throws Exception {
		long now = System.currentTimeMillis();
		// Two cases, each as {version, expiry}: version 2 with an expiry a day ahead, which
		// differs from the current version 1, and version 1 that expired a second ago; both must
		// be replaced.
		long[][] stored = { { 2, now + DAY }, { 1, now - 1000 } };
		for (long[] versionAndExpiry : stored) {
			prefs.edit().putString(MainActivity.PROPERTY_REG_ID, "old").putInt("appVersion", (int) versionAndExpiry[0])
					.putLong("onServerExpirationTimeMs", versionAndExpiry[1]).commit();
			App.startMain();
			// The default "old" makes a missing id count as not yet renewed, so the wait ends only
			// once a new id is written.
			App.waitFor(() -> !"old".equals(prefs.getString(MainActivity.PROPERTY_REG_ID, "old")));
			assertNotEquals("", prefs.getString(MainActivity.PROPERTY_REG_ID, ""));
			assertEquals(1, prefs.getInt("appVersion", 0));
		}
	}

	/**
	 * Counts the notifications first, broadcasts the message with the receive action, waits for
	 * exactly one more, and returns the newest one, the last in the list.
	 */
	private Notification receive(Intent message) throws Exception {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		int before = shadowOf(manager).getAllNotifications().size();
		context.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE"));
		App.waitFor(() -> shadowOf(manager).getAllNotifications().size() == before + 1);
		List<Notification> all = shadowOf(manager).getAllNotifications();
		return all.get(all.size() - 1);
	}

	@Test
	public void aPushMessageBecomesANotificationThatOpensMain() throws Exception {
		Notification message = receive(new Intent().putExtra("Message", "New price list"));
		assertEquals("Catalog", message.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("New price list", message.extras.getString(Notification.EXTRA_TEXT));
		// The notification's PendingIntent keeps the Intent it wraps; its component shows which
		// activity a tap opens.
		Intent opens = shadowOf(message.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());

		Notification error = receive(new Intent().putExtra("message_type", "send_error").putExtra("error", "x"));
		// The text ends with the extras Bundle's toString, whose ordering of entries is not fixed,
		// so only the start is compared.
		assertTrue(error.extras.getString(Notification.EXTRA_TEXT).startsWith("Send error: Bundle["));
		Notification deleted = receive(new Intent().putExtra("message_type", "deleted_messages"));
		assertTrue(deleted.extras.getString(Notification.EXTRA_TEXT).startsWith("Deleted messages on server: Bundle["));
	}
}
