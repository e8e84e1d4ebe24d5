// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api.widgets;

public interface Widget {
	Widget getChild(int index);
	int getItemId();
}
