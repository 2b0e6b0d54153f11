package com.galvonor.resources.localespecific;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * <p>
 * This class is an implementation of <code>{@link ResourceLoader}</code> that
 * loads property bundles as class resources (i.e. using
 * <code>ResourceBundle.getBundle(String, Locale, ClassLoader)</code>).
 * Instances of this class are thread-safe.
 * </p>
 */
class ClassPropertyResourceLoader implements ResourceLoader {
	/*
	 * Used to load resources.
	 */
	private final ClassLoader classLoader;
	
	/**
	 * <p>
	 * This constructor will create an instance of <code>ClassPropertyResourceLoader</code>
	 * using the system <code>ClassLoader</code> as defined by
	 * <code>{@link ClassLoader#getSystemClassLoader()}</code>.
	 * </p>
	 */
	public ClassPropertyResourceLoader() {
		this(null);
	}
	
	/**
	 * <p>
	 * This constructor will create an instance of <code>ClassPropertyResourceLoader</code>
	 * using the given <code>ClassLoader</code>.
	 * </p>
	 * 
	 * @param		classLoader
	 * 					the <code>ClassLoader</code> to use when loading property
	 * 					property bundles, or <code>null</code> in order to use the
	 * 					default <code>ClassLoader</code> as defined by 
	 * 					<code>{@link ClassLoader#getSystemClassLoader()}</code>.
	 */
	public ClassPropertyResourceLoader(ClassLoader classLoader) {
		// Normalising null keeps the field non-null, which ResourceBundle.getBundle requires of
		// its class loader argument.
		if (classLoader == null) {
			this.classLoader = ClassLoader.getSystemClassLoader();
		} else {
			this.classLoader = classLoader;
		}
	}
	
	/**
	 * <p>
	 * Loads the specified resource for all known <code>{@link Locale}</code>s.
	 * </p>
	 * 
	 * <p>
	 * The Property Files searched for are of the scheme:<br> <br>
	 * <code>resourceName_language_country_variant.properties</code><br> <br> Suppose
	 * that suffices <code>en_US_ILLINOIS</code>, <code>EN_Us</code>,
	 * <code>_</code>, and the empty String are all found. Suppose also the resource
	 * name "<code>path.to.resource</code>" is used to load the resource. The
	 * following files would be searched for (in this order):<br>
	 * <br>
	 * <code>path/to/resource_en_US_ILLINOIS.properties<br>
	 * path/to/resource_en_US.properties<br>
	 * path/to/resource_en.properties<br>
	 * path/to/resource.properties<br>
	 * path/to/resource.properties</code> <br> <br>
	 * Note that the original suffix is converted into the form
	 * <code>en_US_ILLINOIS</code> and that <code>/</code> is substituted for <code>.</code>
	 * </p>
	 * 
	 * @param 		resource
	 * 					the resource to load, specified in the form of
	 * 					<code>javax.MyResource</code>; should follow the rules for the form
	 * 					of base names to be passed into
	 * 					<code>{@link ResourceBundle#getBundle(String, Locale, ClassLoader)}</code>.
	 * @return
	 * 					a <code>Map</code> where the values are the <code>ResourceBundle</code>
	 * 					objects representing the localized information found 
	 * 					for the given locales. The keys are the <code>{@link Locale}</code>
	 * 					objects themselves.
	 * @throws	 	ResourceLoadException
	 * 					any of the locales requested could not be loaded.
	 */
	public Map loadResources(String resource) throws ResourceLoadException {
		// Arrays.asList is passed directly; this loader only reads the list, so its fixed size
		// does not matter.
		Locale[] locales = Locale.getAvailableLocales();
		return loadResources(resource, Arrays.asList(locales));
	}
	
	/**
	 * <p>
	 * Loads the specified resource for the given <code>List</code> of <code>{@link Locale}</code>s.
	 * Each item in locales must be a <code>{@link Locale}</code>.
	 * </p>
	 * 
	 * <p>
	 * The Property Files searched for are of the scheme:<br> <br> 
	 * <code>resourceName_language_country_variant.properties</code><br><br> 
	 * Suppose that suffices <code>en_US_ILLINOIS</code>, <code>EN_Us</code>, <code>_</code>,
	 * and the empty String are all found. Suppose also the resource name
	 * "<code>path.to.resource</code>" is used to load the resource. The following files
	 * would be searched for (in this order):<br> <br> 
	 * <code>path/to/resource_en_US_ILLINOIS.properties<br> 
	 * path/to/resource_en_US.properties<br> 
	 * path/to/resource_en.properties<br> 
	 * path/to/resource.properties<br>
	 * path/to/resource.properties</code> <br>
	 * <br> 
	 * Note that the original suffix is converted into the form
	 * <code>en_US_ILLINOIS</code> and that <code>/</code> is used to
	 * substitute for <code>.</code></p>
	 * 
	 * @param 		resource
	 * 					the resource to load, specified in the form of
	 * 					<code>javax.MyResource</code>; should follow the rules for the form
	 * 					of base names to be passed into
	 * 					<code>{@link ResourceBundle#getBundle(String, Locale, ClassLoader)}</code>.
	 * @param 		locales
	 * 					<code>List</code> of <code>{@link Locale}</code>s; each item in
	 * 					locales must be a <code>{@link Locale}</code>.
	 * @return
	 * 					a <code>Map</code> where the values are the <code>ResourceBundle</code>
	 * 					objects representing the localized information found 
	 * 					for the given locales. The keys are the <code>{@link Locale}</code>
	 * 					objects themselves.
	 * @throws 		ResourceLoadException
	 * 					a resource could not be loaded for a locale.
	 */
	public Map loadResources(String resource, List locales) throws ResourceLoadException {
		// First, check arguments.
		// Resource must be non-null.
		if (resource == null) {
			// Same argument rules as AbstractResourceFactory, repeated so direct callers of this
			// loader get the same checks.
			throw new NullPointerException("resource cannot be null");
		}
		// Resource must be a non-empty String.
		if (resource.length() == 0) {
			throw new IllegalArgumentException("resource cannot be empty");
		}
		
		// The returned map that holds the loaded ResourceBundles.
		Map resources = new HashMap();
		// Load the resources.
		for (Iterator i = locales.iterator(); i.hasNext(); ) {
			// Locales are handled in list order, and the first failure aborts the call and
			// discards the partly filled map. A non-Locale entry is only detected when reached,
			// after earlier bundles were loaded. An empty list returns an empty map.
			Object nextPossibleLocale = i.next();
			if (!(nextPossibleLocale instanceof Locale)) {
				throw new IllegalArgumentException(
					"Entry in locale list is not Locale");
			}
			Locale locale = (Locale) nextPossibleLocale;
			
			ResourceBundle rb = null;
			try {
				// getBundle applies its own fallback, including the default locale and the base
				// name, and caches results, so several keys may map to the same bundle object.
				// MissingResourceException means not even a fallback bundle was found.
				rb = ResourceBundle.getBundle(resource, locale, classLoader);
				// Keyed by the requested Locale, not by the locale of the bundle actually found; a
				// duplicate locale simply overwrites its entry.
				resources.put(locale, rb);
			} catch (MissingResourceException mre) {
				throw new ResourceLoadException(
					"Could not load resource for locale " + locale, mre);
			}
			
		}
		return resources;
	}
}
