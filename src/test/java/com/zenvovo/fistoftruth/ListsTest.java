/*
 * Exercises the server-list, notice, pay-list and settings calls of UnityPlayerActivity through
 * the ShellTest harness. Each test plays game lines, then searches the printed lines in host.seen
 * or the Robolectric log for an expected substring. The retry test forces an unreachable address
 * into the SDK proxy by reflection, so the list requests fail with a connection error.
 */
package com.zenvovo.fistoftruth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenvovo.platform.android.ZenvovoGameSdkProxy;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ListsTest extends ShellTest {
	private static final String SERVER_LIST = "CallFunctionCallback_GetServerListCallback_";

	@Test
	public void theServerListIsReshapedForTheGame() throws Exception {
		play("GetServerList");
		String line = host.saw(SERVER_LIST + "Success_");
		// The callback line is a fixed prefix followed by a JSON array, so parsing starts at the
		// first '['; the prefix itself holds none.
		JSONArray list = new JSONArray(line.substring(line.indexOf('[')));
		assertEquals("1", list.getJSONObject(0).getString("serverId"));
		assertEquals("S1", list.getJSONObject(0).getString("serverName"));
		assertEquals("localhost", list.getJSONObject(0).getString("ip"));
	}

	@Test
	public void withTheServerDownTheListIsAskedThreeTimesMoreThenTheFailureGoesToTheGame() throws Exception {
		// The private domain field is overwritten on the shared instance from getInstance,
		// pointing requests at port 1 on localhost, where nothing answers.
		Field domain = ZenvovoGameSdkProxy.class.getDeclaredField("domain");
		domain.setAccessible(true);
		domain.set(ZenvovoGameSdkProxy.getInstance(), "http://localhost:1");
		play("GetServerList");
		int failures = 0;
		for (String line : host.seen) {
			failures += line.contains(SERVER_LIST + "Fail_") ? 1 : 0;
		}
		// Despite the retries, the game must get exactly one Fail callback.
		assertEquals(1, failures);
		assertTrue(host.saw(SERVER_LIST + "Fail_").contains("ConnectException"));
		int requests = 0;
		// The test counts this marker as one request attempt, so four means the first try plus
		// three retries.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayerActivity.class.getName())) {
			requests += item.msg.equals("-------GetServerList--getInstance") ? 1 : 0;
		}
		assertEquals(4, requests);
	}

	@Test
	public void listsAndSettingsAnswerFromTheServerAndTheConfig() throws Exception {
		// Lines starting with '.' call the activity's public method of that name; the
		// tab-separated parts are its arguments, converted to int where the parameter is int.
		play(".RequestNoticeList\tkey\t100001", "ReqPayList", "ReqEveData", ".GetClientID", ".GetExitUI");
		assertTrue(json("NoticeListCallback_Success_").getJSONObject("data").toString().contains("Welcome"));
		assertEquals("p1", json("PayListCallback_Success_").getJSONObject("data").getJSONArray("list")
				.getJSONObject(0).getString("productId"));
		host.saw("EveDataCallback_Success_release");
		host.saw("ClientIDCallback_Success_client-0001");
		// GetExitUI returns a value, which UnityHost prints as "returned" followed by the value.
		host.saw("returned 0");
	}

	@Test
	public void theRoleLevelReachesThePlatform() throws Exception {
		String userId = guestLogin();
		play(".SetDatas\tDATA_ROLE_LEVELUP\t{\"role_level\":\"12\"}");
		String answer = UnityHost.logged("ZenvoVoPlatformSdkApi", "\"level\":\"12\"");
		assertTrue(answer.contains("\"fid\":\"" + userId + "\""));
	}

	@Test
	public void logMarkRecordsReachThePlatform() throws Exception {
		// An unknown mark name still yields a record string, with the given text placed in
		// errorInfo; LogMark then logs the same layout under the proxy's tag.
		assertEquals("500~@190~@cn~@android_qq~@1.4~@null~@null~@null~@{errorCode:1,errorInfo:x}",
				host.activity.GetLogMarkString("NoSuchMark", "x"));
		play(".LogMark\tEnterGameSuccess\tboom");
		UnityHost.logged("ZenvovoGameSdkProxy", "440~@190~@cn~@android_qq~@1.4~@null~@null~@null~@{errorCode:1,errorInfo:boom}");
	}
}
