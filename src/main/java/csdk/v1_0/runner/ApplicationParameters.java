/*
 * Names the property keys that describe an application. getApplicationPropertyName prefixes a key
 * with the application id and a dot.
 */
package csdk.v1_0.runner;

public enum ApplicationParameters {

	APP_NAME_PROPERTY("name"),
	CLASS_NAME_PROPERTY("class.name"),
	NEED_BUNDLE_PROPERTY("need.bundle"),
	
	VERSION_PROPERTY("version.number"),
	DESCRIPTION_PROPERTY("description"),
	REQUIRE_PROJECT_PROPERTY("require.project"),
	AUTHOR_NAME_PROPERTY("author.name"),
	AUTHOR_MAIL_PROPERTY("author.mail"),
	IS_SINGLETON_PROPERTY("singleton"),
	FILE_TYPES_PROPERTY("file.types"),
	CLASSPATH_PROPERTY("classpath");
	
	private final String propertyName;
	
	private ApplicationParameters(String propertyName) {
		this.propertyName = propertyName;
	}
	
	/**
	 * For example, id "editor" with VERSION_PROPERTY gives "editor.version.number".
	 */
	public String getApplicationPropertyName(String id) {
		return id + "." + this.propertyName;
	}

}
