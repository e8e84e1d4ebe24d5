package unnamed;

/**
 * An NPC of a world view: the actor state it shares with players (Actor3) and its definition.
 */
public class SceneObject extends Actor3 {
	NpcDefinition definition;

	/**
	 * An NPC can be drawn and named once its definition is known (as a player once its appearance
	 * is).
	 */
	@Override
	boolean isReady(int guard) {
		return this.definition != null;
	}
}
