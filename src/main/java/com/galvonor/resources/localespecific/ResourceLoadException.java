/*
 * A checked exception that callers of the resource factories must catch or declare when a resource
 * can't be loaded for the requested locales. One constructor takes only a message. The other also
 * keeps the failure beneath it as the cause.
 */
package com.galvonor.resources.localespecific;

/**
 * <p>
 * This exception is thrown by a <code>{@link ResourceLoader}</code> when a resource
 * could not be loaded for one of the requested <code>{@link java.util.Locale}</code>s.
 * </p>
 */
public class ResourceLoadException extends Exception {
	/**
	 * <p>
	 * This constructor will create an instance of <code>ResourceLoadException</code>
	 * with the given message.
	 * </p>
	 * 
	 * @param		message
	 * 					the message that describes what could not be loaded.
	 */
	public ResourceLoadException(String message) {
		super(message);
	}
	
	/**
	 * <p>
	 * This constructor will create an instance of <code>ResourceLoadException</code>
	 * with the given message and the exception that caused it.
	 * </p>
	 * 
	 * @param		message
	 * 					the message that describes what could not be loaded.
	 * @param		cause
	 * 					the exception that kept the resource from being loaded.
	 */
	public ResourceLoadException(String message, Throwable cause) {
		// getCause returns this cause, and the tests expect a MissingResourceException there when
		// no class bundle exists.
		super(message, cause);
	}
}
