package csdk.v1_0.runner.application;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads an application's classes and resources from its classpath, after its parent.
 */
public class ApplicationClassLoader extends URLClassLoader {

	public ApplicationClassLoader(URL[] urls, ClassLoader parent) {
		super(urls, parent);
	}

}
