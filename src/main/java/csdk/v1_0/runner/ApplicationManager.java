/*
 * Keeps one process-wide manager that maps registered application ids to their ApplicationRegistry
 * and tracks running RunnerApplication instances by instance id. runApplication looks up the
 * registry, reuses a running instance when the registry is a singleton, and otherwise builds,
 * starts and records a new RunnerApplication. sendMessage, deactivate and finishAllApplications
 * then work on that active map. The manager also holds the context factory, which starts as a
 * DefaultContextFactory and can be replaced, and a shared Properties object that callers fill
 * through addContextProperties.
 */
package csdk.v1_0.runner;

import csdk.v1_0.api.application.IMessage;
import csdk.v1_0.api.application.IMessageSender;
import csdk.v1_0.runner.application.DefaultContextFactory;
import csdk.v1_0.runner.application.RunnerApplication;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class ApplicationManager {

	private static ApplicationManager instance;
	
	private final Map<String, RunnerApplication> activeApplications = new HashMap<String, RunnerApplication>();
	private final Hashtable<String, ApplicationRegistry> registries = new Hashtable<String, ApplicationRegistry>();
	private IContextFactory contextFactory;
	private final Properties contextProperties;

	private ApplicationManager() {
		this.contextFactory = new DefaultContextFactory();
		this.contextProperties = new Properties();
	}
	
	/**
	 * Created on the first call and returned unchanged on every later call.
	 */
	public static final ApplicationManager getInstance() {
		if(instance != null) {
			return instance;
		}
		instance = new ApplicationManager();
		return instance;
	}
	
	public void finishAllApplications() {
		// An explicit iterator is used so entries can be removed while walking the map; removing
		// through the map itself would break the iteration.
		Iterator<RunnerApplication> iterator = activeApplications.values().iterator();
		while (iterator.hasNext()) {
			RunnerApplication app = iterator.next();
			// Only applications whose finishApplication returns true are dropped; the rest stay
			// active.
			if(app.finishApplication()) {
				iterator.remove();
			}
		}
	}
	
	private void activate(RunnerApplication application) {
		String id = application.getInstanceId();
		CSDKLogger logger = CSDKLogger.getInstance();
		logger.logSevere("Application {0} activated.", id);
		// Keyed by instance id, so a second application with the same instance id replaces the
		// first entry.
		activeApplications.put(id, application);
	}
	
	public void addApplicationRegistry(ApplicationRegistry reg) {
		String applicationId = reg.getApplicationId();
		// Duplicate application ids are rejected, so the first registration for an id stays in
		// place.
		if(registries.containsKey(applicationId)) {
			throw new IllegalArgumentException("Id already registered.");
		}
		registries.put(applicationId, reg);
	}
	
	public void setContextFactory(IContextFactory contextFactory) {
		this.contextFactory = contextFactory;
	}
	
	public IContextFactory getContextFactory() {
		return this.contextFactory;
	}
	
	public Set<String> getAllAplicationsIds() {
		// Returns the table's own key view, not a copy.
		return registries.keySet();
	}
	
	public ApplicationRegistry getApplicationRegistry(String id) {
		if(id == null) {
			throw new IllegalArgumentException("Invalid null id.");
		}
		if(registries.containsKey(id)) {
			return registries.get(id);
		} else {
			// An id that was never registered yields null rather than an exception.
			return null;
		}
	}

	public boolean hasApplicationRegistry(String id) {
		if(id == null) {
			return false;
		}
		return registries.containsKey(id);
	}
	
	public RunnerApplication getRunningApp(String id) {
		// Looks up by instance id, unlike getRunningApplicationType, which matches on application
		// id.
		return activeApplications.get(id);
	}
	
	public RunnerApplication getRunningApplicationType(String id) {
		// Returns the first running instance of the given application id in the map's unordered
		// iteration, or null if none is running.
		for(RunnerApplication app : activeApplications.values()) {
			if(app.getApplicationId().equals(id)) {
				return app;
			}
		}
		return null;
	}
	
	public boolean hasActiveApplications() {
		return activeApplications.size() != 0;
	}
	
	public Properties getRunnerProperties() {
		return contextProperties;
	}
	
	public void deactivate(RunnerApplication application) {
		CSDKLogger logger = CSDKLogger.getInstance();
		String id = application.getInstanceId();
		logger.logSevere("Application {0} deactivated.", id);
		activeApplications.remove(id);
	}
	
	public RunnerApplication runApplication(String id, Charset c) {
		ApplicationRegistry reg = getApplicationRegistry(id);
		CSDKLogger logger = CSDKLogger.getInstance();
		if(reg == null) {
			logger.logSevere("No application {0} found!", id);
			return null;
		}
		
		try {
			logger.logSevere("Launching new application {0}...", id);
			RunnerApplication runningApp = getRunningApplicationType(id);
			// For a singleton registry an already running instance is returned and no new one is
			// started.
			if(reg.isSingleton() && runningApp != null) {
				return runningApp;
			}
			RunnerApplication wrapperApp = new RunnerApplication(reg, c);
			// activate runs after onApplicationStart, so an instance whose start throws is never
			// recorded as active; the exception is logged and null is returned.
			wrapperApp.onApplicationStart();
			activate(wrapperApp);
			return wrapperApp;
		} catch (Exception e) {
			logger.logException(e);
			return null;
		}
	}
	
	public boolean sendMessage(String id, IMessage message, IMessageSender sender) {
		RunnerApplication app = getRunningApp(id);
		if(app == null) {
			return false;
		}
		
		// Returns false when no application is running under that instance id, and true once the
		// message is handed over.
		app.onMessageReceived(message, sender);
		return true;
	}
	
	public void addContextProperties(Properties props) {
		// Merges into the shared properties; a key already present is overwritten by the new
		// value.
		this.contextProperties.putAll(props);
	}
	
}
