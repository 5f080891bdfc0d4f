package pl.valratix.livewallpaper;

/**
 * Every method has an empty body, so nothing is written anywhere. Callers still pay for building
 * the message string, as FPSCounter does once per second.
 */
public class LogClock {

	/**
	 * Debug info logs from program. Logging is currently disabled, messages are discarded.
	 * @param text  String with log message
	 */
	public static void d(String text) {
	}
	
	/**
	 * Information logs from program. Logging is currently disabled, messages are discarded.
	 * @param text  String with log message
	 */
	public static void i(String text) {
	}
	
	/**
	 * Error information logs from program. Use for unexpected errors. Logging is currently disabled, messages are discarded.
	 * @param text  String with log message
	 */
	public static void e(String text) {
	}
	
	/**
	 * Error information logs with error stack from program. Use for unexpected errors. Logging is currently disabled, messages are discarded.
	 * @param text  String with log message
	 * @param e  Throwable error
	 */
	public static void e(String text, Throwable e) {
	}
}
