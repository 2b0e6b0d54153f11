package com.galvonor.resources.localespecific;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * <p>
 * This class represents localized information loaded for multiple locales
 * with a default locale and associated <code>{@link ResourceBundle}</code>.
 * Get methods without a <code>{@link Locale}</code> argument use the
 * default <code>Locale</code>'s <code>ResourceBundle</code>.
 * </p>
 */
public class MultiLocaleResourceBundle {
	/**
	 * <p>
	 * A <code>Map</code> with keys as <code>String</code>s and values as
	 * <code>ResourceBundle</code> objects represented the localized
	 * information loaded for various <code>Locale</code>s.
	 * </p>
	 */
	private final Map localizedInformation
		= new HashMap();
	
	/**
	 * <p>
	 * A <code>List</code> of <code>Locale</code> objects available that have
	 * corresponding <code>ResourceBundle</code>s provided.
	 * A <code>Locale</code> may only see information in any of the
	 * provided <code>ResourceBundle</code>s.
	 * </p>
	 */
	private final List availableLocales = new ArrayList();
	
	/**
	 * <p>
	 * The default <code>Locale</code> that is in the list of availableLocales.
	 * The <code>ResourceBundle</code> for this <code>Locale</code>
	 * is used when get methods without a <code>Locale</code> are called.
	 * </p>
	 * 
	 */
	private Locale defaultLocale;

	/**
	 * <p>
	 * This is the constructor that takes a <code>Map</code> of localizedInformation.
	 * </p>
	 * 
	 * <p>
	 * Initially, after loading, <code>defaultLocale</code> is set to
	 * <code>Locale.getDefault()</code> if possible; otherwise, the first
	 * available <code>Locale</code> will be used.
	 * </p>
	 * 
	 * @param 		localizedInformation
	 * 					the information to be put in the resource bundle.
	 * @throws 		NullPointerException
	 * 					If the localizedInformation is <code>null</code> or any part
	 * 					of it is <code>null</code>. 
	 * @throws 		IllegalArgumentException
	 * 					If any of the keys are not instances of <code>Locale</code>objects, or 
	 * 					if any of the values are not instances of <code>ResourceBundle</code>
	 * 					objects.
	 */
	public MultiLocaleResourceBundle(Map localizedInformation) {
		// Each entry is validated and copied. Bundles are stored under the key's toString() name
		// so names from LocaleUtils.getParents match, while availableLocales keeps the Locale
		// objects for equals-based checks.
		for (Iterator i = localizedInformation.keySet().iterator(); i.hasNext(); ) {
			Locale locale = null;
			try {
				// A non-Locale key fails the cast and is reported as IllegalArgumentException. A
				// null key passes the cast but, once its value is checked, fails at
				// locale.toString() with NullPointerException.
				locale = (Locale) i.next();
			} catch (ClassCastException cce) {
				throw new IllegalArgumentException("one of the keys in localizedInformation " 
					+ "was not a Locale object");
			}
			
			Object possibleResourceBundle = localizedInformation.get(locale);
			if (possibleResourceBundle == null) {
				throw new NullPointerException("null resource bundle found");
			}
			if (!(possibleResourceBundle instanceof ResourceBundle)) {
				throw new IllegalArgumentException("one of the values in localizedInformation " 
					+ "was not a ResourceBundle object");
			}
			availableLocales.add(locale);
			this.localizedInformation.put(locale.toString(), possibleResourceBundle);
		}
		// The JVM default locale is used when it was loaded. Otherwise the first key in the map's
		// iteration order is chosen, and an empty map throws IndexOutOfBoundsException at get(0).
		if (availableLocales.contains(Locale.getDefault())) {
			setDefaultLocale(Locale.getDefault());
		} else {
			setDefaultLocale((Locale) availableLocales.get(0));
		}
	}
	
