/*
 * Robolectric tests of the systems tab. setUp installs the app, starts MainActivity, takes its
 * current page as TabSystemsActivity and waits for the first sync to finish. The tests then check
 * database counts, list rows and the news pager after that sync and after a pull-down sync,
 * including one against a stopped server. They also cover downloading and opening a product's PDF,
 * a failed download that is not retried, the detail screens and the pager's timed paging. The
 * static maps TabSystemsActivity.mHashMapMedias and DownloadThread.mListDownloadUrls outlive a
 * test, so the download tests reset or fill them first.
 */
package com.dream.gib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import catalog.CatalogServer;

import com.dream.gib.model.LatestNewsBean;
import com.dream.gib.utils.DownloadThread;
import com.dream.gib.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemsTest {

	private CatalogServer server;
	private MainActivity main;
	private TabSystemsActivity systems;
	private ListView list;
	private ViewPager pager;

	@Before
	public void setUp() throws Exception {
		App.install();
		server = App.server();
		main = App.startMain();
		systems = (TabSystemsActivity) App.current(main);
		list = (ListView) systems.findViewById(R.id.listview_products);
		pager = (ViewPager) systems.findViewById(R.id.viewpage_news);
		// Two product rows, two news pages and the downloaded p2guide.pdf must all be present, so
		// every test starts after the first sync and its downloads.
		App.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2
				&& pager.getAdapter() != null && pager.getAdapter().getCount() == 2
				&& new File(Utils.IMAGES_SAVE_PATH + "p2guide.pdf").exists());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void firstShowSyncsAndShowsNewsAndSystemsProducts() throws Exception {
		// Totals from the server's catalog: 2 news, 2 categories, 9 media and 3 products, two of
		// them in c1 and p3 in c2.
		assertEquals(2, App.count("news", null));
		assertEquals(2, App.count("categories", null));
		assertEquals(9, App.count("media", null));
		assertEquals(1, App.count("product", "id = 'p3' AND CategoryId = 'c2'"));
		assertEquals(2, App.count("product", "CategoryId = 'c1'"));
		assertEquals("Ceiling system", App.text(App.row(list, 0), R.id.textview_item_type));
		assertEquals("Wall system", App.text(App.row(list, 1), R.id.textview_item_type));
		assertEquals(2, ((LinearLayout) systems.findViewById(R.id.linearylayout_point)).getChildCount());
		assertEquals("Winter training days", App.text(pager.getChildAt(0), R.id.textview_item_news_title));
		// A length above zero rules out empty files left by a broken download.
		for (String name : new String[] { "systems.png", "wall.png", "ceiling.png", "p1guide.pdf", "p2guide.pdf" }) {
			assertTrue(name, new File(Utils.IMAGES_SAVE_PATH + name).length() > 0);
		}
	}

	@Test
	public void pullDownSyncUpdatesChangedAndDropsWhatTheServerNoLongerLists() throws Exception {
		// Edits the server's catalog in memory before the pull: the first systems product gets a
		// new name and a later lastModified, the second product is removed, and the first news
		// item is removed.
		JSONArray systemsProducts = server.catalog.getJSONArray("categories").getJSONObject(0).getJSONArray("products");
		systemsProducts.getJSONObject(0).put("name", "Wall system II").put("lastModified", "2026-12-10T09:00:00");
		systemsProducts.remove(1);
		server.catalog.getJSONArray("news").remove(0);
		// Same lastModified: the stored row is kept as it is.
		server.catalog.getJSONArray("news").getJSONObject(0).put("title", "Changed in place");

		App.pullDown(systems.findViewById(R.id.pull_refresh_scrollview));
		App.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1
				&& pager.getAdapter() != null && pager.getAdapter().getCount() == 1);

		assertEquals("Wall system II", App.text(App.row(list, 0), R.id.textview_item_type));
		assertEquals(1, App.count("product", "id = 'p1' AND name = 'Wall system II'"));
		assertEquals(0, App.count("product", "id = 'p2'"));
		assertEquals(0, App.count("news", "id = 'n1'"));
		assertEquals(1, App.count("news", "id = 'n2' AND title = 'Winter training days'"));
		// 3 products less the dropped p2 leaves 2: the updated p1 and p3 from the other category.
		assertEquals(2, App.count("product", null));
	}

	@Test
	public void syncWithAServerThatAnswersNothingKeepsTheLocalData() throws Exception {
		// With the server stopped, the pull gets no answer, but the refresh must still end, and
		// the 3 products, 2 news and 2 categories must remain.
		server.stop();
		PullToRefreshBase<?> pull = (PullToRefreshBase<?>) systems.findViewById(R.id.pull_refresh_scrollview);
		App.pullDown(pull);
		// Checked straight after the pull, before any sync result, to show that the pull started a
		// refresh.
		assertTrue(pull.isRefreshing());
		App.waitFor(() -> !pull.isRefreshing());
		App.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals(3, App.count("product", null));
		assertEquals(2, App.count("news", null));
		assertEquals(2, App.count("categories", null));
	}

	@Test
	public void productRowLooksUpDownloadsAndOpensItsPdf() throws Exception {
		// As on a new start of the app: nothing known of the document, and its file not here.
		TabSystemsActivity.mHashMapMedias.remove("m-d1");
		// The URL list is cleared as well, so no earlier download of the document counts as still
		// running.
		DownloadThread.mListDownloadUrls.clear();
		File pdf = new File(Utils.IMAGES_SAVE_PATH + "p1guide.pdf");
		pdf.delete();
		// Clears the recorded starts, so the next started intent can only come from this click.
		App.clearStarted();

		// Row 1 is the wall system, whose document m-d1 is p1guide.pdf.
		App.click(App.row(list, 1));
		App.waitFor(() -> pdf.exists() && App.peekStarted() != null);
		Intent open = App.nextStarted();
		assertEquals("com.artifex.mupdf.MuPDFActivity", open.getComponent().getClassName());
		assertEquals(pdf.getAbsolutePath(), open.getData().getPath());
		// The saved file must match, byte for byte, the data file the server sends.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/p1guide.pdf").toPath()),
				Files.readAllBytes(pdf.toPath()));
		// Building the viewer from the same intent shows the file name instead of "Cannot open",
		// which proves the intent's path names a real file.
		ViewGroup content = (ViewGroup) Robolectric.buildActivity(com.artifex.mupdf.MuPDFActivity.class, open)
				.setup().get().findViewById(android.R.id.content);
		assertEquals("p1guide.pdf", ((TextView) content.getChildAt(0)).getText().toString());
	}

	@Test
	public void aFailedDocumentDownloadIsNotTriedAgainByItself() throws Exception {
		// A server that closes every connection it takes: each download fails.
		ServerSocket closing = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		AtomicInteger connections = new AtomicInteger();
		// accept throws IOException once the socket is closed, and the empty catch lets the thread
		// end quietly.
		Thread accepting = new Thread(() -> {
			try {
				while (true) {
					closing.accept().close();
					connections.incrementAndGet();
				}
			} catch (IOException e) {
			}
		});
		// A daemon thread does not keep the JVM running if the loop never ends.
		accepting.setDaemon(true);
		accepting.start();
		String url = "http://127.0.0.1:" + closing.getLocalPort() + "/media/p1guide.pdf";
		// Sets the document's URL in advance, so the click fetches from the closing socket.
		TabSystemsActivity.mHashMapMedias.put("m-d1", url);
		new File(Utils.IMAGES_SAVE_PATH + "p1guide.pdf").delete();
		App.clearStarted();
		try {
			App.click(App.row(list, 1));
			// The URL leaving the in-progress list, after at least one connection, marks the end
			// of the attempt.
			App.waitFor(() -> connections.get() > 0 && !DownloadThread.mListDownloadUrls.contains(url));
			int tried = connections.get();
			// Idles for 2.5 s more. An unchanged count shows that no new connection was made, and
			// no viewer was started.
			App.idleFor(2500);
			assertEquals(tried, connections.get());
			assertNull(App.nextStarted());
		} finally {
			closing.close();
		}
	}

	@Test
	public void rowArrowOpensProductDetailAndReadMoreOpensNewsDetail() throws Exception {
		// The arrow on row 1 opens the detail page with product id p1 and the row's name as title.
		App.click(App.row(list, 1).findViewById(R.id.imageview_item_right));
		assertEquals(ProductDetailActivity.class, App.current(main).getClass());
		assertEquals("p1", App.current(main).getIntent().getStringExtra(ProductDetailActivity.INTENT_KEY_PRODUCT_ID));
		assertEquals("Wall system", App.title(main));

		App.click(main.findViewById(R.id.textview_back));
		// The news pager is looked up again on whichever page is current after going back.
		ViewPager news = (ViewPager) App.current(main).findViewById(R.id.viewpage_news);
		App.waitFor(() -> news.getChildCount() > 0);
		App.click(news.getChildAt(0).findViewById(R.id.textview_item_read_more));
		assertEquals(NewsDetailActivity.class, App.current(main).getClass());
		LatestNewsBean item = App.current(main).getIntent().getParcelableExtra(NewsDetailActivity.INTENT_KEY_NEWS);
		assertEquals("n2", item.getId());
		assertEquals("Winter training days", item.getTitle());
	}

	@Test
	public void newsPagerStepsThroughEveryPageEvery5sThenWrapsOnceAndStops() throws Exception {
		LinearLayout dots = (LinearLayout) systems.findViewById(R.id.linearylayout_point);
		// Records the current page before each of four 5 s steps. {0, 1, 0, 0} means one step
		// forward, one wrap back to 0, then no more movement. At each step, only the current
		// page's dot is drawn with point_choose.
		int[] shown = new int[4];
		for (int step = 0; step < 4; step++) {
			assertEquals(2, dots.getChildCount());
			for (int i = 0; i < 2; i++) {
				int dot = shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
				assertEquals(i == pager.getCurrentItem() ? R.drawable.point_choose : R.drawable.point_normal, dot);
			}
			shown[step] = pager.getCurrentItem();
			// Advances the main looper's clock by 5 s and runs every task that falls due in that
			// time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		}
		assertArrayEquals(new int[] { 0, 1, 0, 0 }, shown);
	}
}
