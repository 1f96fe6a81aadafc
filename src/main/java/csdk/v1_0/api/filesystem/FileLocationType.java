package csdk.v1_0.api.filesystem;

/**
 * Where a file lies.
 */
public enum FileLocationType {
	LOCAL
}
