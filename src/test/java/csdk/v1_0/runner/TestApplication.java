/*
 * Test application whose behaviour follows its context properties. onApplicationStart throws when
 * "fail.start" is set and otherwise marks it started. canEndApplication refuses when "keep" is
 * set, onApplicationEnd clears the started flag, and the last message received is kept. Its fields
 * are package-visible so that tests can inspect them.
 */
package csdk.v1_0.runner;

import csdk.v1_0.api.application.ApplicationException;
import csdk.v1_0.api.application.IApplication;
import csdk.v1_0.api.application.IApplicationContext;
import csdk.v1_0.api.application.IMessage;
import csdk.v1_0.api.application.IMessageSender;
import csdk.v1_0.api.core.ICSDKEnvironment;

/**
 * An application for the tests. Its property "fail.start" makes its start throw, "keep" makes it
 * refuse to end.
 */
public class TestApplication implements IApplication {

	final ICSDKEnvironment environment;
	IMessage received;
	/**
	 * True between a successful start and the end.
	 */
	boolean started;

	public TestApplication(ICSDKEnvironment environment) {
		this.environment = environment;
	}

	IApplicationContext context() {
		return environment.getContext(IApplicationContext.class);
	}

	@Override
	public void onApplicationStart() throws ApplicationException {
		// Any value for the property, not only "true", refuses the start.
		if (!context().isPropertyNull("fail.start")) {
			throw new ApplicationException("start refused");
		}
		started = true;
	}

	@Override
	public void onApplicationEnd() throws ApplicationException {
		started = false;
	}

	@Override
	public boolean canEndApplication() {
		// Any value for "keep" makes ApplicationManager.finishAllApplications leave this instance
		// running.
		return context().isPropertyNull("keep");
	}

	@Override
	public void onMessageReceived(IMessage message, IMessageSender sender) {
		// Only the latest message is kept.
		received = message;
	}

}
