/*
 * Runs the property and class-property factories, and one custom AbstractResourceFactory, against
 * the Messages test resource. The tests cover parent-chain fallback, loading every JVM locale, the
 * class loader each factory uses, default-locale handling, key sets, argument checks and error
 * reporting. Expected values such as "from fr" or "Allo" come from the Messages files on the test
 * classpath. Tests that change the JVM default locale depend on restoreDefaultLocale running after
 * each one.
 */
package com.galvonor.resources.localespecific;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResourceFactoryTest {
	private static final String MESSAGES = "com.galvonor.resources.localespecific.Messages";
	private static final Locale FR_CA = new Locale("fr", "CA");
	
	/**
	 * Captured when JUnit builds the instance for each test method, so it holds the default as it
	 * was before that test changed anything.
	 */
	private final Locale savedDefault = Locale.getDefault();
	
	/**
	 * Gives each test a fresh directory that JUnit deletes afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	@After
	public void restoreDefaultLocale() {
		Locale.setDefault(savedDefault);
	}
	
	private static MultiLocaleResourceBundle loadProperties(Locale[] locales) throws ResourceLoadException {
		return new PropertyResourceFactory().getMultiLocaleResourceBundle(MESSAGES, Arrays.asList(locales));
	}
	
	/**
	 * Collects an iterator into a set so comparisons ignore order and duplicates.
	 */
	private static HashSet toSet(Iterator i) {
		HashSet set = new HashSet();
		while (i.hasNext()) {
			set.add(i.next());
		}
		return set;
	}
	
	@Test
	public void propertyFactoryFollowsTheParentChain() throws Exception {
		// fr_CA answers frca from its own file, fr from its parent and base from the base file.
		// The empty locale is listed as available even though it was never requested.
		MultiLocaleResourceBundle bundle = loadProperties(new Locale[] {FR_CA, Locale.FRENCH});
		assertEquals("from fr_CA", bundle.getString("frca", FR_CA));
		assertEquals("from fr", bundle.getString("fr", FR_CA));
		assertEquals("from base", bundle.getString("base", FR_CA));
		assertTrue(toSet(bundle.getAvailableLocales()).contains(LocaleUtils.EMPTY_LOCALE));
	}
	
	@Test
	public void propertyFactoryLoadsEveryJvmLocale() throws Exception {
		// This overload takes no locale list and must load a bundle for every locale the JVM
		// reports, each reaching base.
		MultiLocaleResourceBundle bundle = new PropertyResourceFactory().getMultiLocaleResourceBundle(MESSAGES);
		HashSet available = toSet(bundle.getAvailableLocales());
		Locale[] all = Locale.getAvailableLocales();
		for (int i = 0; i < all.length; i++) {
			assertTrue(all[i].toString(), available.contains(all[i]));
			assertEquals("from base", bundle.getString("base", all[i]));
		}
	}
	
	@Test
	public void classPropertyFactoryLoadsClassBundles() throws Exception {
		// days comes from the Messages_de class while base and fr come from properties files, so
		// class and property bundles mix in one chain.
		MultiLocaleResourceBundle bundle = new ClassPropertyResourceFactory()
			.getMultiLocaleResourceBundle(MESSAGES, Arrays.asList(new Locale[] {FR_CA, Locale.GERMAN}));
		assertArrayEquals(new String[] {"Mo", "Di"}, bundle.getStringArray("days", Locale.GERMAN));
		assertEquals("from base", bundle.getString("base", Locale.GERMAN));
		assertEquals("from fr", bundle.getString("fr", FR_CA));
	}
	
	@Test
	public void factoriesUseTheirOwnClassLoader() throws Exception {
		// The file lives only in the temporary folder, which the URLClassLoader can see and the
		// factories built without it cannot.
		File file = new File(folder.getRoot(), "Written.properties");
		FileWriter writer = new FileWriter(file);
		writer.write("written=yes\n");
		writer.close();
		URLClassLoader loader = new URLClassLoader(new URL[] {folder.getRoot().toURI().toURL()});
		List locales = Collections.singletonList(Locale.ENGLISH);
		AbstractResourceFactory[] withLoader = {
			new PropertyResourceFactory(loader), new ClassPropertyResourceFactory(loader)};
		AbstractResourceFactory[] withoutLoader = {
			new PropertyResourceFactory(), new ClassPropertyResourceFactory()};
		for (int i = 0; i < withLoader.length; i++) {
			assertEquals("yes", withLoader[i].getMultiLocaleResourceBundle("Written", locales)
				.getString("written", Locale.ENGLISH));
			try {
				withoutLoader[i].getMultiLocaleResourceBundle("Written", locales);
				fail("found without the class loader");
			} catch (ResourceLoadException expected) {
			}
		}
		loader.close();
	}
	
	@Test
	public void callerFactoryUsesItsOwnLoaderOnce() throws Exception {
		// A one-element array serves as a counter the anonymous class can change.
		final int[] created = {0};
		AbstractResourceFactory factory = new AbstractResourceFactory() {
			protected ResourceLoader createLoader() {
				created[0]++;
				return new ResourceLoader() {
					// Throws so the test fails if the factory routes a list lookup through this
					// overload.
					public Map loadResources(String resource) {
						throw new UnsupportedOperationException();
					}
					
					// Returns one bundle, stored under the first requested locale, whose name key
					// echoes the resource name.
					public Map loadResources(String resource, List locales) {
						Map map = new HashMap();
						map.put(locales.get(0), new ListResourceBundle() {
							protected Object[][] getContents() {
								return new Object[][] {{"name", resource}};
							}
						});
						return map;
					}
				};
			}
		};
		List locales = Collections.singletonList(Locale.ENGLISH);
		assertEquals("first", factory.getMultiLocaleResourceBundle("first", locales).getString("name"));
		assertEquals("second", factory.getMultiLocaleResourceBundle("second", locales).getString("name"));
		// Two loads through one factory must reuse the loader, so createLoader runs only once.
		assertEquals(1, created[0]);
	}
	
	@Test
	public void defaultLocaleIsTheJvmDefaultUntilSet() throws Exception {
		// The default is set before loading, and the bundle must pick up FR_CA as its default,
		// which answers greeting with Allo.
		Locale.setDefault(FR_CA);
		MultiLocaleResourceBundle bundle = loadProperties(new Locale[] {Locale.FRENCH, FR_CA});
		assertEquals(FR_CA, bundle.getDefaultLocale());
		assertEquals("Allo", bundle.getString("greeting"));
		// After switching to fr, the no-locale lookup answers Bonjour.
		bundle.setDefaultLocale(Locale.FRENCH);
		assertEquals("Bonjour", bundle.getString("greeting"));
		try {
			// German was not among the loaded locales, so setting it as the default must be
			// refused.
			bundle.setDefaultLocale(Locale.GERMAN);
			fail("accepted a locale that was not loaded");
		} catch (IllegalArgumentException expected) {
		}
	}
	
	@Test
	public void keysIncludeTheParentsKeys() throws Exception {
		MultiLocaleResourceBundle bundle = loadProperties(new Locale[] {FR_CA, Locale.FRENCH});
		// The key set of fr_CA spans its own file and those of fr and the base.
		assertEquals(new HashSet(Arrays.asList(new String[] {"greeting", "base", "fr", "frca"})),
			toSet(bundle.getKeys(FR_CA)));
	}
	
	@Test
	public void badArgumentsAreRefused() throws Exception {
		PropertyResourceFactory factory = new PropertyResourceFactory();
		List locales = Collections.singletonList(Locale.ENGLISH);
		try {
			// A null name must raise NullPointerException, while an empty name or a list entry
			// that is not a Locale must raise IllegalArgumentException.
			factory.getMultiLocaleResourceBundle(null, locales);
			fail("accepted a null resource");
		} catch (NullPointerException expected) {
		}
		try {
			factory.getMultiLocaleResourceBundle("", locales);
			fail("accepted an empty resource");
		} catch (IllegalArgumentException expected) {
		}
		try {
			factory.getMultiLocaleResourceBundle(MESSAGES, Collections.singletonList("fr"));
			fail("accepted a list entry that is not a Locale");
		} catch (IllegalArgumentException expected) {
		}
	}
	
	@Test
	public void missingResourcesAndKeysAreReported() throws Exception {
		List locales = Collections.singletonList(Locale.ENGLISH);
		try {
			// The property factory must fail to load, and this test checks no cause.
			new PropertyResourceFactory().getMultiLocaleResourceBundle("no.such.Resource", locales);
			fail("loaded a resource with no files");
		} catch (ResourceLoadException expected) {
		}
		try {
			new ClassPropertyResourceFactory().getMultiLocaleResourceBundle("no.such.Resource", locales);
			fail("loaded a resource with no files");
		} catch (ResourceLoadException expected) {
			// The class-property factory must keep the MissingResourceException as the cause.
			assertTrue(expected.getCause() instanceof MissingResourceException);
		}
		try {
			// A key missing from a loaded bundle fails only at lookup time, with
			// MissingResourceException.
			loadProperties(new Locale[] {Locale.ENGLISH}).getString("absent", Locale.ENGLISH);
			fail("found an absent key");
		} catch (MissingResourceException expected) {
		}
	}
	
	/**
	 * The timeout turns a looping parent chain into a failure instead of a hang.
	 */
	@Test(timeout = 10000)
	public void sharedBundlesDoNotLoop() throws Exception {
		// fr_BE has no file of its own, so it gets the bundle already loaded for fr, and de gets
		// the base bundle already loaded for the empty locale.
		Locale frBE = new Locale("fr", "BE");
		MultiLocaleResourceBundle bundle = loadProperties(
			new Locale[] {LocaleUtils.EMPTY_LOCALE, Locale.FRENCH, frBE, Locale.GERMAN});
		// Both a found key and an absent one must finish for each locale that shares another
		// locale's bundle.
		Locale[] sharing = {frBE, Locale.GERMAN};
		for (int i = 0; i < sharing.length; i++) {
			assertEquals("from base", bundle.getString("base", sharing[i]));
			try {
				bundle.getString("absent", sharing[i]);
				fail("found an absent key");
			} catch (MissingResourceException expected) {
			}
		}
	}
}
