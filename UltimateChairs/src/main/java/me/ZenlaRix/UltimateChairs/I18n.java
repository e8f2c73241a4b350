/*
 * Resolves message keys to player-facing text. English reads a cached messages.yml loaded through
 * Settings. Other locales use a ResourceBundle read first from a "messages" folder in the data
 * folder, then from the classpath, and an English bundle serves as fallback for missing keys.
 * setupLocale must run before tl, since tl reads both bundle fields it sets.
 */
package me.ZenlaRix.UltimateChairs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;

public class I18n {

	private static ResourceBundle messages;
	private static ResourceBundle defaultMessages;
	
	private static FileConfiguration messagesFile;

	private I18n() {
	}

	public static void setupLocale() {

		// Clears the cached messages.yml so a reload picks up edits.
		loadMessages(true);

		String lang = Settings.getSettings().getString("locale", "en");
		boolean skip = lang.equalsIgnoreCase("en");
		Locale locale = new Locale(lang);

		// A non-English locale needs a matching file in the jar; lang "de" looks for
		// messages_de.yml, and without it the locale drops to en.
		if (!skip && !scanForTranslations().contains("messages_" + lang + ".yml")) {
			UltimateChairs.instance.getLogger().log(Level.WARNING, "Translations for locale - " + lang + " not found. Using default translations.");
			locale = new Locale("en");
		}

		try {
			// A bundle missing from the data-folder loader is loaded from the plugin's own
			// classpath instead.
			messages = ResourceBundle.getBundle("messages", locale, getLoader(), new YmlControl());
		} catch (MissingResourceException e) {
			messages = ResourceBundle.getBundle("messages", locale, new YmlControl());
		}

		defaultMessages = ResourceBundle.getBundle("messages", new Locale("en"), new YmlControl());


		UltimateChairs.instance.getLogger().info("Using locale: " + locale);
	}

	public static String tl(String string) {

		String message = null;
		String locale = Settings.getSettings().getString("locale", "en");

		if (locale.equalsIgnoreCase("en")) {
			message = loadMessages(false).getString(string);
		} else {
			try {
				// A key missing from the locale bundle throws, is ignored here and falls back to
				// the English bundle.
				message = messages.getString(string);
			} catch (MissingResourceException ignored) {
			}
		}

		if (message == null) {
			// ResourceBundle.getString throws MissingResourceException if the English bundle lacks
			// the key too.
			message = defaultMessages.getString(string);
		}

		return message;
	}

	private static List<String> scanForTranslations() {

		List<String> fileStrings = new ArrayList<>();

		JarFile jar;
		try {
			// Opens the plugin's own jar. Only entries whose full path starts with messages_
			// (top-level ones) are collected, reduced to the file name. On failure the trace is
			// printed and whatever was collected is returned.
			jar = new JarFile(UltimateChairs.instance.getClass().getProtectionDomain().getCodeSource().getLocation().toURI().getPath());

			Enumeration<JarEntry> entry = jar.entries();

			while (entry.hasMoreElements()) {
				String element = entry.nextElement().toString();

				if (element.startsWith("messages_")) {
					element = element.substring(element.lastIndexOf("/") + 1);

					if (element.endsWith(".yml")) {
						fileStrings.add(element);
					}
				}
			}

			jar.close();

		} catch (IOException | URISyntaxException ex) {
			ex.printStackTrace();
		}

		return fileStrings;
	}

	private static FileConfiguration loadMessages(boolean reload) {
		// reload forces a fresh load; otherwise the first loaded configuration is reused.
		if (reload)
			messagesFile = null;
		if (messagesFile == null)
			messagesFile = Settings.load("messages.yml");
		return messagesFile;
	}


	private static class YmlControl extends ResourceBundle.Control {
		/**
		 * Builds names such as messages_de.yml and parses them as UTF-8 properties text, so each
		 * line must use key=value or key: value syntax. Returning null when no stream is found
		 * lets ResourceBundle try the next candidate locale, and reload bypasses URL caching.
		 */
		public ResourceBundle newBundle(String baseName, Locale locale, String format, ClassLoader loader, boolean reload) throws IOException {
			String resourceName = this.toResourceName(this.toBundleName(baseName, locale), "yml");
			ResourceBundle bundle = null;
			InputStream stream = null;
			if (reload) {
				final URL url = loader.getResource(resourceName);
				if (url != null) {
					final URLConnection connection = url.openConnection();
					if (connection != null) {
						connection.setUseCaches(false);
						stream = connection.getInputStream();
					}
				}
			} else {
				stream = loader.getResourceAsStream(resourceName);
			}
			if (stream != null) {
				try {
					bundle = new PropertyResourceBundle(new InputStreamReader(stream, StandardCharsets.UTF_8));
				} finally {
					stream.close();
				}
			}
			return bundle;
		}
	}

	private static ClassLoader getLoader() {
		// If the folder URL cannot be formed, the loader gets no URLs and can only find resources
		// through its parent, the system class loader.
		URL[] urls = new URL[0];

		try {
			urls = new URL[]{Paths.get(UltimateChairs.instance.getDataFolder().toPath() + File.separator + "messages").toFile().toURI().toURL()};
		} catch (MalformedURLException ignored) {
		}
		return new URLClassLoader(urls);
	}

}
