/*
 * Context factory that gives each application instance exactly one context: a new
 * ApplicationContext built from the instance id and the registry. ApplicationManagerTest wraps it
 * to observe the contexts it creates.
 */
package csdk.v1_0.runner.application;

import csdk.v1_0.api.application.IApplicationContext;
import csdk.v1_0.api.core.IContext;
import csdk.v1_0.runner.ApplicationRegistry;
import csdk.v1_0.runner.IContextFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Gives each application instance its application context, and nothing else.
 */
public class DefaultContextFactory implements IContextFactory {

	@Override
	public Map<Class<? extends IContext>, IContext> createCSDKContexts(String applicationId, ApplicationRegistry registry,
			Properties properties) {
		Map<Class<? extends IContext>, IContext> contexts = new HashMap<Class<? extends IContext>, IContext>();
		// Keyed by IApplicationContext.class, the exact key that RunnerEnvironment.getContext
		// looks up. A new map and context are made on each call.
		contexts.put(IApplicationContext.class, new ApplicationContext(applicationId, registry));
		return contexts;
	}

}
