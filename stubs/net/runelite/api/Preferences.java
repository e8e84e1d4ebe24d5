// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api;

public interface Preferences {
	String getRememberedUsername();
	void setRememberedUsername(String username);
	boolean getHideUsername();
	int getSoundEffectVolume();
	void setSoundEffectVolume(int volume);
	int getAreaSoundEffectVolume();
	void setAreaSoundEffectVolume(int volume);
}
