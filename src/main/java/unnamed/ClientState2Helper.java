/*
 * A single static int, zero until something writes it.
 */
package unnamed;

public class ClientState2Helper {
	static int halfY;
}
