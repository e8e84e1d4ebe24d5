/*
 * Keeps up to 100 chat lines newest-first in a fixed array and exposes them through RuneLite's
 * ChatLineBuffer. Adding a line shifts the existing entries one slot toward the end, recycles the
 * entry pushed out of slot 99 by unlinking and repopulating it, and stores it at slot 0.
 * addMessage, insertMessage, pushMessage, prependMessage, addLine and addLineStatic all follow
 * these steps. The size getters all read the same stored count, which the add methods raise and
 * removeMessageNode lowers through setSize. The other static methods act on the login screen, the
 * script integer stack and an AuthScheme.
 */
package unnamed;

import net.runelite.api.ChatLineBuffer;
import net.runelite.api.MessageNode;

public class ChatMessageBuffer implements ChatLineBuffer {

	public static final int FLAG_ENABLED = 1;
	
	/**
	 * Slot 0 holds the newest line, and occupied slots run contiguously from 0 up to the count.
	 */
	ChatMessage[] lines;
	/**
	 * Count in stored form: reads multiply it by 1693887289 and setSize stores newSize times
	 * 567595785, so change it only through setSize or the add methods' += step.
	 */
	int size;
	static final int MAX_LINES = 100;
	static final int MAX_LINES_EXT = 106;

	ChatMessageBuffer() {
		lines = new ChatMessage[MAX_LINES];
	}

	/**
	 * Slot 99 is read before the shift overwrites it, so a full buffer recycles its oldest line.
	 * Example with a count of 3: slots 2, 1 and 0 move to 3, 2 and 1, the new line goes to slot 0,
	 * and the count becomes 4. With a count of 100 the loop skips index 100, which is past the
	 * array, and slot 98 moves into 99.
	 */
	ChatMessage addMessage(int type, String sender, String text, String prefix) {
		ChatMessage message = lines[99];

		for (int index = size * 1693887289; index > 0; --index) {
			if (index != MAX_LINES) {
				this.lines[index] = this.lines[index - 1];
			}
		}

		// Null here means fewer than 100 lines were stored. Note that text and prefix reach the
		// constructor in the order prefix, text.
		if (null == message) {
			message = new ChatMessage(type, sender, prefix, text);
		} else {
			ListNode.unlink(message);
			message.detach();
			message.populateMessage(type, sender, prefix, text, 414123183);
		}

		lines[0] = message;
		// The count stops at 100; after that each add replaces the oldest line.
		if (1693887289 * size < MAX_LINES) {
			this.size += 567595785;
		}

		return message;
	}

