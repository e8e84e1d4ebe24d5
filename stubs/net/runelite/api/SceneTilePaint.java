// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api;

public interface SceneTilePaint {
	int getRBG();
	int getTexture();
	boolean isFlat();
	int getSwColor();
	int getSeColor();
	int getNeColor();
	int getNwColor();
	int getBufferOffset();
	void setBufferOffset(int offset);
	int getUvBufferOffset();
	void setUvBufferOffset(int offset);
	int getBufferLen();
	void setBufferLen(int length);
}
