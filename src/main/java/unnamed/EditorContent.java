package unnamed;

/**
 * The content kept with a component's state (ScriptInterpreter.content), as Category.getHandle
 * reads it. Type only: nothing in the client creates one or reads a member of it.
 */
public class EditorContent {
}
