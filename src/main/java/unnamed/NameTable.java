/*
 * load fills entries from a parsed JSON root, and lookup reads them back by key through
 * CurveEvaluator.lookupEntry. instance is one shared table, so each load replaces whatever the
 * last one held.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * The messages of a version 2 message panel source, by name (ConfigSource picks one by its key).
 * The JSON holds them under "messages", each in the one-message form of Message.parseMessage.
 */
public class NameTable {
	static NameTable instance = new NameTable();

	HashMap entries = new HashMap();

	/**
	 * Replaces the entries with the messages of root; a message that does not parse is left out.
	 */
	void load(JSONObject root, int version, RequestWorker worker, byte guard) {
		// Clearing first means a root without messages leaves the table empty rather than keeping
		// the old entries.
		entries.clear();
		JSONObject messages = root.optJSONObject("messages");
		if (messages == null) {
			return;
		}

		for (Iterator keys = messages.keys(); keys.hasNext();) {
			String key = (String) keys.next();
			JSONObject object = messages.optJSONObject(key);
			Message message = new Message();
			// A value under a key that is not an object is skipped without parsing. Each key gets
			// its own fresh Message.
			if (object != null && Message.parseMessage(message, object, version, worker, -316456260)) {
				entries.put(key, message);
			}
		}
	}

	Message lookup(String key, int guard) {
		return CurveEvaluator.lookupEntry(this, key);
	}
}
