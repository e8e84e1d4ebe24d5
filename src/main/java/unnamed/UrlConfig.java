/*
 * One static string, null until the client assigns it at start.
 */
package unnamed;

/**
 * The address of the world list, a setting the client reads at start (client.init).
 */
public class UrlConfig {
	static String listUrl;
}
