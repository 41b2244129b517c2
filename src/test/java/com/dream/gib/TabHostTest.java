package com.dream.gib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabHostTest {

	@Before
	public void setUp() throws Exception {
		App.install();
		App.server();
	}

	@Test
	public void mainShowsSystemsTabAndEachTabButtonShowsItsPage() throws Exception {
		MainActivity main = App.startMainSynced();
		TextView title = (TextView) main.findViewById(R.id.textview_title);
		assertEquals("PLASTERBOARD SYSTEMS", title.getText().toString());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.textview_back).getVisibility());
		assertEquals(TabSystemsActivity.class, App.current(main).getClass());

		int[] buttons = { R.id.imageview_tab_product, R.id.imageview_tab_order, R.id.imageview_tab_website,
				R.id.imageview_tab_contact, R.id.imageview_tab_system };
		Class<?>[] pages = { TabProductsActivity.class, TabNewsActivity.class, TabWebsiteActivity.class,
				TabContanctsActivity.class, TabSystemsActivity.class };
		String[] titles = { "PRODUCTS", "NEWS", "OFFICIAL WEBSITE", "CONTACT", "PLASTERBOARD SYSTEMS" };
		for (int i = 0; i < buttons.length; i++) {
			App.click(main.findViewById(buttons[i]));
			assertEquals(pages[i], App.current(main).getClass());
			assertEquals(titles[i], title.getText().toString());
			assertEquals(App.current(main).getWindow().getDecorView(),
					((android.view.ViewGroup) main.findViewById(R.id.linearlayout_contain)).getChildAt(0));
			if (pages[i] == TabWebsiteActivity.class) {
				WebView webView = (WebView) App.current(main).findViewById(R.id.webview);
				assertEquals("http://www.company.example/", shadowOf(webView).getLastLoadedUrl());
			}
		}
	}
}
