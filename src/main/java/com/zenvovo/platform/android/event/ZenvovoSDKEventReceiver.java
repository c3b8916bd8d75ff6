package com.zenvovo.platform.android.event;

/**
 * The type of the objects registered with ZenvovoEventPublisher; their @Subscribe methods receive
 * the events.
 */
public interface ZenvovoSDKEventReceiver {
}
