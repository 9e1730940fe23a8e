package com.daldavel.module.util;

import android.app.Activity;

/**
 * Makes the logger of a module, tagged with the module's name. The activity may be null: callers
 * hand in their activity field before it is set, and the logger does not need it.
 */
public class LoggerGroup {
	public static Logger createLogger(String name, Activity activity) {
		return new Logger(name);
	}
}
