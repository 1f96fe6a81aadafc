/*
 * Holds one application's metadata and raw properties, and lazily builds the class loader and
 * language bundle used to find its resources. Resource paths come from the class name: the
 * package's dots become slashes, followed by "resources", so setClassName has to be called before
 * any bundle or image lookup. Properties are stored under "id.name" keys. setProperty takes the
 * full key, while getProperty and isPropertyNull take the bare name and add the id prefix
 * themselves. The bundle and class loader are transient, so after deserialization they are rebuilt
 * on first use.
 */
package csdk.v1_0.runner;

import csdk.v1_0.runner.application.ApplicationClassLoader;
import csdk.v1_0.runner.filesystem.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;

import javax.swing.ImageIcon;

/**
 * <code>ApplicationRegistry</code> contains the application properties,
 * the icon and the name. 
 */
public class ApplicationRegistry implements Serializable {

	/**
	 * Serial id.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Cached language bundle.
	 */
	private transient PropertyResourceBundle bundle;
	
	/**
	 * Application properties.
	 */
	private final HashMap<String, String> applicationProperties;
	
	/**
	 * Application class loader.
	 */
	private transient ClassLoader classloader;
	
	/**
	 * Application ID.
	 */
	private final String id;
	/**
	 * Needs the resources and i18n language bundle.
	 */
	private boolean isBundleRequired;
	/**
	 * Human readable application name.
	 */
	private String applicationName;
	/**
	 * Application icon.
	 */
	private ImageIcon applicationIcon;
	/**
	 * Small application icon.
	 */
	private ImageIcon smallApplicationIcon;
	/**
	 * Application version.
	 */
	private String version;
	/**
	 * Application extensions.
	 */
	private String[] fileTypes;
	/**
	 * Application author.
	 */
	private String author;
	/**
	 * Author's email.
	 */
	private String authorEmail;
	/**
	 * Application description.
	 */
	private String description;
	/**
	 * Is the application a singleton?
	 */
	private boolean singleton;
	/**
	 * Does the application require a project to work on.
	 */
	private boolean requiresProject;
	/**
	 * The application classpath.
	 */
	private List<URL> classpath;
	/**
	 * The icon path.
	 */
	private String iconPath;
	/**
	 * The small icon path.
	 */
	private String smallIconPath;
	/**
	 * The application class name.
	 */
	private String className;
	
	/**
	 * Creates a new registry for the given application id.
	 * @param id The id to be bind to this registry.
	 */
	public ApplicationRegistry(String id) {
		// Bundles are off by default; every other attribute stays null or false until its setter
		// is called.
		this.bundle = null;
		this.isBundleRequired = false;
		this.applicationProperties = new HashMap<String, String>();
		this.id = id;
	}
	
	/**
	 * Loads an internal bundle.
	 * 
	 * The bundle name depends of language country properties of the runner and the application class name.
	 * If the resource does not exists, an exception is thrown.
	 * 
	 * @return The loaded bundle, if any.
	 */
	public PropertyResourceBundle loadInternalBundle() {
		// Returns null when bundles are off; hasString and getString check the same flag before
		// calling here.
		if(!this.isBundleRequired()) {
			return null;
		}
		
		// Path example: class "a.b.App" with locale pt_BR gives
		// "a/b/resources/App_pt_BR.properties". A locale with no country gives
		// "App_pt_.properties".
		Locale locale = Runner.getLocale();
		String language = locale.getLanguage();
		String country = locale.getCountry();
		
		String sep = "/";
		StringBuilder pathBuilder = new StringBuilder();
		pathBuilder.append(this.getResourceBaseDir()).append(sep).append("resources").append(sep);
		pathBuilder.append(this.getSimpleClassName()).append("_").append(language).append("_").append(country).append(".properties");
		
		String resourcePath = pathBuilder.toString();
		// The lookup goes through the application's own class loader, built from its classpath.
		InputStream res = this.getClassloader().getResourceAsStream(resourcePath);
		if(res == null) {
			String pattern = "Internal bundle not found: {0}";
			String err = MessageFormat.format(pattern, resourcePath);
			throw new IllegalStateException(err);
		}
		
		try {
			return new PropertyResourceBundle(res);
		} catch (IOException e) {
			throw new IllegalStateException("Internal bundle failure error", e);
		} finally {
			// The stream is closed whether or not parsing succeeded.
			FileUtils.close(res);
		}
	}

