package unnamed;

/**
 * The thread of the ResourceQueue worker, started when the first block request is queued.
 */
public class LoginHelper {
	static Thread worker;
}
