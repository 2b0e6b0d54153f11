/*
 * Checks the order LocaleUtils.getParentLocales returns. For en_US_ILLINOIS with en_US as
 * fallback, that order is the locale, en_US and en, then the fallback and its parent, then the
 * empty locale.
 */
package com.galvonor.resources.localespecific;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;

public class LocaleUtilsTest {
	@Test
	public void parentLocalesFollowTheDocumentedOrder() {
		Locale enUS = new Locale("en", "US");
		assertEquals(Arrays.asList(new Locale[] {new Locale("en", "US", "ILLINOIS"), enUS,
				Locale.ENGLISH, enUS, Locale.ENGLISH, LocaleUtils.EMPTY_LOCALE}),
			LocaleUtils.getParentLocales(new Locale("en", "US", "ILLINOIS"), enUS));
		// The empty locale yields only itself, with no fallback chain added.
		assertEquals(Collections.singletonList(LocaleUtils.EMPTY_LOCALE),
			LocaleUtils.getParentLocales(LocaleUtils.EMPTY_LOCALE, enUS));
	}
}
