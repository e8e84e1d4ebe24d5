/*
 * Names the running game through a single shared instance created when the class loads.
 */
package unnamed;

/**
 * The game the client runs; its name goes into the names of the cache folder and the
 * preferences file.
 */
public class GameBuild {
	static GameBuild current = new GameBuild("oldschool");

	final String name;

	GameBuild(String name) {
		this.name = name;
	}
}
