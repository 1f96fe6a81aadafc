/*
 * Tracks whether a context is active. The final activate and deactivate methods run the protected
 * hooks, then set the flag.
 */
package csdk.v1_0.runner.core;

import csdk.v1_0.api.core.IContext;

/**
 * Simple implementation of the IContext interface to be extended at will.
 */
public class AbstractContext implements IContext {
	
	private boolean active = false;
	
	@Override
	public final void onContextActivate() {
		try {
			contextActivated();
		}
		finally {
			// The finally block sets the flag even if the hook throws. The exception still
			// propagates.
			active = true;
		}
	}

	@Override
	public final boolean isActive() {
		return active;
	}
	
	@Override
	public final void onContextDeactivate() {
		try {
			contextDeactivated();
		}
		finally {
			active = false;
		}
	}
	
	protected void contextActivated() {
	}
	protected void contextDeactivated() {
	}

}
