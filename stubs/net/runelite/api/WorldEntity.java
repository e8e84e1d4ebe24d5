// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api;

public interface WorldEntity {
	Object getWorldView();
	int getPlaneSize();
	int getWorldViewWidth();
	int getWorldViewHeight();
	int getWorldViewSizeX();
	int getSceneX();
	int getSceneY();
	int getWorldX();
	int getWorldY();
	int getBaseX();
	int getAbsX();
	int getAbsY();
	int getTileXCurrent();
	int getTileYCurrent();
	float getScaleX();
	float getScaleY();
}