	/**
	 * <p>
	 * Returns an <code>Iterator</code> over the keys of the
	 * <code>{@link ResourceBundle}</code> corresponding to the
	 * closest parent of <code>locale</code>. (See
	 * <code>{@link LocaleUtils#getParentLocales(Locale, Locale)}</code> for more information.)
	 * The <code>Iterator</code> is empty if no suitable parent was found.
	 * </p>
	 * 
	 * @param 		locale
	 * 					the <code>{@link Locale}</code> where the keys will be taken from.
	 * @return
	 * 					keys in the first <code>{@link ResourceBundle}</code> corresponding
	 * 					to a parent of the considered locale.
	 * @throws 		NullPointerException
	 * 					if <code>locale</code> is <code>null</code>.
	 */
	public Iterator getKeys(Locale locale) {
		if (locale == null) {
			throw new NullPointerException("locale cannot be null");
		}
		List convertedKeyList = null;
		ResourceBundle rb = getBundleForLocale(locale);
		if (rb == null) {
			convertedKeyList = Collections.EMPTY_LIST;
		} else {
			// Collections.list copies the keys, so removals through the returned iterator only
			// touch the copy.
			convertedKeyList = Collections.list(rb.getKeys());
		}
		return convertedKeyList.iterator();
	}
	
	/**
	 * Finds the bundle of the first parent of the given locale that has one.
	 * @param locale the locale to find a bundle for
	 * @return the bundle found, or <code>null</code> if there is none
	 */
	private ResourceBundle getBundleForLocale(Locale locale) {
		ResourceBundle bundle = null;
		// Search order example with default en_US: for fr_CA the names fr_CA, fr, en_US, en and
		// the empty name are tried, and the first stored one wins. Null is returned only when none
		// of them was loaded.
		List parents = LocaleUtils.getParents(locale, defaultLocale);
		for (Iterator i = parents.iterator(); i.hasNext() && bundle == null; ) {
			String name = (String) i.next();
			bundle = (ResourceBundle) localizedInformation.get(name);
		}
		return bundle;
	}
	
	/**
	 * <p>
	 * This <code>Iterator</code> is unmodifiable and returns all
	 * available <code>{@link Locale}</code>s that have corresponding
	 * <code>{@link ResourceBundle}</code>s.
	 * </p>
	 * 
	 * @return
	 * 			an <code>Iterator</code> of <code>Locale</code> objects
	 * 			available for use in <code>get*</code> methods.
	 */
	public Iterator getAvailableLocales() {
		// The iterator's remove throws UnsupportedOperationException, so availableLocales stays in
		// step with the stored bundles.
		return Collections.unmodifiableList(availableLocales).iterator();
	}
	
	/**
	 * <p>
	 * Gets the default locale used in get methods.
	 * </p>
	 * @return this <code>MultiLocaleResourceBundle</code>'s default locale.
	 */
	public Locale getDefaultLocale() {
		return defaultLocale;
	}
	/**
	 * Only loaded locales are accepted, compared by equals; null throws NullPointerException.
	 */
	public void setDefaultLocale(Locale locale) {
		if (locale == null) {
			throw new NullPointerException("locale cannot be null");
		}
		if (!availableLocales.contains(locale)) {
			throw new IllegalArgumentException("locale " + locale
				+ " not on list of available locales");
		}
		defaultLocale = locale;
	}
	
	public Object getObject(String key) {
		return getObject(key, defaultLocale);
	}
	
	public String getString(String key) {
		return (String) getObject(key);
	}
	
	public String[] getStringArray(String key) {
		return (String[]) getObject(key);
	}
	
	/**
	 * A null locale throws NullPointerException inside LocaleUtils. With no bundle found, the
	 * class name is reported as the bundle name. Otherwise ResourceBundle.getObject throws
	 * MissingResourceException when the key is absent from the bundle and its parents.
	 */
	public Object getObject(String key, Locale locale) {
		ResourceBundle rb = getBundleForLocale(locale);
		if (rb == null) {
			throw new MissingResourceException("key not found", getClass().getName(), key);
		}
		return rb.getObject(key);
	}
	
	public String getString(String key, Locale locale) {
		// A value that is not a String throws ClassCastException; getStringArray has the same rule
		// for String[].
		return (String) getObject(key, locale);
	}
	
	public String[] getStringArray(String key, Locale locale) {
		return (String[]) getObject(key, locale);
	}
}
