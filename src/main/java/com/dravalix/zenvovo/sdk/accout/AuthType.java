package com.dravalix.zenvovo.sdk.accout;

/**
 * The third-party accounts an account can be bound to.
 */
public enum AuthType {
	qq
}
