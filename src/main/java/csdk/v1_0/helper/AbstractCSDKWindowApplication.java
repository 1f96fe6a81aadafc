/*
 * Base for applications that show one Swing window. onApplicationStart makes a JFrame titled with
 * the application name, lets the subclass fill it through applicationStarted, then shows it.
 * onApplicationEnd calls applicationEnded and then disposes the frame. The application may always
 * end, and it ignores messages.
 */
package csdk.v1_0.helper;

import csdk.v1_0.api.application.ApplicationException;
import csdk.v1_0.api.application.IApplication;
import csdk.v1_0.api.application.IApplicationContext;
import csdk.v1_0.api.application.IMessage;
import csdk.v1_0.api.application.IMessageSender;
import csdk.v1_0.api.core.ICSDKEnvironment;

import java.nio.charset.Charset;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * Base class of an application with a window: the window is made and shown when the application
 * starts, and disposed when it ends.
 */
public abstract class AbstractCSDKWindowApplication implements IApplication {

	private final ICSDKEnvironment environment;
	/**
	 * Null until onApplicationStart runs, so onApplicationEnd needs a prior start.
	 */
	private JFrame frame;

	public AbstractCSDKWindowApplication(ICSDKEnvironment environment) {
		this.environment = environment;
	}

	/**
	 * Fills the window before it is shown.
	 */
	protected abstract void applicationStarted(JFrame frame);

	protected abstract void applicationEnded();

	@Override
	public void onApplicationStart() throws ApplicationException {
		frame = new JFrame(getApplicationContext().getApplicationName());
		// Closing the window only disposes the frame. It does not end the application.
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// The subclass fills the frame before setVisible, so the window first appears complete.
		applicationStarted(frame);
		frame.setVisible(true);
	}

	@Override
	public void onApplicationEnd() throws ApplicationException {
		// The subclass cleans up while the frame still exists.
		applicationEnded();
		frame.dispose();
	}

	@Override
	public boolean canEndApplication() {
		return true;
	}

	@Override
	public void onMessageReceived(IMessage message, IMessageSender sender) {
	}

	private IApplicationContext getApplicationContext() {
		// The context is looked up again on each call and not cached.
		return environment.getContext(IApplicationContext.class);
	}

	protected String getApplicationId() {
		return getApplicationContext().getApplicationId();
	}

	protected Charset getCharset() {
		return environment.getCharset();
	}

}
