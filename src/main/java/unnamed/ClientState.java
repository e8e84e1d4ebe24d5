/*
 * Static scene state; tileShade has four planes, each MAX_SIZE + 1 square.
 */
package unnamed;

public class ClientState {
	static Flag mode;
	static Scene regionData;
	static byte[][][] tileShade = new byte[4][SceneBuilder.MAX_SIZE + 1][SceneBuilder.MAX_SIZE + 1];
}
