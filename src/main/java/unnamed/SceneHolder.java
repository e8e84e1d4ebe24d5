/*
 * Three static Scene fields kept here; this class never assigns them.
 */
package unnamed;

public class SceneHolder {
	static Scene mainScene;
	static Scene scene;
	static Scene current;
}
