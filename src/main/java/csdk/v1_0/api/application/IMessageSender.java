package csdk.v1_0.api.application;

/**
 * The sender of a message.
 */
public interface IMessageSender {
}
