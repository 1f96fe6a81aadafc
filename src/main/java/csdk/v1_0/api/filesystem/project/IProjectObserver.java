package csdk.v1_0.api.filesystem.project;

/**
 * Told when a project opens or closes.
 */
public interface IProjectObserver {

	void onProjectOpen(String projectId);

	void onProjectClose(String projectId);

}
