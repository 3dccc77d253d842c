/*
 * Calls ArticleAdapter against the running TradingServers. It lists notices with no parameters,
 * asks for the second notice's detail by its ID, and checks that the titles match and a CONTENT
 * field is present. It then checks that asking with version 1.0.0 returns one DATAS row.
 */
package com.quarilia.mit_atrade.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quarilia.mit_atrade.TestSupport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArticleAdapterTest {

	@Test
	public void noticeListDetailAndVersionMessage() throws Exception {
		TestSupport.servers();
		ArticleAdapter adapter = new ArticleAdapter();
		List<Map<String, Object>> notices = (List<Map<String, Object>>) adapter.queryArticle4110(null).get("DATAS");
		Map<String, String> detail = new HashMap<String, String>();
		// Index 1 needs the notice list to hold at least two entries.
		detail.put("ID", (String) notices.get(1).get("ID"));
		Map<String, Object> notice = ((List<Map<String, Object>>) adapter.queryArticle4111(detail).get("DATAS")).get(0);
		assertEquals(notices.get(1).get("TITLE"), notice.get("TITLE"));
		assertTrue(notice.containsKey("CONTENT"));

		Map<String, String> version = new HashMap<String, String>();
		version.put("VERSION", "1.0.0");
		assertEquals(1, ((List<?>) adapter.queryArticle4105(version).get("DATAS")).size());
	}
}
