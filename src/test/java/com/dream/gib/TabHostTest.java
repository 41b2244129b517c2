/*
 * Robolectric tests of MainActivity as a tab host. They check that the systems tab and its title
 * come first, that each tab button shows its page inside linearlayout_contain, that a start
 * position opens its tab, and that RightIntentManager passes extras, an action and data to the
 * page it starts. Two tests cover races with the first sync: a pull while it is still running, and
 * leaving the systems tab before its categories arrive. Each test installs the app and takes the
 * catalog server, which tearDown stops.
 */
package com.dream.gib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import catalog.CatalogServer;

import com.dream.gib.dataparse.WrapperInterFace;
import com.dream.gib.utils.RightIntentManager;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TabHostTest {

	private CatalogServer server;

	@Before
	public void setUp() throws Exception {
		App.install();
		server = App.server();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void mainShowsSystemsTabAndEachTabButtonShowsItsPage() throws Exception {
		MainActivity main = App.startMainSynced();
		TextView title = (TextView) main.findViewById(R.id.textview_title);
		assertEquals("PLASTERBOARD SYSTEMS", title.getText().toString());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.textview_back).getVisibility());
		assertEquals(TabSystemsActivity.class, App.current(main).getClass());

		// Parallel arrays: button i must show pages[i] titled titles[i]. The last button is the
		// systems tab, so the loop ends where it started.
		int[] buttons = { R.id.imageview_tab_product, R.id.imageview_tab_order, R.id.imageview_tab_website,
				R.id.imageview_tab_contact, R.id.imageview_tab_system };
		Class<?>[] pages = { TabProductsActivity.class, TabNewsActivity.class, TabWebsiteActivity.class,
				TabContanctsActivity.class, TabSystemsActivity.class };
		String[] titles = { "PRODUCTS", "NEWS", "OFFICIAL WEBSITE", "CONTACT", "PLASTERBOARD SYSTEMS" };
		for (int i = 0; i < buttons.length; i++) {
			App.click(main.findViewById(buttons[i]));
			assertEquals(pages[i], App.current(main).getClass());
			assertEquals(titles[i], title.getText().toString());
			// The page's window decor view sitting first in the container shows that the page is
			// embedded there.
			assertEquals(App.current(main).getWindow().getDecorView(),
					((android.view.ViewGroup) main.findViewById(R.id.linearlayout_contain)).getChildAt(0));
			if (pages[i] == TabWebsiteActivity.class) {
				WebView webView = (WebView) App.current(main).findViewById(R.id.webview);
				assertEquals("http://www.company.example/", shadowOf(webView).getLastLoadedUrl());
			}
		}
	}

	@Test
	public void aStartPositionOpensItsTabAndPagesGetTheExtrasPassed() throws Exception {
		// Position 3 is the news tab.
		Intent news = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra(MainActivity.INTENT_KEY_POSITION, 3);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, news).setup().get();
		assertEquals(TabNewsActivity.class, App.current(main).getClass());
		assertEquals("NEWS", App.title(main));
		assertEquals(3, main.getCurrentTabPosition());
		assertEquals(1, RightIntentManager.staticActivitySize(3));
		assertEquals(0, RightIntentManager.staticActivitySize(1));

		Bundle extras = new Bundle();
		extras.putString("from", "news");
		// The same extras bundle is reused. The second call also passes ACTION_VIEW and a tel:
		// URI, which must reach the contact page's intent.
		RightIntentManager.startActivity(TabWebsiteActivity.class, "OFFICIAL WEBSITE", extras);
		assertEquals("news", App.current(main).getIntent().getStringExtra("from"));
		RightIntentManager.startActivity(TabContanctsActivity.class, "CONTACT", extras, Intent.ACTION_VIEW,
				Uri.parse("tel:0800555010"));
		Activity contact = App.current(main);
		assertEquals("news", contact.getIntent().getStringExtra("from"));
		assertEquals("tel:0800555010", contact.getIntent().getDataString());
	}

	@Test
	public void aPullWhileTheFirstSyncRunsStartsNoSecondSync() throws Exception {
		MainActivity main;
		ListView list;
		// The stand-in answers nothing until the pull is done, so the first sync still runs.
		synchronized (server) {
			main = App.startMain();
			list = (ListView) App.current(main).findViewById(R.id.listview_products);
			App.waitFor(() -> list.getAdapter() != null);
			App.pullDown(App.current(main).findViewById(R.id.pull_refresh_scrollview));
			App.waitFor(() -> true);
		}
		// Once the server's lock is released, the first sync finishes; the extra idle second lets
		// any second sync show itself.
		App.waitFor(() -> TabProductsActivity.isUpdate);
		App.idleFor(1000);
		// The totals equal those of one sync: 2 rows, 2 news, 3 products, 9 media.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(2, App.count("news", null));
		assertEquals(3, App.count("product", null));
		assertEquals(9, App.count("media", null));
	}

	@Test
	public void leavingTheSystemsTabWhileTheFirstSyncRunsKeepsItsDataAndShowsEachRowOnce() throws Exception {
		// Sends each request on to the stand-in, the categories one only once the tab is left.
		CountDownLatch asked = new CountDownLatch(1);
		CountDownLatch left = new CountDownLatch(1);
		// A gate on any free loopback port, with the default backlog.
		HttpServer gate = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		gate.createContext("/", exchange -> {
			// The leading slash is dropped so the path can be appended to server.baseUrl().
			String path = exchange.getRequestURI().getPath().substring(1);
			if (path.endsWith("/categories")) {
				asked.countDown();
				try {
					// Holds this handler thread until the test has switched tabs; an interrupt
					// just lets the request through.
					left.await();
				} catch (InterruptedException e) {
				}
			}
			exchange.getResponseHeaders().set("Location", server.baseUrl() + path);
			// A 307 redirect keeps the request method, and -1 means the response has no body.
			exchange.sendResponseHeaders(307, -1);
			exchange.close();
		});
		gate.start();
		// A static field, so every request the app makes after this point goes through the gate.
		WrapperInterFace.BASE_URL = "http://127.0.0.1:" + gate.getAddress().getPort() + "/";
		try {
			MainActivity main = App.startMain();
			App.waitFor(() -> asked.getCount() == 0);
			App.click(main.findViewById(R.id.imageview_tab_product));
			// Released only after the tab switch, so the categories answer arrives while the
			// systems tab is not shown.
			left.countDown();
			App.waitFor(() -> TabProductsActivity.isUpdate);
			App.idleFor(500);
			assertEquals(2, App.count("news", null));

			App.click(main.findViewById(R.id.imageview_tab_system));
			App.idleFor(1000);
			// Back on the systems tab, its two products appear once each, with no row doubled.
			assertEquals(2, ((ListView) App.current(main).findViewById(R.id.listview_products)).getAdapter().getCount());
		} finally {
			// Counting down again releases a handler that is still waiting if an assertion failed,
			// and stop(0) then shuts the gate without waiting for open exchanges.
			left.countDown();
			gate.stop(0);
		}
	}
}
