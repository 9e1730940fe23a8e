package com.daldavel.module.inapp.unityplugin;

/**
 * Class that defines constant of Resource ID
 * 
 */
public final class R {
	private R() {
	}
}
