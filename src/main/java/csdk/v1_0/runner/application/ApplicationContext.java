/*
 * Gives one application instance read access to its metadata, resources, strings and properties.
 * Every getter except getInstanceId forwards straight to the registry, so values change if the
 * registry does. The instance id is fixed when the context is built. The active flag and the
 * activation hooks come from AbstractContext.
 */
package csdk.v1_0.runner.application;

import csdk.v1_0.api.application.IApplicationContext;
import csdk.v1_0.runner.ApplicationRegistry;
import csdk.v1_0.runner.core.AbstractContext;

import javax.swing.ImageIcon;

public class ApplicationContext extends AbstractContext implements IApplicationContext {

	/**
	 * This is the only per-instance value. Contexts built on the same registry differ only here.
	 */
	private final String instanceId;
	private final ApplicationRegistry registry;
	
	
	/**
	 * Neither argument is checked. A null registry only fails, with a NullPointerException, at the
	 * first forwarding call.
	 */
	public ApplicationContext(String instanceId, ApplicationRegistry reg) {
		super();
		this.instanceId = instanceId;
		this.registry = reg;
	}
	
	/* == Implementation of the interface methods == */

	@Override
	public ImageIcon getApplicationIcon() {
		return registry.getApplicationIcon();
	}

	@Override
	public String getApplicationId() {
		return registry.getApplicationId();
	}

	@Override
	public String getApplicationName() {
		return registry.getApplicationName();
	}

	@Override
	public String getVersion() {
		return registry.getVersion();
	}

	@Override
	public ImageIcon getImageIcon(String[] path) {
		return registry.getImageIcon(path);
	}

	@Override
	public String getInstanceId() {
		return instanceId;
	}

	@Override
	public String getProperty(String propName) {
		return registry.getProperty(propName);
	}

	@Override
	public ImageIcon getSmallApplicationIcon() {
		return registry.getSmallApplicationIcon();
	}

	@Override
	public String getString(String key, Object... args) {
		return registry.getString(key, args);
	}

	@Override
	public boolean hasString(String key) {
		return registry.hasString(key);
	}

	@Override
	public boolean isBundleRequired() {
		return registry.isBundleRequired();
	}

	@Override
	public boolean isPropertyNull(String propName) {
		return registry.isPropertyNull(propName);
	}

	@Override
	public String[] getApplicationFileTypes() {
		// The interface's file-type query maps onto the registry's getFileTypes, whose name
		// differs.
		return registry.getFileTypes();
	}

	@Override
	public String getAuthor() {
		return registry.getAuthor();
	}

	@Override
	public String getAuthorEmail() {
		return registry.getAuthorEmail();
	}

	@Override
	public String getApplicationDescription() {
		return registry.getApplicationDescription();
	}

	@Override
	public boolean isSingleton() {
		return registry.isSingleton();
	}

	@Override
	public boolean requiresProject() {
		return registry.requiresProject();
	}
}
