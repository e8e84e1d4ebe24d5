/*
 * Two static component slots shared across the client, null until they are assigned.
 */
package unnamed;

/**
 * The components the running script acts on: activeWidget its primary target and currentWidget
 * the component it was started from.
 */
public class RadioButtonFour {
	static Widget3 activeWidget;
	static Widget3 currentWidget;
}
