package unnamed;

/**
 * OsInfo.osName in lower case.
 */
public class OsName {
	static String osKey;
}
