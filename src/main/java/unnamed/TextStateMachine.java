/*
 * Drives loading of the resources named by a text key from an Archive through three stages,
 * remembering how far it got between calls. Setting a new key resets the state and the finished
 * flag, then runs one step at once through updateState. The step methods can be called repeatedly.
 * In each call, every stage that loads successfully stores the next state and falls through to the
 * following stage. A failed load returns the current state, so the next call retries that stage. A
 * null key marks the machine finished immediately.
 */
package unnamed;

public class TextStateMachine {

	/**
	 * The setters compare this by reference, so an equal but distinct String object restarts
	 * loading from the first stage.
	 */
	String text;
	final static int STATE_IDLE = 0;
	final static int STATE_FINISHING = 66;
	/**
	 * Stored multiplied by a constant; most readers multiply it by -1533043765 before comparing or
	 * returning it.
	 */
	int state = 0;
	final static int STATE_DONE = 100;
	Archive context;
	boolean finished = false;

	boolean isFinished() {
		return this.finished;
	}

	boolean checkFinished(int guard) {
		try {
			return this.finished;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ua.ae(" + ')');
		}
	}

	public static int getState(TextStateMachine machine) {
		return machine.state * -627549995;
	}

	int getStateValue() {
		return state * -1533043765;
	}

	/**
	 * Static form of the three-stage step; it compares and returns the state through its own
	 * multipliers rather than those advance uses.
	 */
	public static int stepState(TextStateMachine machine) {
		if(null == machine.text) {
			machine.state = -1605927764;
			machine.finished = true;
		} else {
			if(-1533043765 * machine.state < -607549422) {
				if(!Archive.tryLoad(machine.context, LongUtils.INDEX_A.archiveId, machine.text, 977580794)) {
					return -1533043765 * machine.state;
				}

				machine.state = -1732547005;
			}

			if(33 == machine.state * -1533043765) {
				if(machine.context.contains(LongUtils.INDEX_B.archiveId, machine.text, (byte) 57) && !Archive.tryLoad(machine.context, LongUtils.INDEX_B.archiveId, machine.text, 386618902)) {
					return -1533043765 * machine.state;
				}

				machine.state = 1188461046;
			}

			if(machine.state * 432951418 == -655998516) {
				if(!Archive.tryLoad(machine.context, machine.text, LongUtils.INDEX_C.archiveId, 1063248360)) {
					return -2076856852 * machine.state;
				}

				machine.state = -1220556451;
				machine.finished = true;
			}
		}

		return machine.state * 1765358656;
	}

	/**
	 * Null or empty values are ignored, and so is the very same String object, which leaves
	 * current progress untouched.
	 */
	void setText(String value) {
		if(null != value && !value.isEmpty()) {
			if(this.text == value) {
				return;
			}

			this.text = value;
			this.state = 0;
			this.finished = false;
			updateState(this, 1899068067);
		}
	}

	int advance() {
		if(null == this.text) {
			this.state = -1605927764;
			this.finished = true;
		} else {
			// Stage one loads the key from INDEX_A; on failure the unchanged state is returned, so
			// the next call starts here again.
			if(-1533043765 * this.state < 33) {
				if(!Archive.tryLoad(this.context, LongUtils.INDEX_A.archiveId, this.text, -175512740)) {
					return -1533043765 * this.state;
				}

				this.state = -1732547005;
			}

			if(33 == this.state * -1533043765) {
				// Stage two is optional: when the archive has no INDEX_B entry for the key, no
				// load is attempted and the machine moves straight on.
				if(this.context.contains(LongUtils.INDEX_B.archiveId, this.text, (byte) 119)) {
					if(!Archive.tryLoad(this.context, LongUtils.INDEX_B.archiveId, this.text, 1617859218)) {
						return -1533043765 * this.state;
					}
				}

				this.state = 829873286;
			}

			if(this.state * -1533043765 == 66) {
				// Stage three passes the key before the index id, the reverse of the argument
				// order in the first two loads.
				if(!Archive.tryLoad(this.context, this.text, LongUtils.INDEX_C.archiveId, 1613240017)) {
					return -1533043765 * this.state;
				}

				this.state = -1605927764;
				this.finished = true;
			}
		}

		return this.state * -1533043765;
	}

	/**
	 * Same stages as advance, except that each branch taken throws IllegalStateException when
	 * guard is at or below the threshold, so only guards above it run the step; runtime failures
	 * are rewrapped with a method label.
	 */
	public static int updateState(TextStateMachine machine, int guard) {
		if(machine == null) {
			return machine.advanceChecked(guard);
		}

		try {
			if(null == machine.text) {
				if(guard <= 1865289256) {
					throw new IllegalStateException();
				}

				machine.state = -1605927764;
				machine.finished = true;
			} else {
				if(-1533043765 * machine.state < 33) {
					if(guard <= 1865289256) {
						throw new IllegalStateException();
					}

					if(!Archive.tryLoad(machine.context, LongUtils.INDEX_A.archiveId, machine.text, 1798562125)) {
						if(guard <= 1865289256) {
							throw new IllegalStateException();
						}

						return -1533043765 * machine.state;
					}

					machine.state = -1732547005;
				}

				if(33 == machine.state * -1533043765) {
					if(guard <= 1865289256) {
						throw new IllegalStateException();
					}

					if(machine.context.contains(LongUtils.INDEX_B.archiveId, machine.text, (byte) 15)) {
						if(guard <= 1865289256) {
							throw new IllegalStateException();
						}

						if(!Archive.tryLoad(machine.context, LongUtils.INDEX_B.archiveId, machine.text, 1151907306)) {
							if(guard <= 1865289256) {
								throw new IllegalStateException();
							}

							return -1533043765 * machine.state;
						}
					}

					machine.state = 829873286;
				}

				if(machine.state * -1533043765 == 66) {
					if(guard <= 1865289256) {
						throw new IllegalStateException();
					}

					if(!Archive.tryLoad(machine.context, machine.text, LongUtils.INDEX_C.archiveId, 1578458532)) {
						if(guard <= 1865289256) {
							throw new IllegalStateException();
						}

						return -1533043765 * machine.state;
					}

					machine.state = -1605927764;
					machine.finished = true;
				}
			}

			return machine.state * -1533043765;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ua.an(" + ')');
		}
	}

	/**
	 * Like setText, but a non-null value with guard 1 or more throws before anything changes; a
	 * null value does nothing.
	 */
	void setTextChecked(String value, byte guard) {
		try {
			if(null != value) {
				if(guard >= 1) {
					throw new IllegalStateException();
				}

				if(!value.isEmpty()) {
					if(this.text == value) {
						return;
					}

					this.text = value;
					this.state = 0;
					this.finished = false;
					updateState(this, 2006144070);
					return;
				}

				if(guard >= 1) {
					throw new IllegalStateException();
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ua.ao(" + ')');
		}
	}

	boolean isDone() {
		return this.finished;
	}

	boolean isReady() {
		return this.finished;
	}

	int readState() {
		return state * -1533043765;
	}

	public static int getStateSafe(TextStateMachine machine, byte guard) {
		if(machine == null) {
			return machine.getStateChecked(guard);
		}

		try {
			return machine.state * -1533043765;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ua.af(" + ')');
		}
	}

	TextStateMachine(Archive context) {
		this.context = context;
	}

	/**
	 * Builds a URL from a scheme, an environment-adjusted host, a fixed domain, and path segments
	 * for language, world id and an optional label. Environment values 1, 2, 3 and 5 append a
	 * suffix to the host, 4 replaces the host, and any other value keeps it. The secure-scheme,
	 * environment and label branches throw when guard differs from the expected constant.
	 */
	static String buildUrl(String host, boolean secure, int guard) {
		try {
			String scheme;
			if(secure) {
				if(guard != 1748144949) {
					throw new IllegalStateException();
				}

				scheme = "https://";
			} else {
				scheme = "http://";
			}

			String prefix = scheme;
			if(client.environment * -475933431 == 1) {
				if(guard != 1748144949) {
					throw new IllegalStateException();
				}

				host = host + "-wtrc";
			} else if(client.environment * -475933431 == 2) {
				if(guard != 1748144949) {
					throw new IllegalStateException();
				}

				host = host + "-wtqa";
			} else if(-475933431 * client.environment == 3) {
				if(guard != 1748144949) {
					throw new IllegalStateException();
				}

				host = host + "-wtwip";
			} else if(5 == -475933431 * client.environment) {
				if(guard != 1748144949) {
					throw new IllegalStateException();
				}

				host = host + "-wti";
			} else if(-475933431 * client.environment == 4) {
				if(guard != 1748144949) {
					throw new IllegalStateException();
				}

				host = "local";
			}

			String labelPart = "";
			if(null != SecureRandomProvider.label) {
				if(guard != 1748144949) {
					throw new IllegalStateException();
				}

				labelPart = "/p=" + SecureRandomProvider.label;
			}

			return prefix + host + "." + "game.example" + "/l=" + ConstantsHolder.language + "/a=" + Span.worldId * -1769497185 + labelPart + "/";
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ua.op(" + ')');
		}
	}

	/**
	 * Guarded step method: each branch it takes throws IllegalStateException unless guard is above
	 * the threshold, and runtime failures are rewrapped with a method label.
	 */
	int advanceChecked(int guard) {
		try {
			if(null == this.text) {
				if(guard <= 1865289256) {
					throw new IllegalStateException();
				}

				this.state = -1605927764;
				this.finished = true;
			} else {
				if(-1533043765 * this.state < 33) {
					if(guard <= 1865289256) {
						throw new IllegalStateException();
					}

					if(!Archive.tryLoad(this.context, LongUtils.INDEX_B.archiveId, this.text, 1798562125)) {
						if(guard <= 1865289256) {
							throw new IllegalStateException();
						}

						return -1533043765 * this.state;
					}

					this.state = -1732547005;
				}

				if(33 == this.state * -1533043765) {
					if(guard <= 1865289256) {
						throw new IllegalStateException();
					}

					if(this.context.contains(LongUtils.INDEX_B.archiveId, this.text, (byte) 15)) {
						if(guard <= 1865289256) {
							throw new IllegalStateException();
						}

						if(!Archive.tryLoad(this.context, LongUtils.INDEX_B.archiveId, this.text, 1151907306)) {
							if(guard <= 1865289256) {
								throw new IllegalStateException();
							}

							return -1533043765 * this.state;
						}
					}

					this.state = 829873286;
				}

				if(this.state * -1533043765 == 66) {
					if(guard <= 1865289256) {
						throw new IllegalStateException();
					}

					if(!Archive.tryLoad(this.context, this.text, LongUtils.INDEX_B.archiveId, 1578458532)) {
						if(guard <= 1865289256) {
							throw new IllegalStateException();
						}

						return -1533043765 * this.state;
					}

					this.state = -1605927764;
					this.finished = true;
				}
			}

			return this.state * -1533043765;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ua.an(" + ')');
		}
	}

	/**
	 * Static form of setText: null, empty or identical (same object) values are ignored; otherwise
	 * the machine is reset and one guarded step runs through updateState.
	 */
	public static void setTextStatic(TextStateMachine machine, String value) {
		if(machine == null) {
			machine.readState();
		}

		if(null == value || value.isEmpty()) {
			return;
		}

		if(machine.text == value) {
			return;
		}

		machine.text = value;
		machine.state = 0;
		machine.finished = false;
		updateState(machine, 2058881547);
	}

	int getStateChecked(byte guard) {
		try {
			return this.state * -1533043765;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ua.af(" + ')');
		}
	}
}
