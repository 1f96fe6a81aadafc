/*
 * Command-line start of the runner. main loads the applications file into Properties and hands all
 * of it to ApplicationManager as context properties. Each key ending in the class-name suffix
 * names an application, which createRegistry turns into an ApplicationRegistry from its
 * id-prefixed keys. main then runs the requested id and exits with status 1 if that fails.
 */
package csdk.v1_0.runner;

import csdk.v1_0.runner.filesystem.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

/**
 * The start: registers the applications that a properties file describes and runs one of them.
 */
public class Runner {

	/**
	 * The runner's language and country: the JVM's default locale.
	 */
	public static Locale getLocale() {
		// ApplicationManagerTest changes the JVM default to pt_BR so that this picks the pt_BR
		// bundle.
		return Locale.getDefault();
	}

	/**
	 * Used as Runner &lt;applications file&gt; &lt;application id&gt;.
	 */
	public static void main(String[] args) throws IOException {
		// Wrong argument count ends the JVM with status 1 before any file is read.
		if (args.length != 2) {
			System.err.println("Usage: Runner <applications file> <application id>");
			System.exit(1);
		}
		Properties props = new Properties();
		InputStream in = new FileInputStream(args[0]);
		try {
			props.load(in);
		} finally {
			// Closed quietly even when load throws.
			FileUtils.close(in);
		}
		ApplicationManager manager = ApplicationManager.getInstance();
		manager.addContextProperties(props);
		// The suffix is the class-name property name built for an empty id. With the key format
		// RunnerTest uses, "started.class.name" gives the id "started".
		String suffix = ApplicationParameters.CLASS_NAME_PROPERTY.getApplicationPropertyName("");
		for (String key : props.stringPropertyNames()) {
			if (key.endsWith(suffix)) {
				manager.addApplicationRegistry(createRegistry(key.substring(0, key.length() - suffix.length()), props));
			}
		}
		// runApplication returns null when the application cannot run, and the process then exits
		// with status 1.
		if (manager.runApplication(args[1], Charset.defaultCharset()) == null) {
			System.exit(1);
		}
	}

	private static ApplicationRegistry createRegistry(String id, Properties props) throws IOException {
		ApplicationRegistry reg = new ApplicationRegistry(id);
		for (String key : props.stringPropertyNames()) {
			// The dot keeps ids apart: for id "app", a key "app.color" is copied but "apple.color"
			// is not.
			if (key.startsWith(id + ".")) {
				reg.setProperty(key, props.getProperty(key));
			}
		}
		reg.setClassName(get(props, ApplicationParameters.CLASS_NAME_PROPERTY, id));
		reg.setApplicationName(get(props, ApplicationParameters.APP_NAME_PROPERTY, id));
		// Boolean.parseBoolean(null) is false, so an absent flag means false.
		reg.setBundleRequired(Boolean.parseBoolean(get(props, ApplicationParameters.NEED_BUNDLE_PROPERTY, id)));
		reg.setVersion(get(props, ApplicationParameters.VERSION_PROPERTY, id));
		reg.setApplicationDescription(get(props, ApplicationParameters.DESCRIPTION_PROPERTY, id));
		reg.setRequiresProject(Boolean.parseBoolean(get(props, ApplicationParameters.REQUIRE_PROJECT_PROPERTY, id)));
		reg.setAuthor(get(props, ApplicationParameters.AUTHOR_NAME_PROPERTY, id));
		reg.setAuthorEmail(get(props, ApplicationParameters.AUTHOR_MAIL_PROPERTY, id));
		reg.setSingleton(Boolean.parseBoolean(get(props, ApplicationParameters.IS_SINGLETON_PROPERTY, id)));
		String fileTypes = get(props, ApplicationParameters.FILE_TYPES_PROPERTY, id);
		if (fileTypes != null) {
			// The value is already trimmed, so "TEXT, IMAGE" gives exactly "TEXT" and "IMAGE".
			reg.setFileTypes(fileTypes.split("\\s*,\\s*"));
		}
		String classpath = get(props, ApplicationParameters.CLASSPATH_PROPERTY, id);
		if (classpath != null) {
			List<URL> urls = new ArrayList<URL>();
			// Entries are split on the platform path separator, and each becomes a file URL. A
			// relative entry resolves against the working directory.
			for (String entry : classpath.split(File.pathSeparator)) {
				urls.add(new File(entry).toURI().toURL());
			}
			reg.setClasspath(urls);
		}
		return reg;
	}

	private static String get(Properties props, ApplicationParameters parameter, String id) {
		String value = props.getProperty(parameter.getApplicationPropertyName(id));
		// Returns null when the key is absent, otherwise the value without surrounding blanks.
		return value == null ? null : value.trim();
	}

}
