package unnamed;

/**
 * Static holder: the entry points to the chat message registry (CacheRegistry) and two sprites.
 */
public class ChatMessages {
	static HeightmapOverlay optionsRadioButton2;
	static Model2 titleImage;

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
