// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api;

/**
 * The kinds of chat message the client names, keyed by the client's raw message type. The
 * CLAN_GIM_ kinds have no raw type of their own: the client derives them from a marked clan text.
 */
public enum ChatMessageType {
	CLAN_CHAT(41),
	CLAN_MESSAGE(43),
	CLAN_GIM_CHAT(-1),
	CLAN_GIM_MESSAGE(-1);

	private final int type;

	ChatMessageType(int type) {
		this.type = type;
	}

	/**
	 * The kind with this raw type, or null when the client names none for it.
	 */
	public static ChatMessageType of(int type) {
		// Both -1 and an unmatched type give null in this stub, unlike RuneLite, which returns
		// UNKNOWN.
		if (type == -1) {
			return null;
		}
		for (ChatMessageType kind : values()) {
			if (kind.type == type) {
				return kind;
			}
		}
		return null;
	}
}
