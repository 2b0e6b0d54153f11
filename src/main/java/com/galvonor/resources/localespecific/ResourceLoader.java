package com.galvonor.resources.localespecific;

import java.util.List;
import java.util.Map;

/**
 * Contract shared by the loaders here: the result maps each requested Locale to a ResourceBundle.
 * A locale with no usable bundle fails the whole call with ResourceLoadException instead of being
 * left out. Both implementations reject a null resource with NullPointerException, and an empty
 * resource or a non-Locale list entry with IllegalArgumentException. PropertyResourceLoader also
 * adds the empty locale, so its map can hold one more key than requested.
 */
public interface ResourceLoader {
	/**
	 * <p>
	 * Loads the specified resource for all known <code>{@link java.util.Locale}</code>s.
	 * </p>
	 * 
	 * <p>
	 * The Property Files searched for are of the scheme:<br><br>
	 * <code>resourceName_language_country_variant.properties</code><br><br>
	 * Suppose that suffices <code>en_US_ILLINOIS</code>, <code>EN_Us</code>,
	 * <code>_</code>, and the empty String are all found. Suppose also the
	 * resource name "<code>path.to.resource</code>" is used to load the
	 * resource. The following files would be searched for (in this order):<br>
	 * <br>
	 * <code>path/to/resource_en_US_ILLINOIS.properties<br> 
	 * path/to/resource_en_US.properties<br> 
	 * path/to/resource_en.properties<br> 
	 * path/to/resource.properties<br>
	 * path/to/resource.properties</code> <br>
	 * <br>
	 * Note that the original suffix is converted into the form
	 * <code>en_US_ILLINOIS</code> and that a path separator is substituted for <code>.</code></p>
	 * 
	 * @param resource the resource to load, specified in the form of
	 *            <code>javax.MyResource</code>.
	 * @return a <code>Map</code> where the values are the
	 *         <code>ResourceBundle</code> objects representing the localized
	 *         information found for the given locales. The keys are the
	 *         <code>{@link java.util.Locale}</code> objects themselves.
	 * @throws ResourceLoadException any of the locales requested could not be
	 *             loaded.
	 */
	public Map loadResources(String resource) throws ResourceLoadException;

	/**
	 * <p>
	 * Loads the specified resource for the given <code>List</code> of <code>{@link java.util.Locale}</code>s.
	 * Each item in locales must be a <code>{@link java.util.Locale}</code>.
	 * </p>
	 * 
	 * <p>
	 * The Property Files searched for are of the scheme:<br><br>
	 * <code>resourceName_language_country_variant.properties</code><br><br>
	 * Suppose that suffices <code>en_US_ILLINOIS</code>, <code>EN_Us</code>,
	 * <code>_</code>, and the empty String are all found. Suppose also the
	 * resource name "<code>path.to.resource</code>" is used to load the
	 * resource. The following files would be searched for (in this order):<br>
	 * <br>
	 * <code>path/to/resource_en_US_ILLINOIS.properties<br>
	 * path/to/resource_en_US.properties<br> 
	 * path/to/resource_en.properties<br> 
	 * path/to/resource.properties<br>
	 * path/to/resource.properties</code> <br> 
	 * <br>
	 * Note that the original suffix is converted into the form
	 * <code>en_US_ILLINOIS</code> and that a path separator is substituted for <code>.</code></p>
	 * 
	 * @param resource the resource to load, specified in the form of
	 *            <code>javax.MyResource</code>.
	 * @param locales <code>List</code> of <code>{@link java.util.Locale}</code>s; each
	 *            item in locales must be a <code>{@link java.util.Locale}</code>.
	 * @return a <code>Map</code> where the values are the
	 *         <code>ResourceBundle</code> objects representing the localized
	 *         information found for the given locales. The keys are the
	 *         <code>{@link java.util.Locale}</code> objects themselves.
	 * @throws ResourceLoadException a resource could not be loaded for a locale.
	 */
	public Map loadResources(String resource, List locales)
			throws ResourceLoadException;
}
