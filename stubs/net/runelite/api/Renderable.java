// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api;

public interface Renderable {
	Object getModel();
	int getModelHeight();
	void setModelHeight(int height);
}
