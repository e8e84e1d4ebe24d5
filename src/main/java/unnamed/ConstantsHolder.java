/*
 * Holds the client's language as a single static, set to English when the class loads.
 */
package unnamed;

public class ConstantsHolder {

	/**
	 * The client's language: public chat is sent in it (ImageBuffer.encodeChatPacket) and the site links
	 * name it (TextStateMachine). The client's own texts are English, and nothing changes it.
	 */
	static CharsetType language = CharsetType.ENGLISH;
}
