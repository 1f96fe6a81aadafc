package csdk.v1_0.runner.application;

import csdk.v1_0.api.application.ApplicationException;
import csdk.v1_0.api.application.IApplication;
import csdk.v1_0.api.application.IApplicationContext;
import csdk.v1_0.api.application.IMessage;
import csdk.v1_0.api.application.IMessageSender;
import csdk.v1_0.api.core.ICSDKEnvironment;
import csdk.v1_0.api.core.IContext;
import csdk.v1_0.api.filesystem.project.IProjectContext;
import csdk.v1_0.api.filesystem.project.IProjectObserver;
import csdk.v1_0.runner.ApplicationManager;
import csdk.v1_0.runner.ApplicationRegistry;
import csdk.v1_0.runner.CSDKLogger;
import csdk.v1_0.runner.IContextFactory;
import csdk.v1_0.runner.core.RunnerEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.Map;

/**
 * Runs one instance of an application. It builds the contexts and environment, loads the main
 * class from the registry's classloader, and creates that class by reflection. When the
 * application ends, or cannot be created, it makes sure the contexts are cleaned up.
 */
public class RunnerApplication implements IApplication {

	//*** Private attributes 
	private static int instanceCounter = 0;
	
	private final RunnerEnvironment runnerEnv;
	private final IApplication application;
	
	
	public RunnerApplication(final ApplicationRegistry registry, final Charset charset) throws ApplicationException {

		// Generate instance id
		String id = registry.getApplicationId();
		// The id must exist before the environment is built, because the context factory receives
		// it.
		String instanceId = generateInstanceId(id);
		
		// Instantiate the CSDKEnvironment
		runnerEnv = createCSDKEnvironment(instanceId, registry, charset);
		
		// Load the main class of the application
		Class<? extends IApplication> appClass = loadApplicationClass(registry);

		if (appClass == null) {
			throw new ApplicationException(MessageFormat.format("No class found for {0}.", id));
		}

		// Instantiate the main class of the application
		try {
			// The main class needs a public constructor taking exactly one ICSDKEnvironment.
			// getConstructor only finds public constructors and throws NoSuchMethodException
			// otherwise.
			Constructor<? extends IApplication> constructor = appClass.getConstructor(ICSDKEnvironment.class);
			application = constructor.newInstance(runnerEnv);
		}
		catch (InvocationTargetException e) {
			runnerEnv.cleanupContexts();
			// The reflection wrapper is unwrapped so that the message and cause come from the
			// application's own constructor.
			Throwable appException = e.getTargetException();
			throw new ApplicationException(
					MessageFormat.format("Error instantiating application {0} main class {1}.\nMessage: {2}",
							id, appClass.getName(), appException.getLocalizedMessage()),
					appException);
		}
		catch (NoSuchMethodException e) {
			runnerEnv.cleanupContexts();
			throw new ApplicationException(
					MessageFormat.format("Application {0} is not configured correctly or has implementation problems.\nThe main class {1} has no public valid constructor.",
							id, appClass.getName()),
					e);
		}
		catch (InstantiationException e) {
			runnerEnv.cleanupContexts();
			throw new ApplicationException(
					MessageFormat.format("Application {0} has instanciation problems.\nPossible cause: Application main class {1} is abstract.",
							id, appClass.getName()),
					e);
		}
		catch (IllegalAccessException e) {
			runnerEnv.cleanupContexts();
			throw new ApplicationException(
					MessageFormat.format("Application {0} has implementation problems in its main class {1}.",
							id, appClass.getName()),
					e);
		}
	}
	

	private Class<? extends IApplication> loadApplicationClass(ApplicationRegistry reg) throws ApplicationException {
		// Get the classloader of the application from the registry
		try {
			ClassLoader classloader = reg.getClassloader();
			// With initialize set to true, the class's static initializers run here. Any failure
			// in them is wrapped by the catch below.
			Class<?> loadedClass = Class.forName(reg.getClassName(), true, classloader);
			// The IllegalArgumentException thrown here is caught by the catch below and becomes an
			// ApplicationException, like any other loading error.
			if (!IApplication.class.isAssignableFrom(loadedClass))
				throw new IllegalArgumentException(MessageFormat.format("Aplication main class must implement interface {0}.", IApplication.class.getName()));
			// The compiler does not check this cast. The isAssignableFrom test above is what
			// justifies it.
			return (Class<? extends IApplication>)loadedClass;
		}
		catch (Exception e) {
			runnerEnv.cleanupContexts();
			throw new ApplicationException("Error loading application main class", e);
		}
	}
	
