// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api;

public interface FloatProjection {
	float[] getProjection();
	float[] project(float x, float y, float z);
}
