package csdk.v1_0.api.filesystem.project;

import csdk.v1_0.api.core.IContext;

/**
 * The project that an application works on.
 */
public interface IProjectContext extends IContext {

	void addProjectObserver(IProjectObserver observer);

}
