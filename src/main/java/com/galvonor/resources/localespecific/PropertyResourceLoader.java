package com.galvonor.resources.localespecific;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * <p>
 * This class is an implementation of <code>{@link ResourceLoader}</code> that
 * loads property bundles.
 * Instances of this class are thread-safe.
 * </p>
 */
class PropertyResourceLoader implements ResourceLoader {
	/*
	 * Used to load resources.
	 */
	private final ClassLoader classLoader;
	
	/**
	 * <p>
	 * This constructor will create an instance of <code>PropertyResourceLoader</code>
	 * using the system <code>ClassLoader</code> as defined by
	 * <code>{@link ClassLoader#getSystemClassLoader()}</code>.
	 * </p>
	 */
	public PropertyResourceLoader() {
		this(null);
	}
	
	/**
	 * <p>
	 * This constructor will create an instance of <code>PropertyResourceLoader</code>
	 * using the given <code>ClassLoader</code>.
	 * </p>
	 * 
	 * @param		classLoader
	 * 					the <code>ClassLoader</code> to use when loading property
	 * 					property bundles, or <code>null</code> in order to use the
	 * 					default <code>ClassLoader</code> as defined by 
	 * 					<code>{@link ClassLoader#getSystemClassLoader()}</code>.
	 */
	public PropertyResourceLoader(ClassLoader classLoader) {
		// Kept non-null because getResourceAsStream is called on it for every candidate file.
		if (classLoader == null) {
			this.classLoader = ClassLoader.getSystemClassLoader();
		} else {
			this.classLoader = classLoader;
		}
	}
	
	/**
	 * <p>
	 * Loads the specified resource for all known <code>{@link Locale}</code>s.
	 * However, this method will also add the empty Locale to the list.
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
	 * <code>en_US_ILLINOIS</code> and that <code>/</code> is substituted for <code>.</code></p>
	 * 
	 * @param 		resource
	 * 					the resource to load, specified in the form of
	 * 					<code>javax.MyResource</code>; should follow the rules for the form
	 * 					of resource names to be passed into <code>{@link ClassLoader#getResourceAsStream(String)}</code>.
	 * @return
	 * 					a <code>Map</code> where the values are the <code>ResourceBundle</code>
	 * 					objects representing the localized information found 
	 * 					for the given locales. The keys are the <code>{@link Locale}</code>
	 * 					objects themselves.
	 * @throws	 	ResourceLoadException
	 * 					any of the locales requested could not be loaded.
	 */
	public Map loadResources(String resource) throws ResourceLoadException {
		// Arrays.asList returns a fixed-size list, but loadResources copies it before appending
		// the empty locale, so passing it straight through works.
		Locale[] locales = Locale.getAvailableLocales();
		return loadResources(resource, Arrays.asList(locales));
	}
	
