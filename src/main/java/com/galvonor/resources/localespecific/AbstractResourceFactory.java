package com.galvonor.resources.localespecific;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**  
 * <p>
 * This class implements functionality for creating 
 * <code>{@link MultiLocaleResourceBundle}</code> objects. 
 * Sub-classes will be tasked with the job of 
 * loading up the Resource Bundles for each Locale.
 * </p>
 */
public abstract class AbstractResourceFactory {
	/*
	 * Used to load resources. Created lazily on first use.
	 */
	private ResourceLoader resourceLoader = null;
	
	/**
	 * <p>
	 * Loads the specified resource for all known locales.
	 * </p>
	 */
	public MultiLocaleResourceBundle getMultiLocaleResourceBundle(String resource)
		throws ResourceLoadException {
		// Every locale the JVM reports is requested, so a loader that fails for any one of them
		// fails the whole call.
		Locale[] allLocales = Locale.getAvailableLocales();
		// Arrays.asList gives a fixed-size list; a loader that needs to append entries must copy
		// it first, as PropertyResourceLoader does.
		List locales = Arrays.asList(allLocales);
		return getMultiLocaleResourceBundle(resource, locales);
	}
	
	/**
	 * <p>
	 * Loads the specified resource for the given locales.
	 * </p>
	 */
	public MultiLocaleResourceBundle getMultiLocaleResourceBundle(String resource, List locales) 
		throws ResourceLoadException {
		/*
		 * First, some checking.
		 */
		
		// Resource must be non-null.
		if (resource == null) {
			throw new NullPointerException("resource cannot be null");
		}
		// Resource must be a non-empty String.
		if (resource.length() == 0) {
			throw new IllegalArgumentException("resource cannot be empty");
		}
		// All items in locales must be Locales.
		for (Iterator i = locales.iterator(); i.hasNext(); ) {
			// All elements are checked before any loading, so a bad element fails before the
			// loader is touched; a null list fails here with NullPointerException.
			Object item = i.next();
			if (!(item instanceof Locale)) {
				throw new IllegalArgumentException("Item in locales list is not Locale");
			}
		}
		
		// Create ResourceLoader if necessary.
		if (resourceLoader == null) {
			resourceLoader = createLoader();
		}
		Map localizedInformation = resourceLoader.loadResources(resource, locales);
		
		// Return the MultiLocaleResourceBundle.
		return createMultiLocaleResourceBundle(localizedInformation);
	}
	
	/**
	 * <p>
	 * This factory method creates the
	 * <code>{@link ResourceLoader}</code> that will be used to 
	 * load the resources for the various locales.
	 * </p>
	 * 
	 * @return
	 * 		a <code>{@link ResourceLoader}</code> that can load resources.
	 */
	protected abstract ResourceLoader createLoader();
	
	/**
	 * <p>
	 * This factory method creates the
	 * <code>{@link MultiLocaleResourceBundle}</code> from
	 * the loaded information. It can be overridden in subclasses if a custom
	 * <code>MultiLocaleResourceBundle</code> implementation is necessary.
	 * </p>
	 * 
	 * @param 	localizedInformation
	 * 				localizedInformation to pass into the
	 * 				<code>MultiLocaleResourceBundle</code> constructor.
	 * @return
	 * 				a <code>MultiLocaleResourceBundle</code>.
	 */
	protected MultiLocaleResourceBundle createMultiLocaleResourceBundle(Map localizedInformation) {
		// The constructor needs at least one entry to pick a default locale. An empty map, which
		// ClassPropertyResourceLoader returns for an empty locale list, makes it throw
		// IndexOutOfBoundsException.
		return new MultiLocaleResourceBundle(localizedInformation);
	}
}
