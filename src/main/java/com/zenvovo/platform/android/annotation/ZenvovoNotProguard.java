package com.zenvovo.platform.android.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks members that obfuscation must keep under their names.
 */
@Retention(RetentionPolicy.CLASS)
public @interface ZenvovoNotProguard {
}
