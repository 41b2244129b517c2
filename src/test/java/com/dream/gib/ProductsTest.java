/*
 * Walks the Products tab against the stub catalog server after the first sync: category order and
 * icons, recycled category and product rows, a product detail refreshed from the server, a
 * document row that downloads and opens a PDF, and the guide request form. Tests reach into the
 * bundled database, the server's catalog JSON and the app's static media map and download list to
 * force each path, for example deleting a cached file so the app must fetch it again. setUp does
 * not clear started intents, so tests that check them call App.clearStarted first.
 */
package com.dream.gib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import catalog.CatalogServer;

import com.dream.gib.utils.DownloadThread;
import com.dream.gib.utils.Utils;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

	private CatalogServer server;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		App.install();
		server = App.server();
		main = App.startMainSynced();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void productsTabListsCategoriesByNumericOrderIndexAndOpensTheirProducts() throws Exception {
		// orderIndex is set as text: numeric order puts c2 (9) before c1 (10), while text order
		// would put "10" first, so seeing Boards in row 0 shows the sort is numeric and that
		// Boards is c2.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(App.DB, null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("UPDATE categories SET orderIndex = ? WHERE id = ?", new Object[] { "10", "c1" });
		db.execSQL("UPDATE categories SET orderIndex = ? WHERE id = ?", new Object[] { "9", "c2" });
		db.close();

		App.click(main.findViewById(R.id.imageview_tab_product));
		ListView categories = (ListView) App.current(main).findViewById(R.id.listview_products);
		App.waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 2);
		assertEquals("Boards", App.text(App.row(categories, 0), R.id.textview_item_type));
		ImageView icon = (ImageView) App.row(categories, 1).findViewById(R.id.imageview_item_picture);
		// Reads the name through the icon's root view, so icon and name must come from the same
		// row.
		assertEquals("Systems", App.text(icon.getRootView(), R.id.textview_item_type));
		assertTrue(icon.getDrawable() != null);

		App.click(App.row(categories, 1));
		assertEquals(ProductTypeActivity.class, App.current(main).getClass());
		assertEquals("Systems", App.title(main));
		ListView products = (ListView) App.current(main).findViewById(R.id.listview_products);
		App.waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() == 2);
		assertEquals("Wall system", App.text(App.row(products, 1), R.id.textview_item_type));
		assertEquals("Lightweight partition wall", App.text(App.row(products, 1), R.id.textview_item_sub_title));

		App.click(App.row(products, 1));
		assertEquals(ProductDetailActivity.class, App.current(main).getClass());
		assertEquals("Wall system", App.title(main));
	}

	@Test
	public void recycledRowsShowAndOpenOnlyTheirOwnCategoryOrProduct() throws Exception {
		App.click(main.findViewById(R.id.imageview_tab_product));
		ListView categories = (ListView) App.current(main).findViewById(R.id.listview_products);
		App.waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 2);
		// Finds the position of Systems without assuming the category order, since this test
		// leaves orderIndex as shipped.
		int systems = "Systems".equals(App.text(App.row(categories, 0), R.id.textview_item_type)) ? 0 : 1;
		View row = App.recycleRow(categories, systems, "systems.png", 1 - systems, "m-c2");
		// The late picture load for Systems must not show in the row now bound to Boards, and the
		// click must open Boards.
		assertNull(App.picture(row));
		App.click(row);
		assertEquals(ProductTypeActivity.class, App.current(main).getClass());
		assertEquals("Boards", App.title(main));

		App.click(main.findViewById(R.id.textview_back));
		App.click(App.named((ListView) App.current(main).findViewById(R.id.listview_products), "Systems"));
		ListView products = (ListView) App.current(main).findViewById(R.id.listview_products);
		App.waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() == 2);
		// Rows by name: Ceiling system, then Wall system.
		row = App.recycleRow(products, 0, "ceiling.png", 1, "m-p1");
		// As above with products: the row rebound from Ceiling system to Wall system shows no
		// stale picture and opens Wall system.
		assertNull(App.picture(row));
		App.click(row);
		assertEquals(ProductDetailActivity.class, App.current(main).getClass());
		assertEquals("Wall system", App.title(main));
	}

	@Test
	public void detailWithoutCachedDocumentFetchesTheProductAndUpdatesItsRow() throws Exception {
		// Changes the server's copy of the first product in the second category; the test then
		// expects the new value for p3, Standard board, in both the product table and the open
		// detail page.
		JSONObject board = server.catalog.getJSONArray("categories").getJSONObject(1).getJSONArray("products")
				.getJSONObject(0);
		board.put("briefIntroduction", "15 mm plasterboard");
		Activity detail = App.openProduct(main, "Boards", "Standard board");
		assertEquals("Standard board", App.title(main));
		// Both the stored row and the shown text are polled, since the fetch finishes some time
		// after the page opens.
		App.waitFor(() -> App.count("product", "id = 'p3' AND briefIntroduction = '15 mm plasterboard'") == 1);
		App.waitFor(() -> "15 mm plasterboard".equals(App.text(detail.getWindow().getDecorView(), R.id.textview_brifintroduction)));
		WebView description = (WebView) detail.findViewById(R.id.webview_description);
		assertEquals(ProductDetailActivity.CSS + "<p>For walls and ceilings in dry rooms.</p>",
				shadowOf(description).getLastLoadDataWithBaseURL().data);
		ImageView picture = (ImageView) detail.findViewById(R.id.imageview_picture);
		App.waitFor(() -> picture.getDrawable() != null);
	}

	@Test
	public void documentRowLooksUpDownloadsAndOpensThePdfOrSaysTheDownloadFailed() throws Exception {
		Activity detail = App.openProduct(main, "Systems", "Wall system");
		// Dropping the media entry, the download list and the cached PDF forces the click through
		// lookup, download and open.
		TabSystemsActivity.mHashMapMedias.remove("m-d1");
		DownloadThread.mListDownloadUrls.clear();
		File pdf = new File(Utils.IMAGES_SAVE_PATH + "p1guide.pdf");
		pdf.delete();
		App.clearStarted();
		App.click(detail.findViewById(R.id.linearlayout_voc));
		App.waitFor(() -> App.peekStarted() != null);
		Intent open = App.nextStarted();
		// The PDF opens in a separate viewer activity, given the saved file's path as its data.
		assertEquals("com.artifex.mupdf.MuPDFActivity", open.getComponent().getClassName());
		assertEquals(pdf.getAbsolutePath(), open.getData().getPath());
		assertTrue(pdf.length() > 0);

		App.click(main.findViewById(R.id.textview_back));
		App.click(App.named((ListView) App.current(main).findViewById(R.id.listview_products), "Ceiling system"));
		detail = App.current(main);
		assertEquals("Ceiling system", App.title(main));
		new File(Utils.IMAGES_SAVE_PATH + "p2guide.pdf").delete();
		DownloadThread.mListDownloadUrls.clear();
		// With the server stopped and the second guide not cached, the click must end in the
		// failure toast and start nothing.
		server.stop();
		App.click(detail.findViewById(R.id.linearlayout_voc));
		App.waitFor(() -> "Download fail, please try again".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, App.nextStarted());
	}

	/**
	 * Types values into the seven address fields in the order of ids; callers pass all seven.
	 */
	private void fill(Activity form, String... values) {
		int[] ids = { R.id.edittext_name, R.id.edittext_email, R.id.edittext_street1, R.id.edittext_street2,
				R.id.edittext_city, R.id.edittext_post_code, R.id.edittext_country };
		for (int i = 0; i < ids.length; i++) {
			((EditText) form.findViewById(ids[i])).setText(values[i]);
		}
	}

	@Test
	public void guideRequestNeedsTheAddressAndSendsItToTheServer() throws Exception {
		App.openProduct(main, "Systems", "Wall system");
		App.click(App.current(main).findViewById(R.id.textview_request_guide));
		Activity form = App.current(main);
		assertEquals(RequestGuideActivity.class, form.getClass());
		assertEquals("Request Guide", App.title(main));
		assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.textview_back).getVisibility());

		String[] full = { "Ann Lee", "ann@mail.example", "1 High St", "Flat 2", "Leeds", "LS1 1AA", "UK" };
		// Blanks each listed field in turn with a single space, so whitespace counts as empty;
		// email (1) and country (6) are not in this list.
		for (int required : new int[] { 0, 2, 3, 4, 5 }) {
			String[] values = full.clone();
			values[required] = " ";
			fill(form, values);
			ShadowToast.reset();
			App.click(form.findViewById(R.id.textview_send));
			assertEquals("please fill all information", ShadowToast.getTextOfLatestToast());
		}
		// Gives any send that slipped through time to reach the server before the count is
		// checked.
		Thread.sleep(200);
		assertEquals(0, server.requests.size());

		fill(form, full);
		App.click(form.findViewById(R.id.textview_send));
		App.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && shadowOf(
				(AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Thank you"));
		// The request carries the product's guide media id along with the address fields.
		assertEquals(1, server.requests.size());
		JSONObject sent = server.requests.get(0);
		assertEquals("m-d1", sent.getString("mediaId"));
		assertEquals("ann@mail.example", sent.getString("email"));
		assertEquals("UK", sent.getString("country"));
		assertEquals("LS1 1AA", sent.getString("postCode"));

		// With the media id gone from the server's catalog, the send fails with a toast and the
		// server records no second request.
		server.catalog.getJSONObject("media").remove("m-d1");
		ShadowToast.reset();
		App.click(form.findViewById(R.id.textview_send));
		App.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Request Guide Fail, please try agagin", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.requests.size());

		// Cancel closes the form and returns to the product page under it.
		App.click(form.findViewById(R.id.textview_cancel));
		assertEquals(ProductDetailActivity.class, App.current(main).getClass());
		assertEquals("Wall system", App.title(main));
	}
}
