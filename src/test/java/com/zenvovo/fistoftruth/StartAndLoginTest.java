/*
 * Covers start-up and the account flow: init at activity start, init failures, guest and QQ login
 * through the login dialog's buttons, switching account from the float icon, logout and exit.
 * Login is driven by clicking the dialog's labelled buttons, and results are read from the
 * callback lines Unity receives.
 */
package com.zenvovo.fistoftruth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravalix.zenvovo.sdk.apiinterface.InitCallBack;
import com.dravalix.zenvovo.sdk.apiinterface.ZenvoVoPlatformSdkApi;

import org.junit.Test;

public class StartAndLoginTest extends ShellTest {

	@Test
	public void startInitsAndSendsTheDeviceActiveTask() throws Exception {
		host.saw("UnitySendMessage DaemonSystem.Callback InitCallback_Success_{\"Init\":\"onInitSuccess\"}");
		UnityHost.logged("FunLogStatsUtils", "\"method\":\"haowancps\"");
	}

	@Test
	public void initWithoutAppKeyFails() {
		final String[] outcome = { null };
		// An empty app key must make init fail, and the callback must already have run when init
		// returns, since the outcome is read without settling.
		ZenvoVoPlatformSdkApi.getInstance().init(host.activity, "100001", "", "1000000001", new InitCallBack() {
			@Override
			public void initSuccess() {
				outcome[0] = "success";
			}

			@Override
			public void initFail(String status, String reason) {
				outcome[0] = "fail";
			}
		});
		assertEquals("fail", outcome[0]);
	}

	@Test
	public void guestLoginShowsTheFloatIconWhichSwitchesAccount() throws Exception {
		String userId = guestLogin();
		host.saw("CallFunctionCallback_GetIsOpenQQVipCallback_Success_true");
		host.saw("CallFunctionCallback_GetIsQQLoginCallback_Success_false");
		// The leading space keeps the match off lines such as GetIsQQLoginCallback_Success_, which
		// also contain LoginCallback_Success_.
		assertTrue(json(" LoginCallback_Success_").getString("token").length() > 0);
		host.saw("float icon shown");
		// The float icon reopens the login dialog; choosing guest again must return the same
		// UserID under SwitchAccountCallback.
		play("click float", "click 游客登录");
		assertEquals(userId, json("SwitchAccountCallback_Success_").getString("UserID"));
	}

	@Test
	public void dismissingTheLoginDialogCancels() throws Exception {
		play("ReqLogin", "click 取消");
		host.saw("LoginCallback_Cancel_{\"Login\":\"onLoginCancel\"}");
	}

	@Test
	public void qqLoginKeepsItsUserIdAcrossLogins() throws Exception {
		play("ReqLogin", "click QQ登录");
		host.saw("CallFunctionCallback_GetIsQQLoginCallback_Success_true");
		String userId = json(" LoginCallback_Success_").getString("UserID");
		play("ReqLogout");
		// Clearing seen drops the first login's lines, so json reads the second login's answer.
		host.seen.clear();
		play("ReqLogin", "click QQ登录");
		assertEquals(userId, json(" LoginCallback_Success_").getString("UserID"));
	}

	@Test
	public void logoutHidesTheFloatIcon() throws Exception {
		guestLogin();
		play("ReqLogout");
		host.saw("LogoutCallback_Success_{\"Logout\":\"onLogout\"}");
		host.saw("float icon hidden");
	}

	@Test
	public void aWrongAppKeySignIsRefused() throws Exception {
		// After init is run again with a wrong app key, the later guest login must fail.
		ZenvoVoPlatformSdkApi.getInstance().init(host.activity, "100001", "wrong-key", "1000000001", new InitCallBack() {
			@Override
			public void initSuccess() {
			}

			@Override
			public void initFail(String status, String reason) {
			}
		});
		play("ReqLogin", "click 游客登录");
		host.saw("LoginCallback_Fail_{\"Login\":\"onLoginFailed\"}");
	}

	@Test
	public void exitEndsTheGame() throws Exception {
		play("ReqExit");
		host.saw("ExitCallback_Success_{\"Exit\":\"onGameExit\"}");
		host.saw("activity finished");
	}
}
