/*
 * Plain JUnit tests with no Robolectric runner, covering static helpers. They check the pattern
 * checks in StringUtils, which error text JsonBean picks from a parsed map, that the
 * JsonParseToString helpers leave the map they are given unchanged, and that SaveSortContent keeps
 * a value at the index it was set for.
 */
package com.dream.gib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dream.gib.dataparse.JsonBean;
import com.dream.gib.dataparse.JsonParseToString;
import com.dream.gib.dataparse.SaveSortContent;
import com.dream.gib.utils.StringUtils;

import java.util.HashMap;

import org.junit.Test;

public class RulesTest {

	@Test
	public void stringChecksAcceptOnlyTheirPattern() {
		assertTrue(StringUtils.verifyEmail("ann.lee@mail.example"));
		assertFalse(StringUtils.verifyEmail("ann.lee@"));
		assertFalse(StringUtils.verifyEmail(null));
		assertTrue(StringUtils.verifyTopicTitle("New boards 2026_a-b"));
		assertFalse(StringUtils.verifyTopicTitle("boards!"));
		assertTrue(StringUtils.verifyLabel("tag_1-a"));
		assertFalse(StringUtils.verifyLabel("two words"));
		assertTrue(StringUtils.verifyUserName("ann_lee"));
		assertFalse(StringUtils.verifyUserName("ann@lee"));
	}

	/**
	 * Builds a map from alternating keys and values; an odd count throws
	 * ArrayIndexOutOfBoundsException at i + 1, and no arguments give an empty map.
	 */
	private static HashMap<String, String> map(String... keysAndValues) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	@Test
	public void backErrorStringPrefersMyerrorThenError() {
		// The order of preference is "myerror", then "error". An empty "error" gives null, while a
		// map with neither key, or a null map, gives the fixed text "the data is wrong".
		assertEquals("x", JsonBean.backErrorString(map("myerror", "x", "error", "y")));
		assertEquals("y", JsonBean.backErrorString(map("error", "y")));
		assertNull(JsonBean.backErrorString(map("error", "")));
		assertEquals("the data is wrong", JsonBean.backErrorString(map()));
		assertEquals("the data is wrong", JsonBean.backErrorString(null));
	}

	@Test
	public void mapHelpersLeaveTheCallersMapAsItWas() {
		HashMap<String, String> error = map("code", "404");
		// A single entry is rendered as key=value, and an empty map gives "".
		assertEquals("code=404", JsonParseToString.getError(error));
		JsonParseToString.showJSONObjectHashMap(error);
		// Compares the map against a fresh copy of its original entries, so any key added or
		// removed by showJSONObjectHashMap would fail here.
		assertEquals(map("code", "404"), error);
		assertEquals("", JsonParseToString.getError(map()));
		JsonParseToString.showJSONObjectHashMap(map());
	}

	@Test
	public void namedValuesAreKeptInTheSharedListAtTheirPosition() {
		SaveSortContent content = SaveSortContent.getSaveSortContent();
		content.setNameValueStr(0, "name", "Boards");
		content.setNameValueStr(1, "name", "Systems");
		assertEquals(map("name", "Systems"), content.getList().get(1));
		assertEquals(map("name", "Boards"), content.getList().get(0));
	}
}
