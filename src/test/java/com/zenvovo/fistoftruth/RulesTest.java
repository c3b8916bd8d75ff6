/*
 * Checks three helpers without starting the game activity: the reflective filling of
 * ZenvovoPayParams setters from JSON, JsonObjectCoder's decoding with a fallback, and the ATS
 * retry handler's choice of which failed requests to retry. Robolectric supplies the Android
 * classes such as Bundle.
 */
package com.zenvovo.fistoftruth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dravalix.zenvovo.sdk.util.JsonObjectCoder;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.plugin.analytics.ats.ZenvovoHttpRequestRetryHandler;
import com.zzw.packunitydemo.ZenvovoSDKUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.protocol.BasicHttpContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void gameJsonIsSetByTypeAndBadOrUnknownKeysAreSkipped() {
		ZenvovoPayParams params = new ZenvovoPayParams();
		// mCount "many" is not a number and mNoSetter has no setter; both are skipped, the later
		// mOrderId is still set, and the number 7 reaches the float price.
		ZenvovoSDKUtils.ParseJsonAndRunMethod(params,
				"{\"mCount\":\"many\",\"mPrice\":7,\"mNoSetter\":\"x\",\"mOrderId\":\"o1\"}");
		Bundle bundle = params.getmBundle();
		assertEquals("o1", bundle.getString("ORDER_STRING"));
		assertEquals(7f, bundle.getFloat("MONEY"), 0);
		// The count reads 0 because the bad value was not applied.
		assertEquals(0, bundle.getInt("PAY_ITEM_NUM"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void jsonDecodesToMapsAndListsElseTheFallback() {
		Map<String, Object> map = (Map<String, Object>) JsonObjectCoder.decode("{\"a\":[1,{\"b\":null}]}", null);
		List<Object> list = (List<Object>) map.get("a");
		assertEquals(1, list.get(0));
		assertTrue(((Map<String, Object>) list.get(1)).containsKey("b"));
		assertNull(((Map<String, Object>) list.get(1)).get("b"));
		// Text that is not JSON, and a bare JSON string that is neither an object nor an array,
		// both yield the fallback argument.
		assertEquals("fallback", JsonObjectCoder.decode("<html>", "fallback"));
		assertEquals("fallback", JsonObjectCoder.decode("\"text\"", "fallback"));
	}

	@Test
	public void atsRetriesOnlyRequestsWithoutBodyOnPassingFailures() {
		ZenvovoHttpRequestRetryHandler handler = new ZenvovoHttpRequestRetryHandler();
		BasicHttpContext get = new BasicHttpContext();
		get.setAttribute("http.request", new HttpGet("http://localhost/"));
		BasicHttpContext post = new BasicHttpContext();
		post.setAttribute("http.request", new HttpPost("http://localhost/"));
		// Only a plain IOException on a GET at count 1 is retried; count 5, a ConnectException and
		// a POST, which carries a body, are all refused.
		assertTrue(handler.retryRequest(new IOException(), 1, get));
		assertFalse(handler.retryRequest(new IOException(), 5, get));
		assertFalse(handler.retryRequest(new ConnectException(), 1, get));
		assertFalse(handler.retryRequest(new IOException(), 1, post));
	}
}
