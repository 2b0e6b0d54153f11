package com.galvonor.resources.localespecific;

/**
 * <p>
 * This class extends <code>{@link AbstractResourceFactory}</code> to allow for property
 * bundles to be loaded as class resources (i.e. using
 * <code>{@link java.util.ResourceBundle#getBundle(String, java.util.Locale, ClassLoader)}</code>).
 * Loads all available <code>{@link java.util.Locale}</code>s for each resource.
 * </p>
 */
public class ClassPropertyResourceFactory extends AbstractResourceFactory {
	/*
	 * The ClassLoader to use when loading resources. If null when the ResoureLoader
	 * is loaded, then a default ClassLoader will be used.
	 */
	private final ClassLoader classLoader;
	
	/**
	 * <p>
	 * This constructor will create an instance of <code>ClassPropertyResourceFactory</code>
	 * using the default <code>ClassLoader</code>.
	 * </p>
	 */
	public ClassPropertyResourceFactory() {
		// Null is passed through so createLoader picks the no-argument loader, which falls back to
		// the system class loader.
		this(null);
	}
	
	/**
	 * <p>
	 * This constructor will create an instance of <code>ClassPropertyResourceFactory</code>
	 * using the given <code>ClassLoader</code>.
	 * </p>
	 * 
	 * @param		classLoader
	 * 					the <code>ClassLoader</code> to use when loading property
	 * 					property bundles, or <code>null</code> in order to use the
	 * 					default <code>ClassLoader</code>.
	 */
	public ClassPropertyResourceFactory(ClassLoader classLoader) {
		// Null is kept as is and only resolved when the loader is created.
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
		// The field is final, so every loader this factory creates uses the same class loader;
		// null selects ClassLoader.getSystemClassLoader() inside the loader.
		if (classLoader == null) {
			return new ClassPropertyResourceLoader();
		}
		return new ClassPropertyResourceLoader(classLoader);
	}
}
