/*
 * Checks local push registration by playing a RegisterLocalPush line built from the PUSH template.
 * Each test then reads the notification UnityHost prints after firing due alarms, or the alarms
 * Robolectric holds as scheduled.
 */
package com.zenvovo.fistoftruth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;

import org.junit.Test;

public class LocalPushTest extends ShellTest {
	/**
	 * The two %d slots are isOpen and UnixTime; with UnixTime 1 the alarm is already due, so the
	 * "alarms" line fires it.
	 */
	private static final String PUSH = "RegisterLocalPush\t[{\"isOpen\":%d,\"title\":\"Daily\",\"type\":0,"
			+ "\"UnixTime\":%d,\"content\":\"Your reward is ready\",\"delayHour\":0}]";

	@Test
	public void aDuePushIsShownAsANotification() throws Exception {
		play(String.format(PUSH, 1, 1), "alarms");
		host.saw("notification Daily: Your reward is ready");
	}

	@Test
	public void aPushRegisteredAgainShowsItsNewMessage() throws Exception {
		play(String.format(PUSH, 1, 1), String.format(PUSH, 1, 1).replace("Your reward", "Your chest"), "alarms");
		host.saw("notification Daily: Your chest is ready");
	}

	@Test
	public void aClosedPushCancelsItsAlarm() throws Exception {
		AlarmManager alarms = host.activity.getSystemService(AlarmManager.class);
		play(String.format(PUSH, 1, 4000000000L));
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		play(String.format(PUSH, 0, 4000000000L));
		assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
	}
}
