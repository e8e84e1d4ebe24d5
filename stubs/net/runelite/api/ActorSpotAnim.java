// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api;

public interface ActorSpotAnim {
	int getId();
	void setId(int id);
	int getFrame();
	void setFrame(int frame);
	int getCycle();
	void setCycle(int cycle);
	int getHeight();
	void setHeight(int height);
}
