package unnamed;

public class ConstantsHolder {

	/**
	 * The client's language: public chat is sent in it (ImageBuffer.loadSprite) and the site links
	 * name it (TextStateMachine).
	 */
	static CharsetType loadedTextures;
}
