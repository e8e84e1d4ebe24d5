/*
 * Keeps one world view in the static field currentScene.
 */
package unnamed;

/**
 * The world view the client draws: the top-level one, or the one the camera follows.
 */
public class SceneManager {
	static Scene currentScene;
}