	/**
	 * <p>
	 * Loads the specified resource for the given <code>List</code> of <code>{@link Locale}</code>s.
	 * Each item in locales must be a <code>{@link Locale}</code>.
	 * However, this method will also add the empty Locale to the list.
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
	 * 					of resource names to be passed into <code>{@link ClassLoader#getResourceAsStream(String)}</code>.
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
			throw new NullPointerException("resource cannot be null");
		}
		// Resource must be a non-empty String.
		if (resource.length() == 0) {
			throw new IllegalArgumentException("resource cannot be empty");
		}
		
		// Add the EMPTY_LOCALE if necessary.
		if (!locales.contains(LocaleUtils.EMPTY_LOCALE)) {
			// The empty locale is appended so a bundle for the base file always exists as the
			// final parent. The copy leaves the caller's list unchanged and allows appending to a
			// fixed-size list. Being last, it is processed after every requested locale.
			locales = new ArrayList(locales);
			locales.add(LocaleUtils.EMPTY_LOCALE);
		}
		// The returned map that holds the loaded ResourceBundles.
		Map resources = new HashMap();
		// Load the resources.
		for (Iterator i = locales.iterator(); i.hasNext(); ) {
			Object nextPossibleLocale = i.next();
			if (!(nextPossibleLocale instanceof Locale)) {
				throw new IllegalArgumentException(
					"Entry in locales was not a Locale object: " + nextPossibleLocale);
			}
			Locale locale = (Locale) nextPossibleLocale;
			
			// Candidates run from the locale, through the JVM default locale's chain, to the empty
			// locale. With default en_US, fr_CA tries fr_CA, fr, en_US, en, then empty.
			List candidateBundleLocales =
				LocaleUtils.getParentLocales(locale, Locale.getDefault());
			ResourceBundle rb = null;
			
			// The loop stops at the first candidate that yields a bundle.
			for (Iterator j = candidateBundleLocales.iterator(); j.hasNext() && rb == null; ) {
				Locale candidateLocale = 
					(Locale) j.next();
				// A bundle stored for an earlier requested locale is reused, so one bundle object
				// can sit under several keys. This sharing is why AdoptableResourceBundle refuses
				// to become its own parent.
				rb = (ResourceBundle) resources.get(candidateLocale);
				
				if (rb == null) {
					// No exact match.
					String filename = resource.replace('.', '/');
					String localeName = candidateLocale.toString();
					// If the locale if empty, then localeName == "" (i.e. not null)
					if (localeName.length() > 0) {
						filename = filename + "_" + localeName;
					}
					filename = filename + ".properties";
					// A missing file yields null and the next candidate is tried.
					InputStream stream = classLoader.getResourceAsStream(filename);
					if (stream != null) {
						try {
							// Reading the properties may throw an IOException.
							rb = new AdoptableResourceBundle(stream);
						} 
						catch (IOException e) {
							throw new ResourceLoadException("Could not load " + filename, e);
						}
						finally {
							// The stream is closed whether or not reading succeeded; a close
							// failure is also reported as ResourceLoadException.
							try {
								stream.close();
							} catch (IOException closeException) {
								throw new ResourceLoadException("Could not load " + filename, closeException);
							}
						}
					} 
				}
			}
			// Reached only when no candidate, the base file included, had a file or an earlier
			// stored bundle.
			if (rb == null) {
				throw new ResourceLoadException("Could not load " + resource
					+ " for locale " + locale);
			}
			// Stored under the requested locale, not under the candidate that supplied the bundle.
			resources.put(locale, rb);

		}
		
		// Now, set all the parents properly.
		for (Iterator i = locales.iterator(); i.hasNext(); ) {
			// Parents are linked only after every bundle is loaded, so a parent listed later can
			// still be found. The cast holds because every value was created in this method. A
			// shared bundle keeps the parent from the first locale that sets it.
			Locale locale = (Locale) i.next();
			AdoptableResourceBundle rb = (AdoptableResourceBundle) resources.get(locale);
			ResourceBundle parent = findParentBundle(resources, locale);
			rb.setParent(parent);
		}
		return resources;
	}
	
	/**
	 * <p>
	 * This method attempts to return a parent <code>{@link ResourceBundle}</code> for
	 * <code>locale</code>. The parent <code>Locale</code>s are searched for by 
	 * <code>LocaleUtils.getParentLocales(Locale, Locale)</code> going up the hierarchy. If a 
	 * parent <code>Locale</code> of <code>locale</code> is not found, <code>null</code> is returned.
	 * </p>
	 * 
	 * @param 		resources
	 * 					A <code>Map</code> with keys representing the <code>{@link Locale}</code>s
	 * 					and values <code>ResourceBundle</code> objects for which parents are sought for.
	 * @param 		locale
	 * 					the locale to find parents for.
	 * @return
	 * 					the bundle of the closest parent locale, or <code>null</code>.
	 */
	private AdoptableResourceBundle findParentBundle(Map resources, Locale locale) {
		// Create a List of Locales corresponding to parent Locales
		List parentLocales = LocaleUtils.getParentLocales(locale, LocaleUtils.EMPTY_LOCALE);
		// EMPTY_LOCALE as default keeps the JVM default locale out of the parent chain: for fr_CA
		// the candidates are fr_CA, fr and empty.
		for (Iterator i = parentLocales.iterator(); i.hasNext(); ) {
			Locale parentLocale = (Locale) i.next();
			// The locale's own entry is skipped, so the empty locale ends with no parent and null
			// is returned for it.
			if (!parentLocale.equals(locale)) {
				// The empty locale is always last on the list, so its bundle
				// is the final fallback parent.
				AdoptableResourceBundle parentBundle = (AdoptableResourceBundle) resources.get(parentLocale);
				if (parentBundle != null) {
					return parentBundle;
				}
			}
		}
		return null;
	}
	
	/**
	 * Extends <code>PropertyResourceBundle</code> but only allows the parent
	 * to be set once (ignores subsequent setParent() attempts)
	 */
	private static class AdoptableResourceBundle extends PropertyResourceBundle {
		
		/**
		 * The properties are read in full here, so the caller can close the stream as soon as the
		 * constructor returns.
		 */
		AdoptableResourceBundle(InputStream stream) throws IOException {
			super(stream);
		}
		
		/**
		 * Only allows the parent to be set when 
		 * it has not already been done. Note we do 
		 * not throw an exception. This is because
		 * of sharing parents.
		 * @param newParent the parent to set
		 */
		protected void setParent(ResourceBundle newParent) {
			// A bundle shared between locales must never become its own parent.
			if (this.parent == null && newParent != this) {
				// ResourceBundle.getObject searches this parent when a key is missing, which is
				// how lookups fall back along the chain.
				super.setParent(newParent);
			}
		}
	}
}
