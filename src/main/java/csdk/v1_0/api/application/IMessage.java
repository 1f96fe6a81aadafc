package csdk.v1_0.api.application;

/**
 * A message sent to a running application.
 */
public interface IMessage {
}
