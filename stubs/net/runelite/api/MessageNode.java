// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api;

public interface MessageNode {
	int getId();
	ChatMessageType getType();
	String getName();
	void setName(String name);
	String getSender();
	void setSender(String sender);
	String getValue();
	void setValue(String value);
	String getRuneLiteFormatMessage();
	void setRuneLiteFormatMessage(String message);
	int getTimestamp();
	void setTimestamp(int timestamp);
}
