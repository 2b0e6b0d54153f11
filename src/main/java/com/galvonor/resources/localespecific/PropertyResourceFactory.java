package com.galvonor.resources.localespecific;

/**
 * <p>
 * This class extends <code>{@link AbstractResourceFactory}</code> to allow for property
 * bundles to be loaded.
 * Loads all available <code>{@link java.util.Locale}</code>s for each resource.
 * </p>
 */
public class PropertyResourceFactory extends AbstractResourceFactory {
	/*
	 * The ClassLoader to use when loading resources. If null when the ResoureLoader
	 * is loaded, then a default ClassLoader will be used.
	 */
	private final ClassLoader classLoader;
	
	/**
	 * <p>
	 * This constructor will create an instance of <code>PropertyResourceFactory</code>
	 * using the default <code>ClassLoader</code>.
	 * </p>
	 */
	public PropertyResourceFactory() {
		// Null is kept so createLoader chooses the no-argument loader, which uses the system class
		// loader.
		this(null);
	}
	
	/**
	 * <p>
	 * This constructor will create an instance of <code>PropertyResourceFactory</code>
	 * using the given <code>ClassLoader</code>.
	 * </p>
	 * 
	 * @param		classLoader
	 * 					the <code>ClassLoader</code> to use when loading property
	 * 					property bundles, or <code>null</code> in order to use the
	 * 					default <code>ClassLoader</code>.
	 */
	public PropertyResourceFactory(ClassLoader classLoader) {
		this.classLoader = classLoader;
	}
	
	/**
	 * <p>
	 * This factory method creates the
	 * <code>{@link ResourceLoader}</code> that will be used to 
	 * load the resources for the various locales.
	 * The <code>ResourceLoader</code> used will use a <code>ClassLoader</code>
	 * based on whether one was supplied in the constructor.
	 * </p>
	 * 
	 * @return		
	 * 					a <code>{@link ResourceLoader}</code> that can load property
	 * 					bundles as class resources.
	 */
	protected ResourceLoader createLoader() {
		// Unlike ClassPropertyResourceFactory, the loader built here reads .properties files with
		// getResourceAsStream and links parent bundles itself instead of calling
		// ResourceBundle.getBundle.
		if (classLoader == null) {
			return new PropertyResourceLoader();
		}
		return new PropertyResourceLoader(classLoader);
	}
}
