package com.zenvovo.fistoftruth;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each test starts the game activity as Android would and plays the game's lines through UnityHost.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShellTest {
	protected final UnityHost host = new UnityHost();

	@Before
	public void start() throws Exception {
		host.start();
	}

	@After
	public void stop() {
		host.stop();
	}

	protected void play(String... lines) throws Exception {
		for (String line : lines) {
			host.play(line);
		}
	}

	/** The JSON that Unity got after prefix, as in "LoginCallback_Success_{...}". */
	protected JSONObject json(String prefix) throws Exception {
		String line = host.saw(prefix);
		return new JSONObject(line.substring(line.indexOf(prefix) + prefix.length()));
	}

	protected String guestLogin() throws Exception {
		play("ReqLogin", "click 游客登录");
		return json(" LoginCallback_Success_").getString("UserID");
	}
}
