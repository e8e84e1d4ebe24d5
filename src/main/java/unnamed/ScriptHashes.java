package unnamed;

public class ScriptHashes {
}
