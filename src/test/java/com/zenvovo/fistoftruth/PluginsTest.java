/*
 * Covers the plugin-backed calls: ATS statistics tasks, channels without an analytics or share
 * plugin, QQ sharing, QQ social and group intents, VIP info and the support page. Each test plays
 * game lines, then looks for a Unity callback, a printed intent or toast, or a log line under a
 * plugin's tag. Log checks go through UnityHost.logged because that work logs from the background.
 */
package com.zenvovo.fistoftruth;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

public class PluginsTest extends ShellTest {
	/**
	 * A real image in the app's resources, so the QQ share finds a file; the path is relative to
	 * the directory the tests run from.
	 */
	private static final String IMAGE = "src/main/res/drawable/app_icon.png";

	@Test
	public void atsTasksCarryTheUserAndTheLevel() throws Exception {
		String userId = guestLogin();
		// The login task must carry the guest's user id as identity before the level task is
		// checked.
		assertTrue(UnityHost.logged("FunLogStatsUtils", "userlogin").contains("\"identity\":\"" + userId + "\""));
		play("PVELevel\t3");
		String task = UnityHost.logged("FunLogStatsUtils", "\"method\":\"levelup\"");
		assertTrue(task.contains("\"level\":\"3\"") && task.contains("\"identity\":\"" + userId + "\""));
	}

	@Test
	public void eventsOfChannelsWithoutAPluginAreDropped() throws Exception {
		play("LoginAnaly", "Newbiespack", "Advancedpack", "Complete_tutorial", "OpenPayFace\tsword",
				"PaySuccess\ttrue\t6\tgems\tp1\tCNY\tcp-1");
		UnityHost.logged("ZenvovoSDKAnalytics", "no analytics plugin for appsflyer");
		UnityHost.logged("ZenvovoSDKAnalytics", "no analytics plugin for facebook");
		host.saw("toast doPaySuccess");
	}

	@Test
	public void qqSharesCheckWhatTheyShare() throws Exception {
		play("ShareToQQ\tFist\tCome and play\t" + IMAGE + "\thttp://localhost/game");
		host.saw("CallFunctionCallback_QQShareCallback_Success_");
		play("ShareToQQ\tFist\tCome and play\tno/such.png\thttp://localhost/game");
		host.saw("CallFunctionCallback_QQShareCallback_Fail_image file not found");
		// Clearing seen makes the next saw find the Qzone answer, not the earlier QQ success line.
		host.seen.clear();
		play("ShareToQzone\tFist\tCome and play\t" + IMAGE + "\thttp://localhost/game");
		host.saw("CallFunctionCallback_QQShareCallback_Success_");
		// The player backs out of QQ: the share's result comes back without data.
		host.activity.onActivityResult(10103, Activity.RESULT_CANCELED, null);
		// settle runs the main looper so that the Cancel callback is printed before the check.
		host.settle();
		host.saw("CallbackByCallFunction CallFunctionCallback_QQShareCallback_Cancel_");
	}

	@Test
	public void aChannelWithoutSharePluginFails() throws Exception {
		play("share\tfacebook\tphoto\t" + IMAGE);
		host.saw("toast ShareonFailed");
	}

	@Test
	public void qqSocialCallsAskTheQQAppWithTheGamesValues() throws Exception {
		// These calls start Intents that no activity of the app resolves, so UnityHost prints them
		// with their action and data.
		play("QQGroup\t12", "GoPurchaseQQVip\tp1", "AddQQFriend\tmark\tname\thi");
		host.saw("intent android.intent.action.VIEW qq://tribe?bid=12");
		host.saw("?code=svip&month=1&aid=p1");
		host.saw("qq://game/makeFriend add_msg=name请求添加你为好友 fopen_id=mark friend_label=hi");
	}

	@Test
	public void vipInfoAfterQQLogin() throws Exception {
		play("ReqLogin", "click QQ登录", "GetQQVipInfo");
		assertTrue(json("CallFunctionCallback_GetQQVipInfoCallback_Success_").getString("openid").length() > 0);
	}

	@Test
	public void groupFunctionsReachTheQQPluginThroughCallFunction() throws Exception {
		// These methods get no arguments from the game, so the values seen in the Intents and logs
		// below come from the activity and the plugin.
		play(".gameBindGroup", ".checkBindGroup", ".gameJoinGroup", ".qqVip", ".unBindGroup");
		host.saw("qq://game/bindGroup app_key=placeholder-qq-key role_id=游戏角色ID union_name=公会名称");
		UnityHost.logged("ZenvovoSDKShare", "checkBindGroup onComplete : {\"retCode\":0,\"retMsg\":\"公会名称\"}");
		host.saw("qq://game/joinGroup guild_id=公会ID");
		host.saw("?code=vip&month=vip&aid=业务渠道");
		UnityHost.logged("ZenvovoSDKShare", "unbindGroup onComplete : {\"retCode\":0,\"retMsg\":\"unbound\"}");
	}

	@Test
	public void helpShiftOpensTheSupportPage() throws Exception {
		play("showHelpShift");
		host.saw("intent android.intent.action.VIEW http://localhost:18080/support");
	}
}
