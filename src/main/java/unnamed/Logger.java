/*
 * Formats log lines and prints them to standard output. Every level method goes through write,
 * which drops trace and debug, fills each {} in order from the arguments, and prints the stack
 * trace of a trailing Throwable left unused by the placeholders. The tracker methods only keep
 * what init stores.
 */
package unnamed;

/**
 * The client's log (client.logger): messages with {} placeholders filled from the arguments, a
 * Throwable as last argument printed with its stack trace. Levels run 0 (trace) to 4 (error);
 * those below 2 (info) are not printed.
 *
 * A message panel's tracker (ConfigSource.tracker, HashCache) is a Logger too. The analytics
 * service it reports to is not rebuilt: the tracker keeps what init gives it, sends nothing and
 * knows no viewed message.
 */
public class Logger {
	static final String[] LEVELS = {"TRACE", "DEBUG", "INFO", "WARN", "ERROR"};

	String name;
	String endpoint;
	String clientId;

	public void trace(String format, Object... args) {
		write(0, format, args);
	}

	public void debug(String format, Object... args) {
		write(1, format, args);
	}

	public void info(String format, Object... args) {
		write(2, format, args);
	}

	public void warn(String format, Object... args) {
		write(3, format, args);
	}

	public void error(String format, Object... args) {
		write(4, format, args);
	}

	/**
	 * The message is used as a format with no arguments, so any {} in it is printed as written.
	 */
	void log(int level, String message, int guard) {
		write(level, message);
	}

	void write(int level, String format, Object... args) {
		if (level < 2) {
			return;
		}

		StringBuilder text = new StringBuilder(LEVELS[level]).append(' ');
		int start = 0;
		int used = 0;
		// Stops at the first {} without an argument, leaving it and every later placeholder in the
		// text. For example, "a {} b {}" with one argument x prints "INFO a x b {}".
		for (int mark = format.indexOf("{}"); mark != -1 && used < args.length; mark = format.indexOf("{}", start)) {
			text.append(format, start, mark).append(args[used++]);
			start = mark + 2;
		}

		System.out.println(text.append(format.substring(start)));
		// Only a Throwable left over after the placeholders gets a stack trace. Any other extra
		// arguments are dropped.
		if (args.length > used && args[args.length - 1] instanceof Throwable) {
			((Throwable) args[args.length - 1]).printStackTrace(System.out);
		}
	}

	/**
	 * Stores the tracker's settings. Nothing in this class reads them back.
	 */
	void init(String name, String endpoint, String clientId, int guard) {
		this.name = name;
		this.endpoint = endpoint;
		this.clientId = clientId;
	}

	/**
	 * Reports an event of a message panel (ConcurrentMidiTask: a click on it); nothing is sent.
	 */
	void dispatch(int event, String messageId, int guard) {
	}

	void reset(byte guard) {
	}

	boolean contains(String messageId, int guard) {
		return false;
	}

	static void update(Logger tracker, byte guard) {
	}
}
