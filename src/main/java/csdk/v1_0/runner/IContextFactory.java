/*
 * Builds one application's contexts from its registry and the runner properties, as a map from
 * each context type to its instance; creation can fail with ApplicationException.
 */
package csdk.v1_0.runner;

import csdk.v1_0.api.application.ApplicationException;
import csdk.v1_0.api.core.IContext;

import java.util.Map;
import java.util.Properties;

public interface IContextFactory {

	Map<Class<? extends IContext>, IContext> createCSDKContexts(String applicationId, ApplicationRegistry registry,
			Properties properties) throws ApplicationException;

}