	private String getResourceBaseDir() {
		return this.getPackageName().replace(".", "/");
	}
	
	/**
	 * Get the application class loader.
	 * The classloader is lazily initialized.
	 * @return The application class loader.
	 */
	public ClassLoader getClassloader() {
		// Built on first use. It is also null again after deserialization, because the field is
		// transient.
		if(this.classloader == null) {
			this.classloader = this.createClassLoader();
		}
		return this.classloader;
	}
	
	private ClassLoader createClassLoader() {
		List<URL> paths = this.getClasspath();
		URL[] urls;
		// With no classpath set, the loader gets no URLs of its own; its parent is the loader of
		// this class.
		if(paths == null) {
			urls = new URL[0];
		} else {
			urls = paths.toArray(new URL[paths.size()]); 
		}
		return new ApplicationClassLoader(urls, this.getClass().getClassLoader());
	}
	
	public ImageIcon getImageIcon(String[] args) {
		ClassLoader classloader = this.getClassloader();
		
		try {
			String sep = "/";
			StringBuilder builder = new StringBuilder();
			// Each argument becomes a path segment under resources/images. For class "a.b.App" and
			// args {"icons","open.png"} the result is "a/b/resources/images/icons/open.png".
			builder.append(this.getResourceBaseDir()).append(sep).append("resources").append(sep).append("images").append(sep);
			for(String arg : args) {
				builder.append(arg).append(sep);
			}
			// Drops the separator left after the last segment. With an empty args array it drops
			// the one after "images".
			builder.deleteCharAt(builder.length() - 1);
			URL res = classloader.getResource(builder.toString());
			return new ImageIcon(res);
		} catch(Exception e) {
			// Any failure while finding or loading the image gives null instead of an exception.
			return null;
		}
	}
	
	private String getPackageName() {
		String packageName;
		int index = this.className.lastIndexOf(".");
		// A class name without a dot has an empty package and uses itself as the simple name.
		if(index != -1) {
			packageName = this.className.substring(0, index);
		} else {
			packageName = "";
		}
		return packageName;
	}

	private String getSimpleClassName() {
		String simpleClassName;
		int index = this.className.lastIndexOf(".");
		if(index != -1) {
			simpleClassName = this.className.substring(index + 1, this.className.length());
		} else {
			simpleClassName = this.className;
		}
		return simpleClassName;
	}

	public boolean hasString(String key) {
		if(!this.isBundleRequired()) {
			return false;
		}
		
		// The first lookup loads the bundle, which throws IllegalStateException if the language
		// file is missing.
		if(this.bundle == null) {
			this.bundle = this.loadInternalBundle();
		}
		
		return this.bundle.containsKey(key);
	}
	
	public String getString(String key) {
		if(!this.isBundleRequired()) {
			throw new IllegalStateException("Not configured for bundles (--app-bundle)!");
		}
		
		if(key == null) {
			throw new IllegalArgumentException("Bundle key cannot be null.");
		}
		
		if(this.bundle == null) {
			this.bundle = this.loadInternalBundle();
		}
		
		try {
			return this.bundle.getString(key);
		} catch(MissingResourceException e) {
			CSDKLogger logger = CSDKLogger.getInstance();
			String keyHolder = MessageFormat.format("<<<{0}>>>", key);
			logger.log("Key {0} not defined on language bundle.", keyHolder);
			return keyHolder;
		}
	}
	
	public String getString(String key, Object[] args) {
		String pattern = this.getString(key);
		// Example: a bundle value "Hello {0}" with args {"World"} gives "Hello World".
		return MessageFormat.format(pattern, args);
	}
	
