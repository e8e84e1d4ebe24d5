// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api;

public interface AABB {
	int getCenterX();
	int getCenterY();
	int getCenterZ();
	int getExtremeX();
	int getExtremeY();
	int getExtremeZ();
}
