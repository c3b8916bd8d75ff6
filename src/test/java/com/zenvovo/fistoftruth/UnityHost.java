/*
 * Stands in for the Unity engine: it starts UnityPlayerActivity under Robolectric, feeds it text
 * lines and turns what the app shows into printed lines collected in seen. start must run first;
 * it brings up the platform server if needed, captures System.out and builds the activity. play
 * dispatches each line, then settle runs the main looper until the app goes quiet, with report
 * printing new intents, toasts, dialogs, notifications and float-icon or finish changes. saw and
 * logged let tests search the printed lines and the Robolectric log.
 */
package com.zenvovo.fistoftruth;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenvovo.platform.android.ZenvovoGameSdkProxy;
import com.zenvovo.platform.android.game.proxy.ZenvovoSessionManagerImpl;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Does the Unity engine's part: starts UnityPlayerActivity as Android would, plays lines as the
 * game's scripts do and prints what the game and the player see. Run it with
 * -Dtest=UnityHost -Dlines=FILE; the tests use it too. Lines: "Name\targ..." calls ClientToSDK,
 * ".Name\targ..." calls the activity's public method Name, "click LABEL" presses a dialog's
 * button ("click float": the float icon), "alarms" fires the alarms that are due.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
	/** Every line printed: Unity's messages and what the player sees. */
	public final List<String> seen = new ArrayList<String>();
	public UnityPlayerActivity activity;
	private ActivityController<UnityPlayerActivity> controller;
	private PrintStream out;
	/**
	 * These count the toasts, dialogs and notifications already printed, so each report pass
	 * prints only new ones.
	 */
	private int toasts, dialogs, notifications;
	private boolean floatShown, finished;
	/**
	 * The field is static so that one server process serves every test in the JVM.
	 */
	private static Process server;

	@Test
	public void run() throws Exception {
		start();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("lines")), UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				play(line);
			}
		}
	}

	public void start() throws Exception {
		serverUp();
		out = System.out;
		// Each println(String) from the harness or the app is kept in seen as well as printed;
		// other print overloads are not recorded.
		System.setOut(new PrintStream(out, true, "UTF-8") {
			@Override
			public void println(String line) {
				seen.add(line);
				super.println(line);
			}
		});
		// setup takes the activity through creation to a resumed, visible state, as a launch
		// would.
		controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		activity = controller.get();
		// settle lets the start-up work, such as the init answer, finish before the first line is
		// played.
		settle();
	}

	public void stop() {
		// The proxy is a singleton that outlives the activity, so logout is issued before the
		// activity is destroyed.
		ZenvovoGameSdkProxy.getInstance().Logout(activity);
		controller.pause().stop().destroy();
		// Restoring the original stream stops later tests from recording into this host's seen.
		System.setOut(out);
	}

	public void play(String line) throws Exception {
		System.out.println("> " + line);
		// The -1 limit keeps trailing empty fields, so "Name\t" passes one empty argument.
		String[] parts = line.split("\t", -1);
		// The array is typed Object[] so that int arguments can later be replaced with Integers.
		Object[] args = Arrays.copyOfRange(parts, 1, parts.length, Object[].class);
		if (line.startsWith("click ")) {
			click(line.substring(6));
		} else if (line.equals("alarms")) {
			ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
			for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
				if (alarm.getTriggerAtMs() <= System.currentTimeMillis()) {
					alarms.fireAlarm(alarm);
				}
			}
		} else if (line.startsWith(".")) {
			// The loop does not stop at the first match, so every public method with this name and
			// argument count is invoked.
			for (Method method : UnityPlayerActivity.class.getMethods()) {
				if (method.getName().equals(parts[0].substring(1)) && method.getParameterTypes().length == args.length) {
					for (int i = 0; i < args.length; i++) {
						// Only int parameters are converted; other types get the raw string, and a
						// non-number for an int throws NumberFormatException.
						args[i] = method.getParameterTypes()[i] == int.class ? Integer.valueOf(parts[i + 1]) : parts[i + 1];
					}
					Object result = method.invoke(activity, args);
					if (method.getReturnType() != void.class) {
						System.out.println("returned " + result);
					}
				}
			}
		} else {
			activity.ClientToSDK(parts[0], args);
		}
		settle();
	}

	private void click(String label) {
		if (label.equals("float")) {
			((ViewGroup) ZenvovoSessionManagerImpl.floatView.findViewById(android.R.id.content)).getChildAt(0)
					.performClick();
			return;
		}
		// Only the latest AlertDialog is searched, and only while it is showing; the label must
		// equal the button text.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE }) {
			Button button = dialog == null || !dialog.isShowing() ? null : dialog.getButton(which);
			if (button != null && label.contentEquals(button.getText())) {
				button.performClick();
				return;
			}
		}
		// A missing button is printed, not thrown, so a script goes on; a test fails only at its
		// next saw.
		System.out.println("no button " + label + " on screen");
	}

	/**
	 * Runs the main looper until nothing has happened for a while: answers from the servers
	 * arrive on it.
	 */
	public void settle() throws Exception {
		long quietSince = System.currentTimeMillis();
		long end = quietSince + 20000;
		// Quiet means one full second with an idle looper and no new printed line, and 20 seconds
		// caps the wait; for example, an answer printed 300 ms after the last activity resets
		// quietSince, so settle returns about a second after it.
		while (System.currentTimeMillis() - quietSince < 1000 && System.currentTimeMillis() < end) {
			int before = seen.size();
			ShadowLooper looper = shadowOf(Looper.getMainLooper());
			// Checked before idle() runs the queue, which would otherwise hide that work was
			// pending.
			boolean busy = !looper.isIdle();
			looper.idle();
			report();
			if (busy || seen.size() != before) {
				quietSince = System.currentTimeMillis();
			}
			Thread.sleep(20);
		}
	}

	// Prints what the player sees; activities the app started for itself are launched.
	private void report() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		// Every started activity is drained; those resolving to this app's package are launched so
		// their code runs, and the others are printed with their action, data and sorted extras.
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			ResolveInfo own = app.getPackageManager().resolveActivity(intent, 0);
			if (own != null && own.activityInfo.packageName.equals(app.getPackageName())) {
				Robolectric.buildActivity(Class.forName(own.activityInfo.name).asSubclass(Activity.class), intent).setup();
			} else {
				System.out.println("intent " + intent.getAction() + " " + intent.getData() + extras(intent.getExtras()));
			}
		}
		// Only the latest toast's text is read, so several toasts from one pass all print that
		// same text.
		for (; toasts < ShadowToast.shownToastCount(); toasts++) {
			System.out.println("toast " + ShadowToast.getTextOfLatestToast());
		}
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (; dialogs < shown.size(); dialogs++) {
			if (shown.get(dialogs) instanceof AlertDialog) {
				AlertDialog dialog = (AlertDialog) shown.get(dialogs);
				StringBuilder buttons = new StringBuilder();
				for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE }) {
					Button button = dialog.getButton(which);
					if (button != null && button.getText().length() > 0) {
						buttons.append(" [").append(button.getText()).append(']');
					}
				}
				System.out.println("dialog " + shadowOf(dialog).getTitle() + buttons);
			}
		}
		List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
		for (; notifications < posted.size(); notifications++) {
			Bundle extras = posted.get(notifications).extras;
			System.out.println("notification " + extras.get(Notification.EXTRA_TITLE) + ": " + extras.get(Notification.EXTRA_TEXT));
		}
		Dialog floatView = ZenvovoSessionManagerImpl.floatView;
		// A line is printed only when the visibility changes; a null float view counts as hidden.
		if (floatShown != (floatView != null && floatView.isShowing())) {
			floatShown = !floatShown;
			System.out.println(floatShown ? "float icon shown" : "float icon hidden");
		}
		if (!finished && activity != null && activity.isFinishing()) {
			finished = true;
			System.out.println("activity finished");
		}
	}

	private static String extras(Bundle extras) {
		StringBuilder text = new StringBuilder();
		// Keys are sorted for a fixed print order, and null extras give an empty string.
		for (String key : extras == null ? new TreeSet<String>() : new TreeSet<String>(extras.keySet())) {
			text.append(' ').append(key).append('=').append(extras.get(key));
		}
		return text.toString();
	}

	/** The first line with this text, failing where none was printed. */
	public String saw(String text) {
		for (String line : seen) {
			if (line.contains(text)) {
				return line;
			}
		}
		throw new AssertionError("not printed: " + text + "\n" + String.join("\n", seen));
	}

	/** A log line of the tag with this text, waiting for it a while: background work logs late. */
	public static String logged(String tag, String text) throws InterruptedException {
		// Polls up to 200 times, 50 ms apart (about 10 seconds), because background threads may
		// log after settle has returned.
		for (int i = 0; i < 200; i++) {
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
				if (item.msg.contains(text)) {
					return item.msg;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("not logged by " + tag + ": " + text);
	}

	// The platform server stand-in of funcellconfig.xml's domain, started here when nothing
	// answers there.
	private static synchronized void serverUp() throws Exception {
		String config = new String(Files.readAllBytes(Paths.get("src/main/assets/funcellconfig.xml")), UTF_8);
		// The regex replaces the whole file with the text between the zenvovo_register_url_domain
		// tags.
		URI domain = URI.create(config.replaceAll("(?s).*<zenvovo_register_url_domain>(.*)</zenvovo_register_url_domain>.*", "$1"));
		// Up to 100 tries, 200 ms apart; the first connection that succeeds returns.
		for (int i = 0; i < 100; i++) {
			try (Socket socket = new Socket(domain.getHost(), domain.getPort())) {
				return;
			} catch (Exception e) {
				// The process is started only on the first failed connection; later tries just
				// wait for it to listen.
				if (server == null) {
					new File("target").mkdirs();
					// The java launcher runs the server's source file directly, given the config
					// and data folder, and its output goes to target/platform-server.log.
					server = new ProcessBuilder("java", "stubs/server/PlatformServer.java", "src/main/assets/funcellconfig.xml",
							"stubs/server/data").redirectErrorStream(true).redirectOutput(new File("target/platform-server.log")).start();
					Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
				}
				Thread.sleep(200);
			}
		}
		throw new IllegalStateException("no platform server at " + domain);
	}
}
