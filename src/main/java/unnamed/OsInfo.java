package unnamed;

/**
 * The os.name property, or "Unknown".
 */
public class OsInfo {
	static String osName;
}
