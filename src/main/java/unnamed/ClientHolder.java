/*
 * Two public statics of the same type; nothing here ties one to the other.
 */
package unnamed;

/**
 * The running client, for the host-facing classes.
 */
public class ClientHolder {
	public static client instance;
	public static client clientRef;
}
