package csdk.v1_0.api.core;

import java.nio.charset.Charset;

/**
 * What an application receives from the runner: its contexts, by type, and its charset.
 */
public interface ICSDKEnvironment {

	<T extends IContext> T getContext(Class<T> contextClass);

	Charset getCharset();

}
