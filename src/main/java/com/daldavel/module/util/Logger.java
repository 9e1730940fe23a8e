package com.daldavel.module.util;

import android.util.Log;

import com.daldavel.module.manager.ModuleManager;

/**
 * Debug log of one module. Lines are written only while the module logging flag of
 * ModuleManager is on.
 */
public class Logger {
	private final String tag;

	Logger(String tag) {
		this.tag = tag;
	}

	public void d(String msg) {
		d(tag, msg);
	}

	public void d(String tag, String msg) {
		if (ModuleManager.getInstance().isLogged()) {
			Log.d(tag, msg);
		}
	}
}
