/*
 * Holds the running applet and its encoded build number statically.
 */
package unnamed;

/**
 * The running applet and its build number. buildNumber is stored encoded; multiply by -1292308967
 * to read it.
 */
public class GameShell {
	static GameApplet applet;
	static int buildNumber;
}
