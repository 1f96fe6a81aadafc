/*
 * Declares what an application learns about itself from the runner: identity, version, author and
 * description, icons, file types, its registry properties and the strings of its language bundle.
 * Being an IContext, it is activated and deactivated with the application's other contexts.
 */
package csdk.v1_0.api.application;

import csdk.v1_0.api.core.IContext;

import javax.swing.ImageIcon;

/**
 * An application's name, version, properties, language bundle and images.
 */
public interface IApplicationContext extends IContext {

	ImageIcon getApplicationIcon();

	String getApplicationId();

	String getApplicationName();

	String getVersion();

	ImageIcon getImageIcon(String[] path);

	String getInstanceId();

	String getProperty(String propName);

	ImageIcon getSmallApplicationIcon();

	String getString(String key, Object... args);

	boolean hasString(String key);

	boolean isBundleRequired();

	boolean isPropertyNull(String propName);

	String[] getApplicationFileTypes();

	String getAuthor();

	String getAuthorEmail();

	String getApplicationDescription();

	boolean isSingleton();

	boolean requiresProject();

}
