package net.youmi.android;

/**
 * Stand-in for the youmi ad SDK, which no registry serves. It keeps the app's init call and
 * shows no ad.
 */
public class AdManager {

	public static void init(String appId, String appSecret, int requestInterval, boolean testMode, double version) {
	}
}