	/**
	 * Returns the line at index when 0 <= index < count and null otherwise, so bad indexes do not
	 * throw ArrayIndexOutOfBoundsException. Any RuntimeException, including the
	 * IllegalStateException for a check other than 8, is rethrown through ErrorWrapper.wrap.
	 */
	ChatMessage getLine(int index, byte check) {
		try {
			if (index >= 0) {
				if (check != 8) {
					throw new IllegalStateException();
				}

				if (index < this.size * 1693887289) {
					return this.lines[index];
				}

				if (check != 8) {
					throw new IllegalStateException();
				}
			}

			return null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ds.an(" + ')');
		}
	}

	public static int sizeOf(ChatMessageBuffer buffer) {
		return buffer.size * 1693887289;
	}

	/**
	 * Same steps as addMessage, as are pushMessage and prependMessage; only the constant passed to
	 * populateMessage differs.
	 */
	ChatMessage insertMessage(int type, String sender, String text, String prefix) {
		ChatMessage message = lines[99];

		for (int index = size * 1693887289; index > 0; --index) {
			if (index != MAX_LINES) {
				this.lines[index] = this.lines[index - 1];
			}
		}

		if (null == message) {
			message = new ChatMessage(type, sender, prefix, text);
		} else {
			ListNode.unlink(message);
			message.detach();
			message.populateMessage(type, sender, prefix, text, -197625204);
		}

		lines[0] = message;
		if (1693887289 * size < MAX_LINES) {
			this.size += 567595785;
		}

		return message;
	}

	ChatMessage pushMessage(int type, String sender, String text, String prefix) {
		ChatMessage message = lines[99];

		for (int index = size * 1693887289; index > 0; --index) {
			if (index != MAX_LINES) {
				this.lines[index] = this.lines[index - 1];
			}
		}

		if (null == message) {
			message = new ChatMessage(type, sender, prefix, text);
		} else {
			ListNode.unlink(message);
			message.detach();
			message.populateMessage(type, sender, prefix, text, 110116072);
		}

		lines[0] = message;
		if (1693887289 * size < MAX_LINES) {
			this.size += 567595785;
		}

		return message;
	}

	ChatMessage getLineAt(int index) {
		if (index >= 0 && index < 1693887289 * size) {
			return this.lines[index];
		} else {
			return null;
		}
	}

	@Override
	public void removeMessageNode(MessageNode node) {
		// getLines returns the backing array, so the arraycopy edits the buffer in place.
		MessageNode[] lines = this.getLines();
		int length = this.getLength();
		int found = -1;

		for (int i = 0; i < length; ++i) {
			if (lines[i] == node) {
				found = i;
				break;
			}
		}

		if (found != -1) {
			assert length - 1 >= found;

			System.arraycopy(lines, found + 1, lines, found, length - 1 - found);
			lines[length - 1] = null;
			this.setSize(length - 1);
			LinkNode linkNode = (LinkNode) node;
			linkNode.removeFromList();
			linkNode.remove();
		}
	}

	ChatMessage prependMessage(int type, String sender, String text, String prefix) {
		ChatMessage message = lines[99];

		for (int index = size * 1693887289; index > 0; --index) {
			if (index != MAX_LINES) {
				this.lines[index] = this.lines[index - 1];
			}
		}

		if (null == message) {
			message = new ChatMessage(type, sender, prefix, text);
		} else {
			ListNode.unlink(message);
			message.detach();
			message.populateMessage(type, sender, prefix, text, 2035756418);
		}

		lines[0] = message;
		if (1693887289 * size < MAX_LINES) {
			this.size += 567595785;
		}

		return message;
	}

	int getSize() {
		return size * 1693887289;
	}

	public static int getSizeChecked(ChatMessageBuffer buffer, byte check) {
		if (buffer == null) {
			buffer.getSizeUnchecked(check);
		}

		try {
			return buffer.size * 1693887289;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ds.ae(" + ')');
		}
	}

	/**
	 * With the remember-username tick set and a username in the login form, the form's cursor
	 * starts in the password field (LoginScreen.focusedField 1); otherwise in the username field.
	 */
	static void refreshFlag(byte check) {
		try {
			if (client.firstCheckboxChecked) {
				if (check == 95) {
					throw new IllegalStateException();
				}

				if (null != LoginScreen.username && !LoginScreen.username.isEmpty()) {
					if (check == 95) {
						throw new IllegalStateException();
					}

					LoginScreen.focusedField = -406076191;
					return;
				}
			}

			LoginScreen.focusedField = 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ds.as(" + ')');
		}
	}

	@Override
	public MessageNode[] getLines() {
		return this.lines;
	}

	/**
	 * Handles opcodes 2500 to 2505: pops a widget id, looks the widget up and pushes its x, y,
	 * width, height, hidden flag as 1 or 0, or parent id, then returns 1. Other opcodes return 2.
	 * The pop happens before the opcode is tested, so a result of 2 has still consumed one stack
	 * entry.
	 */
	static int executeSizeOp(int opcode, Script2 script, boolean isSource, int check) {
		try {
			Widget3 widget = Client.worldData.getWidget(ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099], -1164759417);
			if (opcode == 2500) {
				if (check != -111229305) {
					throw new IllegalStateException();
				} else {
					// Pushing grows the stack size first and writes one slot below the new top,
					// mirroring the pop above.
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 552722723 * widget.x;
					return 1;
				}
			} else if (2501 == opcode) {
				if (check != -111229305) {
					throw new IllegalStateException();
				} else {
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 615948551 * widget.y;
					return 1;
				}
			} else if (opcode == 2502) {
				if (check != -111229305) {
					throw new IllegalStateException();
				} else {
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 624892547 * widget.width;
					return 1;
				}
			} else if (2503 == opcode) {
				if (check != -111229305) {
					throw new IllegalStateException();
				} else {
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 1265510039 * widget.height;
					return 1;
				}
			} else if (2504 == opcode) {
				int[] stack = ScriptStack.intStack;
				int index = (Buffer.intStackSize += 1342351555) * 673925099 - 1;
				boolean hidden;
				if (widget.hidden) {
					if (check != -111229305) {
						throw new IllegalStateException();
					}

					hidden = true;
				} else {
					hidden = false;
				}

				stack[index] = hidden ? 1 : 0;
				return 1;
			} else if (opcode == 2505) {
				ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 2129317351 * widget.parentId;
				return 1;
			} else {
				return 2;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ds.ah(" + ')');
		}
	}

	/**
	 * Applies addLine's steps to buffer. A check of 191 or less throws IllegalStateException when
	 * the shift loop runs or a new message is built.
	 */
	public static ChatMessage addLineStatic(ChatMessageBuffer buffer, int type, String sender, String text, String prefix, short check) {
		if (buffer == null) {
			return buffer.addLine(type, sender, sender, sender, check);
		} else {
			try {
				ChatMessage message = buffer.lines[99];

				for (int index = buffer.size * 1693887289; index > 0; --index) {
					if (check <= 191) {
						throw new IllegalStateException();
					}

					if (index != 100) {
						buffer.lines[index] = buffer.lines[index - 1];
					}
				}

				if (null == message) {
					if (check <= 191) {
						throw new IllegalStateException();
					}

					message = new ChatMessage(type, sender, prefix, text);
				} else {
					ListNode.unlink(message);
					message.detach();
					message.populateMessage(type, sender, prefix, text, -356390334);
				}

				buffer.lines[0] = message;
				if (1693887289 * buffer.size < 100) {
					buffer.size += 567595785;
				}

				return message;
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrap(e, "ds.ao(" + ')');
			}
		}
	}

	public void setSize(int newSize) {
		this.size = newSize * 567595785;
	}

	@Override
	public int getLength() {
		return this.size * 1693887289;
	}

	ChatMessage addLine(int type, String sender, String text, String prefix, short check) {
		try {
			ChatMessage message = lines[99];

			for (int index = size * 1693887289; index > 0; --index) {
				if (check <= 191) {
					throw new IllegalStateException();
				}

				if (index != 100) {
					this.lines[index] = this.lines[index - 1];
				}
			}

			if (null == message) {
				if (check <= 191) {
					throw new IllegalStateException();
				}

				message = new ChatMessage(type, sender, prefix, text);
			} else {
				ListNode.unlink(message);
				message.detach();
				message.populateMessage(type, sender, prefix, text, -356390334);
			}

			lines[0] = message;
			if (1693887289 * size < 100) {
				this.size += 567595785;
			}

			return message;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ds.ao(" + ')');
		}
	}

	public static String getStringField(AuthScheme scheme) {
		if (scheme == null) {
			scheme.getName();
		}

		return scheme.name;
	}

	int getSizeUnchecked(byte check) {
		try {
			return size * 1693887289;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ds.ae(" + ')');
		}
	}
}
