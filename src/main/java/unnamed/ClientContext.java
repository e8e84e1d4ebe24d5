/*
 * A single public static field, null until assigned.
 */
package unnamed;

/**
 * The running client, for code that reaches it from a static context.
 */
public class ClientContext {
	public static client clientRef;
}
