/*
 * Holds the launch revision as one static int in its encoded form.
 */
package unnamed;

/**
 * The revision the applet was started with. Stored encoded; multiply by 488828967 to read it.
 */
public class LaunchInfo {
	static int revision;
}