	private RunnerEnvironment createCSDKEnvironment(String instanceId, ApplicationRegistry registry, Charset charset) throws ApplicationException {
		ApplicationManager appManager = ApplicationManager.getInstance();
		IContextFactory contextFactory = appManager.getContextFactory();
		final Map<Class<? extends IContext>, IContext> contexts =
				contextFactory.createCSDKContexts(instanceId, registry, appManager.getRunnerProperties());

		// Check that there is a non-null application context
		if (contexts == null || contexts.isEmpty() || !contexts.containsKey(IApplicationContext.class))
			throw new ApplicationException("Context factory must create the mandatory context " + IApplicationContext.class.getSimpleName());

		// An application that requires a project must get a project context. It is then asked to
		// end when the project closes. That request goes through finishApplication, so the
		// application can refuse it.
		if (registry.requiresProject()) {
			// The application must be closed when the project is closed
			if (!contexts.containsKey(IProjectContext.class))
				throw new ApplicationException("Application cannot be run without a project context (" + IProjectContext.class.getSimpleName() + ")");
			IProjectContext projectContext = (IProjectContext)contexts.get(IProjectContext.class);
			projectContext.addProjectObserver(new IProjectObserver() {
				@Override
				public void onProjectOpen(String projectId) {
				}
				@Override
				public void onProjectClose(String projectId) {
					finishApplication();
				}
			});
		}

		return new RunnerEnvironment(contexts, charset);
	}
	
	
	/**
	 * Synchronized because the counter is static and shared by all instances. Ids start at 1 and
	 * only grow, e.g. "editor" gives "editor_1", then "editor_2".
	 */
	private static synchronized String generateInstanceId(String id) {
		return id + "_" + (++instanceCounter);
	}
	
	
	@Override
	public boolean canEndApplication() {
		return application.canEndApplication();
	}

	/**
	 * Ends the application if it can be ended.
	 * 
	 * @return true if the app can be ended, false otherwise.
	 * @see #canEndApplication()
	 */
	public boolean finishApplication() {
		// This path honours canEndApplication, unlike onApplicationEnd, which ends
		// unconditionally.
		if (!canEndApplication())
			return false;
		killApplication();
		return true;
	}

	/**
	 * The contexts are cleaned up even if the application's end hook fails. An
	 * ApplicationException is logged and swallowed; other exceptions propagate after the cleanup.
	 */
	private void killApplication() {
		try {
			application.onApplicationEnd();
		} catch (ApplicationException e) {
			// Log this error; the contexts are still cleaned up below
			CSDKLogger.getInstance().logSevere("The finalization of the application generated an error.");
			CSDKLogger.getInstance().logException(e);
		}
		finally {
			this.runnerEnv.cleanupContexts();
		}
	}
	
	
	@Override
	public void onMessageReceived(IMessage message, IMessageSender sender) {
		// Delegate the message
		application.onMessageReceived(message, sender);
	}

	@Override
	public void onApplicationEnd() throws ApplicationException {
		// Ends without asking canEndApplication. An ApplicationException from the application is
		// logged, not rethrown.
		killApplication();
	}

	@Override
	public void onApplicationStart() throws ApplicationException {
		application.onApplicationStart();
	}
	

	/**
	 * Gets the instance id of this application.
	 * 
	 * @return The id.
	 */
	public String getInstanceId() {
		// The instance id is read back from the application context rather than stored here. The
		// constructor has already ensured that this context exists.
		IApplicationContext context = this.runnerEnv.getContext(IApplicationContext.class);
		return context.getInstanceId();
	}
	
	/**
	 * Gets the application id of this application.
	 * 
	 * @return The id.
	 */
	public String getApplicationId() {
		IApplicationContext context = this.runnerEnv.getContext(IApplicationContext.class);
		return context.getApplicationId();
	}
	
	/**
	 * Gets the underlying application implementation.
	 * @return the application instance.
	 */
	public IApplication getApplication() {
		return application;
	}

}
