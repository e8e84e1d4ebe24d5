/*
 * Two static Scene fields, both null until assigned; nothing here links them.
 */
package unnamed;

/**
 * The top-level world view: its scene, as the entity updates and the minimap reach it.
 */
public class ClientState3 {
	static Scene state;
	static Scene topLevelWorld;
}
