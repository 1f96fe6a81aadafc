package csdk.v1_0.api.core;

/**
 * A service that the runner gives an application, active between its activation and its
 * deactivation.
 */
public interface IContext {

	void onContextActivate();

	boolean isActive();

	void onContextDeactivate();

}
