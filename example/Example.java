/*
 * Reads a resource name, a key and one or more locale tags from the command line, loads the
 * resource once for all those locales through a PropertyResourceFactory, and prints the key's
 * value for each locale in the order given. Too few arguments exit with status 2, and a load
 * failure prints its message and exits with status 1.
 */
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import com.galvonor.resources.localespecific.MultiLocaleResourceBundle;
import com.galvonor.resources.localespecific.PropertyResourceFactory;
import com.galvonor.resources.localespecific.ResourceLoadException;

/**
 * <p>
 * Prints the value of one key of a resource for each locale tag given, one
 * <code>locale: value</code> line per locale, for example:<br><br>
 * <code>java -cp target/classes:. example/Example.java example.Messages farewell fr-CA fr de en-US</code>
 * </p>
 */
public class Example {
	public static void main(String[] args) {
		if (args.length < 3) {
			System.err.println("usage: Example resource key locale-tag...");
			System.exit(2);
		}
		List<Locale> locales = new ArrayList<Locale>();
		for (int i = 2; i < args.length; i++) {
			// Tags use the hyphenated form, so en-US becomes the locale en_US and fr stays a
			// language-only locale.
			locales.add(Locale.forLanguageTag(args[i]));
		}
		MultiLocaleResourceBundle bundle = null;
		try {
			bundle = new PropertyResourceFactory().getMultiLocaleResourceBundle(args[0], locales);
		} catch (ResourceLoadException e) {
			System.err.println(e.getMessage());
			// Exiting here means the printing loop never runs with a null bundle.
			System.exit(1);
		}
		for (Iterator<Locale> i = locales.iterator(); i.hasNext(); ) {
			Locale locale = i.next();
			System.out.println(locale + ": " + bundle.getString(args[1], locale));
		}
	}
}
