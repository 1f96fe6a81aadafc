/*
 * Holds one instance's contexts and charset. Every context is activated in the constructor and
 * deactivated by cleanupContexts, and lookups go by the exact interface class used as the key.
 */
package csdk.v1_0.runner.core;

import csdk.v1_0.api.core.ICSDKEnvironment;
import csdk.v1_0.api.core.IContext;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * An application instance's environment. Its contexts are active from its creation until
 * cleanupContexts.
 */
public class RunnerEnvironment implements ICSDKEnvironment {

	private final Map<Class<? extends IContext>, IContext> contexts;
	private final Charset charset;

	public RunnerEnvironment(Map<Class<? extends IContext>, IContext> contexts, Charset charset) {
		this.contexts = contexts;
		this.charset = charset;
		// Activation happens during construction, so a context is active as soon as the
		// environment exists.
		for (IContext context : contexts.values()) {
			context.onContextActivate();
		}
	}

	@Override
	public <T extends IContext> T getContext(Class<T> contextClass) {
		// The lookup is exact: a class that is not a key, even a supertype, gives null, and
		// casting null stays null.
		return contextClass.cast(contexts.get(contextClass));
	}

	@Override
	public Charset getCharset() {
		return charset;
	}

	public void cleanupContexts() {
		for (IContext context : contexts.values()) {
			// The contexts stay in the map, so getContext still returns them after deactivation.
			context.onContextDeactivate();
		}
	}

}
