package unnamed;

/**
 * A definition kept with a component's state (ScriptInterpreter.definition), as
 * DbRowType.getDefinitionOf reads it. Type only: nothing in the client creates one or reads a
 * member of it.
 */
public class WidgetDefinition {
}
