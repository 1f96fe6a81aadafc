package csdk.v1_0.api.application;

/**
 * An application's main class. It has a public constructor that takes an ICSDKEnvironment.
 */
public interface IApplication {

	void onApplicationStart() throws ApplicationException;

	void onApplicationEnd() throws ApplicationException;

	boolean canEndApplication();

	void onMessageReceived(IMessage message, IMessageSender sender);

}
