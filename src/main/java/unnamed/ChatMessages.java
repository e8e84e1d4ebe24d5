/*
 * Three static forwards to CacheRegistry; the check arguments and the single parameters of clear
 * and reset are not passed on.
 */
package unnamed;

/**
 * Static holder: the entry points to the chat message registry (CacheRegistry).
 */
public class ChatMessages {
	static void addMessage(int type, String sender, String text, byte check) {
		CacheRegistry.queueMessage(type, sender, text);
	}

	static void clear(int check) {
		CacheRegistry.resetCache();
	}

	static void reset(int check) {
		CacheRegistry.resetAll();
	}
}
