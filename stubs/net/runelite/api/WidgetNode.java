// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api;

public interface WidgetNode {
	int getId();
	int getModalMode();
}
