/*
 * A German class bundle for the tests' Messages resource, holding a String array under days.
 */
package com.galvonor.resources.localespecific;

import java.util.ListResourceBundle;

/**
 * A class bundle for the tests' <code>Messages</code> resource in <code>de</code>.
 */
public class Messages_de extends ListResourceBundle {
	protected Object[][] getContents() {
		// An array value is possible only in a class bundle, because a properties file maps keys
		// to strings.
		return new Object[][] {{"days", new String[] {"Mo", "Di"}}};
	}
}
