/*
 * Delivers events by name. Receivers register once, and publish then calls, on the publishing
 * thread, each method declared on a receiver's class whose @Subscribe names the event, passing the
 * publish arguments unchanged. A failing call is logged, and the other methods and receivers still
 * run.
 */
package com.zenvovo.platform.android.event;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands an event to every registered receiver's methods annotated @Subscribe with its name,
 * private ones included.
 */
public class ZenvovoEventPublisher {
	private static ZenvovoEventPublisher instance;
	private String TAG = "ZenvovoEventPublisher";
	private final List<ZenvovoSDKEventReceiver> receivers = new ArrayList<ZenvovoSDKEventReceiver>();

	public static synchronized ZenvovoEventPublisher getInstance() {
		if (instance == null) {
			instance = new ZenvovoEventPublisher();
		}
		return instance;
	}

	public synchronized void register(ZenvovoSDKEventReceiver receiver) {
		// Registering a receiver that is already present, by equals, keeps a single entry, so it
		// is not called twice per event.
		if (!receivers.contains(receiver)) {
			receivers.add(receiver);
		}
	}

	public synchronized void unregister(ZenvovoSDKEventReceiver receiver) {
		receivers.remove(receiver);
	}

	public void publish(String event, Object... args) {
		List<ZenvovoSDKEventReceiver> current;
		synchronized (this) {
			// The copy lets a receiver register or unregister during delivery, and keeps the lock
			// released while receiver code runs.
			current = new ArrayList<ZenvovoSDKEventReceiver>(receivers);
		}
		for (ZenvovoSDKEventReceiver receiver : current) {
			// getDeclaredMethods covers only the receiver's own class, not inherited methods. The
			// argument count and types must fit the method, or invoke throws and the error is
			// logged.
			for (Method method : receiver.getClass().getDeclaredMethods()) {
				Subscribe subscribe = method.getAnnotation(Subscribe.class);
				if (subscribe != null && subscribe.event().equals(event)) {
					try {
						method.setAccessible(true);
						method.invoke(receiver, args);
					} catch (Exception e) {
						Log.e(TAG, "----event " + event + " failed in " + method + ": " + e);
					}
				}
			}
		}
	}
}
