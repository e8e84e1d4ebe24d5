// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api;

public interface Texture {
	int[] getPixels();
	boolean isLoaded();
	int getAnimationDirection();
	int getAnimationSpeed();
	float getU();
	void setU(float u);
	float getV();
	void setV(float v);
}
