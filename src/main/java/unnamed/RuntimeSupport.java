/*
 * Writes client.minimumVolume, times a fixed constant, through preferences.setAmbientVolume so the
 * accepted version matches the required one.
 */
package unnamed;

/**
 * The terms screen's accept (login screen 12): the terms are recorded as accepted in the
 * preferences, at the version the client asks for (client.minimumVolume), which is what
 * BitFlag.resetChat and Utility.isBelowMinimum compare before the login screens show.
 */
public class RuntimeSupport {
	static void resetClient(int guard) {
		RenderableEntity.preferences.setAmbientVolume(client.minimumVolume * -1393649155, (byte) 0);
	}
}
