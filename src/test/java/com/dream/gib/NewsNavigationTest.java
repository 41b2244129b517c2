/*
 * Drives MainActivity's tabs through Robolectric after the first catalog sync: the News list and
 * its detail page, recycled news rows, the Contact tab's call and mail intents, and how back moves
 * through a tab's page stack. setUp clears the intents started during startup, so each
 * App.nextStarted here sees only what the test itself caused. Back is tried three ways: the title
 * bar's back view, the BACK key and the ACTION_BACK_KEY broadcast.
 */
package com.dream.gib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import catalog.CatalogServer;

import com.dream.gib.model.LatestNewsBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsNavigationTest {

	private CatalogServer server;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		App.install();
		server = App.server();
		main = App.startMainSynced();
		App.clearStarted();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Visibility of the title bar's back view, expected visible on a sub-page and invisible at a
	 * tab's root in the cases below.
	 */
	private int back() {
		return main.findViewById(R.id.textview_back).getVisibility();
	}

	/**
	 * nextStarted consumes the intent, so each call checks a separate start.
	 */
	private void assertWentHome() {
		Intent home = App.nextStarted();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void newsTabListsNewestFirstAndARowOpensItsDetail() throws Exception {
		App.click(main.findViewById(R.id.imageview_tab_order));
		ListView list = (ListView) App.current(main).findViewById(R.id.listview_news);
		// The stub server holds two news items; row 0 must be the newer one.
		App.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		View row = App.row(list, 0);
		assertEquals("Winter training days", App.text(row, R.id.textview_item_title));
		assertEquals("Book a place for January", App.text(row, R.id.textview_item_sub_title));
		assertEquals("New fire-rated partitions", App.text(App.row(list, 1), R.id.textview_item_title));
		assertNotNull(((ImageView) row.findViewById(R.id.imageview_item_picture)).getDrawable());

		App.click(row);
		Activity detail = App.current(main);
		assertEquals(NewsDetailActivity.class, detail.getClass());
		assertEquals("NEWS", App.title(main));
		assertEquals(View.VISIBLE, back());
		// The detail page fills its fields after it opens, so the title is polled rather than read
		// once.
		App.waitFor(() -> "Winter training days".equals(App.text(detail.getWindow().getDecorView(), R.id.textview_news_title)));
		assertEquals("Book a place for January", App.text(detail.getWindow().getDecorView(), R.id.textview_news_subtitle));
		// The description WebView gets the shared CSS prefix followed by the item's HTML summary.
		assertEquals(ProductDetailActivity.CSS + "<p>Free installer training on ceilings and partitions, every Tuesday in January.</p>",
				shadowOf((WebView) detail.findViewById(R.id.webview_description)).getLastLoadDataWithBaseURL().data);
		assertNotNull(((ImageView) detail.findViewById(R.id.imageview_picture)).getDrawable());
	}

	@Test
	public void aRecycledRowShowsAndOpensOnlyItsOwnNews() throws Exception {
		App.click(main.findViewById(R.id.imageview_tab_order));
		ListView list = (ListView) App.current(main).findViewById(R.id.listview_news);
		App.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// The row loads the newest item's picture, then shows the older item, whose picture is unknown.
		View row = App.recycleRow(list, 0, "news2.png", 1, "m-n1");
		// The late-finishing load of the first item's picture must not land in the view now bound
		// to the older item, and a click must open that older item, n1.
		assertNull(App.picture(row));
		App.click(row);
		LatestNewsBean opened = App.current(main).getIntent().getParcelableExtra(NewsDetailActivity.INTENT_KEY_NEWS);
		assertEquals("n1", opened.getId());
	}

	@Test
	public void contactTabCallsAndWritesToTheCompany() throws Exception {
		App.click(main.findViewById(R.id.imageview_tab_contact));
		App.click(App.current(main).findViewById(R.id.textview_contact_phone));
		Intent call = App.nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0800555010", call.getDataString());

		App.click(App.current(main).findViewById(R.id.textview_contact_email));
		Intent mail = App.nextStarted();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] { "info@contact.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("support query", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void backStepsOnePageInTheTabStackAndGoesHomeAtItsRoot() throws Exception {
		// Products: PRODUCTS > Systems > Wall system > Request Guide, ids 21 to 24.
		App.openProduct(main, "Systems", "Wall system");
		App.click(App.current(main).findViewById(R.id.textview_request_guide));
		assertEquals("Request Guide", App.title(main));
		assertEquals(View.VISIBLE, back());
		assertEquals(RequestGuideActivity.class, main.getLocalActivityManager().getActivity("24").getClass());

		App.click(main.findViewById(R.id.textview_back));
		assertEquals("Wall system", App.title(main));
		// After one step back, the page under id 24 must be gone from the activity manager, not
		// just hidden.
		assertNull(main.getLocalActivityManager().getActivity("24"));
		assertEquals(ProductDetailActivity.class, App.current(main).getClass());

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A condition that is already true makes waitFor idle the main looper once, running work
		// posted by the key event.
		App.waitFor(() -> true);
		assertEquals("Systems", App.title(main));
		assertEquals(ProductTypeActivity.class, App.current(main).getClass());

		// Another tab and back again: the Products tab shows the page it was left on.
		App.click(main.findViewById(R.id.imageview_tab_order));
		assertEquals("NEWS", App.title(main));
		App.click(main.findViewById(R.id.imageview_tab_product));
		assertEquals("Systems", App.title(main));
		assertEquals(View.VISIBLE, back());

		// The broadcast steps back the same way as the key, down to the tab's root.
		main.sendBroadcast(new Intent(MainActivity.ACTION_BACK_KEY));
		App.waitFor(() -> true);
		assertEquals("PRODUCTS", App.title(main));
		assertEquals(View.INVISIBLE, back());
		assertEquals(TabProductsActivity.class, App.current(main).getClass());
		// Stepping back inside the stack must not leave the app.
		assertNull(App.nextStarted());

		// At the root, BACK starts the home screen and leaves the tab where it was.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertWentHome();
		assertEquals("PRODUCTS", App.title(main));

		// Website and Contact keep no page stack here, so the key and the broadcast both go
		// straight home.
		for (int tab : new int[] { R.id.imageview_tab_website, R.id.imageview_tab_contact }) {
			App.click(main.findViewById(tab));
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertWentHome();
			main.sendBroadcast(new Intent(MainActivity.ACTION_BACK_KEY));
			App.waitFor(() -> true);
			assertWentHome();
		}
	}
}
