// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api;

public interface TextureProvider {
	Texture[] getTextures();
	int[] load(int id);
	int[] loadTexture(int id);
	int getDefaultColor(int id);
	int getWidth(int id);
	int getWidthOf(int id);
	boolean isTransparent(int id);
	boolean isTextureTransparent(int id);
	boolean isTransparentChecked(int id);
	boolean hasTransparency(int id);
	boolean isMode64(int id);
	boolean isModeAlt(int id);
	double getBrightness();
	void setBrightness(double brightness);
}
