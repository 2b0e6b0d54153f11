package com.galvonor.resources.localespecific;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * <p>
 * This class is a <code>final</code> utility class that provides a <code>{@link Locale}</code>
 * constant and a method for constructing a <code>List</code> of parent <code>{@link Locale}</code>s
 * dictated by the scheme as described in
 * <code>{@link PropertyResourceLoader#loadResources(String, List)}</code>.
 * </p>
 */
final class LocaleUtils {
	/**
	 * <p>
	 * A constant <code>Locale</code> object representing the
	 * Locale with all empty string parameters (i.e language, country, and
	 * variant).
	 * </p>
	 */
	public static final Locale EMPTY_LOCALE = new Locale("", "", "");
	
	/**
	 * <p>
	 * Private constructor that does nothing.
	 * </p>
	 */
	private LocaleUtils() {}
	
	/**
	 * <p>
	 * Returns a <code>List</code> of <code>{@link Locale}</code> objects
	 * starting with the given locale and going up through the hierarchy,
	 * followed by the hierarchy of <code>defaultLocale</code> and finally
	 * <code>EMPTY_LOCALE</code>.
	 * If both <code>locale</code> and <code>defaultLocale</code>
	 * are the same, the hierarchy is only added once. If <code>locale</code>
	 * is <code>EMPTY_LOCALE</code>, the hierarchy of <code>defaultLocale</code>
	 * is not added.
	 * </p>
	 * 
	 * <p>
	 * For example, suppose that <code>locale</code> is <code>en_US_ILLINOIS</code>.
	 * and the default Locale is <code>en_US</code>. Then the 
	 * <code>List</code> returned will have entries with the string representation
	 * of the <code>{@link Locale}</code> of increasingly loose prefix (in this order):<br> <br> 
	 * <code>en_US_ILLINOIS<br> 
	 * en_US<br>
	 * en<br>
	 * en_US<br>
	 * en<br>
	 * (empty)<br>
	 * <br>
	 * It should be noted that only parent Locales related to the given <code>locale</code> and
	 * <code>defaultLocale</code> are found.
	 * </code></p>
	 * 
	 * @param 	locale the <code>Locale</code> to find parents for.
	 * @param	defaultLocale the default <code>Locale</code> to find parents for.
	 * @return 		 a <code>List</code> consisting of the given locale and all parent locales
	 */
	static List getParentLocales(Locale locale, Locale defaultLocale) {
		// Example: locale fr_CA with default en_US gives fr_CA, fr, en_US, en, empty. Entries are
		// not deduplicated, so en_US_ILLINOIS with default en_US lists en_US and en twice.
		List parents = new ArrayList();
		// When locale equals the default, its chain is skipped here and added once by the default
		// block below.
		if (!locale.equals(defaultLocale)) {
			// Each level is added only when its own part is non-empty. A language-only locale
			// contributes just itself, and a variant without a country yields language__variant
			// followed by the language.
			if (locale.getVariant() != null && locale.getVariant().length() > 0) {
				parents.add(new Locale(locale.getLanguage(), locale.getCountry(), locale.getVariant()));
			}
			if (locale.getCountry() != null && locale.getCountry().length() > 0) {
				parents.add(new Locale(locale.getLanguage(), locale.getCountry()));
			}
			if (locale.getLanguage() != null && locale.getLanguage().length() > 0) {
				parents.add(new Locale(locale.getLanguage()));
			}
		}
		// For the empty locale the default chain is skipped, giving just the empty locale. Passing
		// EMPTY_LOCALE as defaultLocale makes this block add nothing, which findParentBundle
		// relies on.
		if (!locale.equals(EMPTY_LOCALE)) {
			if (defaultLocale.getVariant() != null && defaultLocale.getVariant().length() > 0) {
				parents.add(new Locale(defaultLocale.getLanguage(), defaultLocale.getCountry(), defaultLocale.getVariant()));
			}
			if (defaultLocale.getCountry() != null && defaultLocale.getCountry().length() > 0) {
				parents.add(new Locale(defaultLocale.getLanguage(), defaultLocale.getCountry()));
			}
			if (defaultLocale.getLanguage() != null && defaultLocale.getLanguage().length() > 0) {
				parents.add(new Locale(defaultLocale.getLanguage()));
			}
		}
		
		// EMPTY_LOCALE is always last, so every chain ends at the base bundle.
		parents.add(EMPTY_LOCALE);
		return parents;
	}
	
	/**
	 * <p>
	 * Returns a <code>List</code> of the <code>String</code> representation of <code>{@link Locale}</code> 
	 * objects related to <code>locale</code>.
	 * </p>
	 * 
	 * <p>
	 * The <code>List</code> will start with the <code>String</code>
	 * representation of the given locale and will continue to work up
	 * the <code>{@link Locale}</code> hierarchy using 
	 *  <code>{@link #getParentLocales(Locale, Locale)}</code>.
	 * </p>
	 * 
	 * <p>
	 * For example, suppose that <code>locale</code> is <code>en_US_ILLINOIS</code>.
	 * and the default Locale is <code>en_US</code>. Then the 
	 * <code>List</code> returned will have entries with the string representation
	 * of the <code>{@link Locale}</code> of increasingly loose prefix (in this order):<br> <br> 
	 * <code>en_US_ILLINOIS<br> 
	 * en_US<br>
	 * en<br>
	 * en_US<br>
	 * en<br>
	 * (empty)<br>
	 * <br>
	 * It should be noted that only parent Locales related to the given <code>locale</code> and
	 * <code>defaultLocale</code> are found.
	 * </code></p>
	 * 
	 * @param 		locale 
	 * 					the <code>Locale</code> to find parents for.
	 * @param 		defaultLocale 
	 * 					the default <code>Locale</code> to find parents for.
	 * @return 		 a <code>List</code> consisting of the given locale in <code>String</code>
	 * 				 form and all parent locales.
	 */
	static List getParents(Locale locale, Locale defaultLocale) {
		List parentNames = new ArrayList();
	
		// Names are produced because MultiLocaleResourceBundle keys its bundles by
		// Locale.toString(). The cast holds because getParentLocales only adds Locale objects.
		List parentLocales = getParentLocales(locale, defaultLocale);
		for (Iterator i = parentLocales.iterator(); i.hasNext(); ) {
			Locale parent = (Locale) i.next();
			parentNames.add(parent.toString());
		}
		
		return parentNames;
	}
}