	public boolean isPropertyNull(String propName) {
		// The id prefix is added here, so propName is the bare name, such as "version.number".
		String key = id + "." + propName;
		if(!this.applicationProperties.containsKey(key)) {
			return true;
		}
		String value = this.applicationProperties.get(key);
		// A value made only of whitespace counts as undefined, just like a missing key.
		if(value.trim().isEmpty()) {
			return true;
		}
		return false;
	}
	
	public String getProperty(String propName) {
		String key = id + "." + propName;
		// Missing and blank values both throw, with the full prefixed key in the message.
		if(this.isPropertyNull(propName)) {
			String pattern = "Undefined property [{0}] for application {1}";
			String err = MessageFormat.format(pattern, key, this.id);
			throw new IllegalStateException(err);	
		}
		String value = applicationProperties.get(key);
		if(value == null) {
			return null;
		}
		
		if(value.isEmpty()) {
			return null;
		}
		
		// Surrounding whitespace is removed, so " 1.0 " is returned as "1.0".
		return value.trim();
	}
	
	public void setClassName(String className) {
		this.className = className;
	}
	
	public void setBundleRequired(boolean requiresBundle) {
		this.isBundleRequired = requiresBundle;
	}
	
	public void setApplicationName(String name) {
		this.applicationName = name;
	}
	
	public boolean hasNoProperty() {
		return this.applicationProperties.size() == 0;
	}

	public String getApplicationId() {
		return this.id;
	}
	
	public String getClassName() {
		return this.className;
	}
	
	public boolean isBundleRequired() {
		return this.isBundleRequired;
	}
	
	public String getApplicationName() {
		return this.applicationName;
	}
	
	public ImageIcon getApplicationIcon() {
		return this.applicationIcon;
	}
	
	public ImageIcon getSmallApplicationIcon() {
		return this.smallApplicationIcon;
	}
	
	public void setApplicationIconPath(String iconPath) {
		this.iconPath = iconPath;
		// The icon is built immediately from the given path.
		this.applicationIcon = new ImageIcon(iconPath);
	}
	
	public String getApplicationIconPath() {
		return this.iconPath;
	}
	
	public String getSmallApplicationIconPath() {
		return this.smallIconPath;
	}
	
	public void setSmallApplicationIconPath(String iconPath) {
		this.smallIconPath = iconPath;
		this.smallApplicationIcon = new ImageIcon(iconPath);
	}

	protected String getId() {
		return this.id;
	}
	
	public void setProperty(String key, String value) {
		// The key is stored as given; getProperty will find it only if it already carries the
		// "id." prefix.
		this.applicationProperties.put(key, value);
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
	public String getVersion() {
		if(this.version == null) {
			// An unset version is reported as "0.0.0".
			return "0.0.0";
		}
		return this.version;
	}
	
	public void setFileTypes(String[] fileTypes) {
		// A copy is stored, so later changes to the caller's array do not reach this registry.
		this.fileTypes = Arrays.copyOf(fileTypes, fileTypes.length);
	}
	
	public String[] getFileTypes() {
		if(this.fileTypes != null) {
			// Callers get a copy; when no file types were set they get an empty array instead of
			// null.
			return Arrays.copyOf(this.fileTypes, this.fileTypes.length);
		} else {
			return new String[0];
		}
	}
	
	public String getAuthor() {
		return this.author;
	}
	
	public String getAuthorEmail() {
		return this.authorEmail;
	}
	
	public String getApplicationDescription() {
		return this.description;
	}
	
	public boolean isSingleton() {
		return this.singleton;
	}
	
	protected void setApplicationDescription(String description) {
		this.description = description;
	}
	
	protected void setAuthor(String author) {
		this.author = author;
	}
	
	protected void setAuthorEmail(String email) {
		this.authorEmail = email;
	}
	
	protected void setSingleton(boolean singleton) {
		this.singleton = singleton;
	}

	public boolean requiresProject() {
		return this.requiresProject;
	}
	
	public void setRequiresProject(boolean requiresProject) {
		this.requiresProject = requiresProject;
	}

	public List<URL> getClasspath() {
		return this.classpath;
	}

	public void setClasspath(List<URL> paths) {
		// Takes effect only before the first getClassloader call, because the loader is cached
		// after that.
		this.classpath = paths;
	}
	
}
