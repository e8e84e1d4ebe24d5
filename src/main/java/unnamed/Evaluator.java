package unnamed;

public class Evaluator {
	static Archive archive;
}
