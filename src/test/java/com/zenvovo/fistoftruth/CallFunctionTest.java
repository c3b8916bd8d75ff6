/*
 * Each test feeds the shell tab-separated requests through play and checks the messages the host
 * saw, written as callback, function, result and payload joined by underscores. They cover custom
 * functions answered at once after a guest login, a function this build does not serve, and a
 * guest binding QQ and then unbinding it.
 */
package com.zenvovo.fistoftruth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravalix.zenvovo.sdk.accout.AccountMode;
import com.dravalix.zenvovo.sdk.accout.AuthType;
import com.dravalix.zenvovo.sdk.accout.UnBindAccountCallback;
import com.dravalix.zenvovo.sdk.accout.ZenvovoBindAccout;

import org.junit.Test;

public class CallFunctionTest extends ShellTest {

	@Test
	public void customFunctionsAnswerAtOnce() throws Exception {
		guestLogin();
		play("ReqCallFunction\tloginAuth", "ReqCallFunction\tfunGetMac", "ReqCallFunction\tfunGetQQLogin",
				"ReqCallFunction\tfunBindThirdAccoutStatus", "ReqCallFunction\tfunGetImei");
		// A guest login answers loginAuth with guest "true" and adult "false".
		host.saw("CallFunctionCallback_loginAuth_Success_{\"guest\":\"true\",\"adult\":\"false\"}");
		host.saw("CallFunctionCallback_funGetMac_Success_02:00:00:00:00:00");
		host.saw("CallFunctionCallback_funGetQQLogin_Success_false");
		host.saw("CallFunctionCallback_funBindThirdAccoutStatus_Success_false");
		// Each expected message is the whole text, so an empty payload must stay empty.
		host.saw("CallFunctionCallback_funGetImei_Success_");
	}

	@Test
	public void aFunctionThisBuildLacksFails() throws Exception {
		play("GetProductPrice");
		// The request is reported under queryInventoryAsync, with Fail and an empty payload.
		host.saw("CallFunctionCallback_queryInventoryAsync_Fail_");
	}

	@Test
	public void aGuestBindsQQAndUnbindsIt() throws Exception {
		guestLogin();
		// As a login answer that holds no bound accounts leaves it
		AccountMode.getInstance().setBind("");
		play("ReqCallFunction\tfunOpenThirdBindAccout\tqq");
		// The bind answer's data.userid starts with "qq:".
		assertTrue(json("CallFunctionCallback_funOpenThirdBindAccout_Success_").getJSONObject("data").getString("userid")
				.startsWith("qq:"));
		assertTrue(AccountMode.getInstance().getBind().contains("\"qq\""));
		play("ReqCallFunction\tfunBindThirdAccoutStatus");
		host.saw("CallFunctionCallback_funBindThirdAccoutStatus_Success_true");

		// A one-element array, so the anonymous callback can record which outcome ran.
		final String[] outcome = { null };
		ZenvovoBindAccout.getInstance().unbindAccount(host.activity, AuthType.qq, null, new UnBindAccountCallback() {
			@Override
			public void onUnBindSuccess(String msg) {
				outcome[0] = "unbound";
			}

			@Override
			public void onUnBindFailure(String message) {
				outcome[0] = message;
			}
		});
		host.settle();
		// Stays null, and so fails, if neither callback has run once settle returns.
		assertEquals("unbound", outcome[0]);
		// Unbinding leaves an empty JSON object, not the empty text set before binding.
		assertEquals("{}", AccountMode.getInstance().getBind());
	}
}
