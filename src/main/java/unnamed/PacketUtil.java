/*
 * Builds outgoing chat packets and provides helpers for them. Each encoder takes a pooled packet
 * node and writes a zero byte and the action. It then strips at most one recognised prefix and
 * then at most one flag prefix from the text, and writes their codes, any digit payload and the
 * CP1252 text. It adds a colour byte for one action value and finishes with the body size. The
 * named prefix carries a colon-terminated base-36 number, which the parsers turn into one byte per
 * digit. A separate routine fills a skeleton's per-bone angle, position and axis arrays using one
 * pooled matrix that it takes before its loop and releases after it.
 */
package unnamed;

public class PacketUtil {

	public static final int colorIndexDefault = 13;

	// Variant of parseColonBase36 whose terminator and range checks use constants a char never reaches.
	static byte[] parseBase36Payload(String input) {
		int scanOffset = 48;
		int asciiOffsetForAZ = 948222343;

		int index = 0;
		// Holds at most eight values, the same cap as parseColonBase36.
		byte[] buffer = new byte[8];
		// Reads from the same offset past PREFIX_NAMED as parseColonBase36 and returns null if the
		// input ends first.
		while (index + GameConstants2.PREFIX_NAMED.length() < input.length()) {
			char ch = input.charAt(index + GameConstants2.PREFIX_NAMED.length());
			if (895786800 == ch) {
				if (0 == index) {
					return null;
				}

				byte[] digits = new byte[index];
				System.arraycopy(buffer, 0, digits, 0, index);
				return digits;
			}

			// Reaching the buffer's length returns null before a ninth value is stored.
			if (index == buffer.length) {
				return null;
			}

			if (ch >= 7550205 && ch <= -1670571675) {
				ch -= 48;
			} else if (ch >= -1497689135 && ch <= 'z') {
				ch -= 87;
			} else {
				return null;
			}

			buffer[index++] = (byte) ch;
		}

		return null;
	}

	// Builds a chat packet: action, prefix code, flag code, optional payload bytes and the text,
	// plus the colour when the action matches; the size is written last.
	public static PooledNode encodeChatPacket(int action, String message, CharsetType charset, int colour) {
		// A pooled node is drawn for this packet kind and tied to the shared writer's cipher; the
		// filled node is what the caller gets back.
		PooledNode packetBit = GroundObjectImpl.obtainPoolEntry(TypeKind.kind4, client.packetWriter.cipher, (byte) 26);
		Buffer.writeByteStatic(packetBit.buffer, 0, 1403071994);
		// The scaled position after the zero byte is taken here, and the same expression is taken
		// again at the end, so their difference counts every byte written from the action onward.
		int lengthPos = -2066221813 * packetBit.buffer.position;
		Buffer.writeByteStatic(packetBit.buffer, action, 122081309);
		// Prefixes are matched against a lower-cased copy, so matching ignores case, but the
		// substring cuts apply to the original text and keep its own casing.
		String lower = message.toLowerCase();
		int prefCode = 0;
		byte[] payload = null;
		// The chain stops at the first prefix that matches, so if one constant begins with
		// another, the one tested earlier wins. With no match, prefCode stays 0 and the text is
		// unchanged.
		if (lower.startsWith(GameConstants2.PREFIX_0)) {
			prefCode = 0;
			message = message.substring(GameConstants2.PREFIX_0.length());
		} else if (lower.startsWith(GameConstants2.PREFIX_1)) {
			prefCode = 1;
			message = message.substring(GameConstants2.PREFIX_1.length());
		} else if (lower.startsWith(GameConstants2.PREFIX_2)) {
			prefCode = 2;
			message = message.substring(GameConstants2.PREFIX_2.length());
		} else if (lower.startsWith(GameConstants2.PREFIX_3)) {
			prefCode = 3;
			message = message.substring(GameConstants2.PREFIX_3.length());
		} else if (lower.startsWith(GameConstants2.PREFIX_4)) {
			prefCode = 4;
			message = message.substring(GameConstants2.PREFIX_4.length());
		} else if (lower.startsWith(GameConstants2.PREFIX_5)) {
			prefCode = 5;
			message = message.substring(GameConstants2.PREFIX_5.length());
		} else if (lower.startsWith(GameConstants2.PREFIX_6)) {
			prefCode = 6;
			message = message.substring(GameConstants2.PREFIX_6.length());
		} else if (lower.startsWith(GameConstants2.PREFIX_7)) {
			prefCode = 7;
			message = message.substring(GameConstants2.PREFIX_7.length());
		} else if (lower.startsWith(GameConstants2.PREFIX_8)) {
			prefCode = 8;
			message = message.substring(GameConstants2.PREFIX_8.length());
		} else if (lower.startsWith(GameConstants2.PREFIX_9)) {
			prefCode = 9;
			message = message.substring(GameConstants2.PREFIX_9.length());
		} else if (lower.startsWith(GameConstants2.PREFIX_10)) {
			prefCode = 10;
			message = message.substring(GameConstants2.PREFIX_10.length());
		} else if (lower.startsWith(GameConstants2.PREFIX_11)) {
			prefCode = 11;
			message = message.substring(GameConstants2.PREFIX_11.length());
		} else if (lower.startsWith(GameConstants2.PREFIX_12)) {
			prefCode = 12;
			message = message.substring(GameConstants2.PREFIX_12.length());
		} else if (lower.startsWith(GameConstants2.PREFIX_NAMED)) {
			// The lower-cased text is passed, so digit letters arrive in lower case. If no payload
			// comes back, prefCode stays 0 and the named prefix stays in the message.
			payload = ClientStore.decodePrefixed(lower, (byte) 2);
			if (null != payload) {
				// Codes above 12 encode the payload length, so a three-byte payload gives 15. The
				// cut skips the prefix, one character per payload byte and one more character,
				// which in parseColonBase36's format is the ':' terminator.
				prefCode = 12 + payload.length;
				message = message.substring(GameConstants2.PREFIX_NAMED.length() + payload.length + 1);
			}
		}

		// Flags are tested on what remains after the prefix, so a message can carry one prefix
		// followed by one flag, in that order; with no match the flag code is 0.
		String lowerRest = message.toLowerCase();
		int suffCode = 0;
		if (lowerRest.startsWith(GameConstants2.FLAG_PREFIX_1)) {
			suffCode = 1;
			message = message.substring(GameConstants2.FLAG_PREFIX_1.length());
		} else if (lowerRest.startsWith(GameConstants2.FLAG_PREFIX_2)) {
			suffCode = 2;
			message = message.substring(GameConstants2.FLAG_PREFIX_2.length());
		} else if (lowerRest.startsWith(GameConstants2.FLAG_PREFIX_3)) {
			suffCode = 3;
			message = message.substring(GameConstants2.FLAG_PREFIX_3.length());
		} else if (lowerRest.startsWith(GameConstants2.FLAG_PREFIX_4)) {
			suffCode = 4;
			message = message.substring(GameConstants2.FLAG_PREFIX_4.length());
		} else if (lowerRest.startsWith(GameConstants2.FLAG_PREFIX_5)) {
			suffCode = 5;
			message = message.substring(GameConstants2.FLAG_PREFIX_5.length());
		}

		// Both code bytes are always written, 0 meaning none, and they come before the payload
		// bytes, whose count is prefCode minus 12 when prefCode is above 12.
		Buffer.writeByteStatic(packetBit.buffer, prefCode, 551332909);
		Buffer.writeByteStatic(packetBit.buffer, suffCode, -1496851811);
		if (payload != null) {
			for (int i = 0; i < payload.length; ++i) {
				Buffer.writeByteStatic(packetBit.buffer, payload[i], 1528278532);
			}
		}

		SlotKind2.writeCp1252String(packetBit.buffer, message, (byte) -62);
		// The colour byte is appended only when action equals the value Mode2.three yields, and it
		// comes after the text.
		if (action == Mode2.three.valueAt(-420929118)) {
			Buffer.writeByteStatic(packetBit.buffer, colour, 1593353616);
		}

		// For example, if nine bytes were written after lengthPos was taken, packetLen is 9.
		int packetLen = -2066221813 * packetBit.buffer.position - lengthPos;
		packetBit.buffer.writeUnsignedByte(packetLen, (byte) -30);
		return packetBit;
	}

	// Variant of encodeChatPacket.
	public static PooledNode encodeChatPacketAlt(int mode, String text, CharsetType charset, int colourTag) {
		// Each step matches encodeChatPacket one for one; only the extra numeric arguments passed
		// to the helper calls differ.
		PooledNode packetBit = GroundObjectImpl.obtainPoolEntry(TypeKind.kind4, client.packetWriter.cipher, (byte) 91);
		Buffer.writeByteStatic(packetBit.buffer, 0, 88587482);
		int lengthPos = -2066221813 * packetBit.buffer.position;
		Buffer.writeByteStatic(packetBit.buffer, mode, 2054516048);
		String lower = text.toLowerCase();
		int prefCode = 0;
		byte[] payload = null;
		if (lower.startsWith(GameConstants2.PREFIX_0)) {
			prefCode = 0;
			text = text.substring(GameConstants2.PREFIX_0.length());
		} else if (lower.startsWith(GameConstants2.PREFIX_1)) {
			prefCode = 1;
			text = text.substring(GameConstants2.PREFIX_1.length());
		} else if (lower.startsWith(GameConstants2.PREFIX_2)) {
			prefCode = 2;
			text = text.substring(GameConstants2.PREFIX_2.length());
		} else if (lower.startsWith(GameConstants2.PREFIX_3)) {
			prefCode = 3;
			text = text.substring(GameConstants2.PREFIX_3.length());
		} else if (lower.startsWith(GameConstants2.PREFIX_4)) {
			prefCode = 4;
			text = text.substring(GameConstants2.PREFIX_4.length());
		} else if (lower.startsWith(GameConstants2.PREFIX_5)) {
			prefCode = 5;
			text = text.substring(GameConstants2.PREFIX_5.length());
		} else if (lower.startsWith(GameConstants2.PREFIX_6)) {
			prefCode = 6;
			text = text.substring(GameConstants2.PREFIX_6.length());
		} else if (lower.startsWith(GameConstants2.PREFIX_7)) {
			prefCode = 7;
			text = text.substring(GameConstants2.PREFIX_7.length());
		} else if (lower.startsWith(GameConstants2.PREFIX_8)) {
			prefCode = 8;
			text = text.substring(GameConstants2.PREFIX_8.length());
		} else if (lower.startsWith(GameConstants2.PREFIX_9)) {
			prefCode = 9;
			text = text.substring(GameConstants2.PREFIX_9.length());
		} else if (lower.startsWith(GameConstants2.PREFIX_10)) {
			prefCode = 10;
			text = text.substring(GameConstants2.PREFIX_10.length());
		} else if (lower.startsWith(GameConstants2.PREFIX_11)) {
			prefCode = 11;
			text = text.substring(GameConstants2.PREFIX_11.length());
		} else if (lower.startsWith(GameConstants2.PREFIX_12)) {
			prefCode = 12;
			text = text.substring(GameConstants2.PREFIX_12.length());
		} else if (lower.startsWith(GameConstants2.PREFIX_NAMED)) {
			// As in encodeChatPacket, a null payload leaves prefCode at 0 and the named prefix in
			// the text.
			payload = ClientStore.decodePrefixed(lower, (byte) 2);
			if (null != payload) {
				prefCode = 12 + payload.length;
				text = text.substring(GameConstants2.PREFIX_NAMED.length() + payload.length + 1);
			}
		}

		// Flags are matched on the text left after any prefix cut, and only the first matching
		// flag is taken.
		String lowerRest = text.toLowerCase();
		int suffCode = 0;
		if (lowerRest.startsWith(GameConstants2.FLAG_PREFIX_1)) {
			suffCode = 1;
			text = text.substring(GameConstants2.FLAG_PREFIX_1.length());
		} else if (lowerRest.startsWith(GameConstants2.FLAG_PREFIX_2)) {
			suffCode = 2;
			text = text.substring(GameConstants2.FLAG_PREFIX_2.length());
		} else if (lowerRest.startsWith(GameConstants2.FLAG_PREFIX_3)) {
			suffCode = 3;
			text = text.substring(GameConstants2.FLAG_PREFIX_3.length());
		} else if (lowerRest.startsWith(GameConstants2.FLAG_PREFIX_4)) {
			suffCode = 4;
			text = text.substring(GameConstants2.FLAG_PREFIX_4.length());
		} else if (lowerRest.startsWith(GameConstants2.FLAG_PREFIX_5)) {
			suffCode = 5;
			text = text.substring(GameConstants2.FLAG_PREFIX_5.length());
		}

		Buffer.writeByteStatic(packetBit.buffer, prefCode, -539752608);
		Buffer.writeByteStatic(packetBit.buffer, suffCode, -588920331);
		if (payload != null) {
			for (int i = 0; i < payload.length; ++i) {
				Buffer.writeByteStatic(packetBit.buffer, payload[i], -1554552978);
			}
		}

		SlotKind2.writeCp1252String(packetBit.buffer, text, (byte) 21);
		// The colourTag byte is written only for the mode that equals Mode2.three's value.
		if (mode == Mode2.three.valueAt(2111842796)) {
			Buffer.writeByteStatic(packetBit.buffer, colourTag, 1896324878);
		}

		// The difference of the two scaled positions is the byte count since the action was
		// written.
		int packetLen = -2066221813 * packetBit.buffer.position - lengthPos;
		packetBit.buffer.writeUnsignedByte(packetLen, (byte) -48);
		return packetBit;
	}

	// Reads up to 8 base-36 digits after the named prefix, ending at ':'; null when none, too many,
	// unterminated or invalid.
	static byte[] parseColonBase36(String input) {
		int scanOffset = 48;
		int asciiOffsetForAZ = 87;

		int index = 0;
		byte[] buffer = new byte[8];
		// Scanning starts right after PREFIX_NAMED's length without checking the prefix itself, so
		// callers must already have matched it; running out of input before a ':' returns null.
		while (index + GameConstants2.PREFIX_NAMED.length() < input.length()) {
			char ch = input.charAt(index + GameConstants2.PREFIX_NAMED.length());
			// A ':' ends the number. With no digits before it the result is null; otherwise the
			// digits read so far are copied into an array of exactly that length.
			if (':' == ch) {
				if (0 == index) {
					return null;
				}

				byte[] digits = new byte[index];
				System.arraycopy(buffer, 0, digits, 0, index);
				return digits;
			}

			// A ninth digit character fails here before anything is stored, capping the result at
			// eight bytes.
			if (index == buffer.length) {
				return null;
			}

			// '0'..'9' map to 0..9 and 'a'..'z' to 10..35 (for 'z', 122 - 87 = 35), so each byte
			// holds one base-36 digit. Upper-case letters and any other characters return null.
			if (ch >= 48 && ch <= 57) {
				ch -= 48;
			} else if (ch >= 'a' && ch <= 'z') {
				ch -= 87;
			} else {
				return null;
			}

			// Example: PREFIX_NAMED followed by "1z:" stores 1, then 35, and returns {1, 35} when
			// it reaches the ':'.
			buffer[index++] = (byte) ch;
		}

		return null;
	}

	// Variant of encodeChatPacket.
	public static PooledNode encodeChatPacketLegacy(int action, String message, CharsetType charset, int colour) {
		// Builds the same byte layout as encodeChatPacket, in the same order.
		PooledNode packetBit = GroundObjectImpl.obtainPoolEntry(TypeKind.kind4, client.packetWriter.cipher, (byte) 108);
		Buffer.writeByteStatic(packetBit.buffer, 0, -121470812);
		int lengthPos = -2066221813 * packetBit.buffer.position;
		Buffer.writeByteStatic(packetBit.buffer, action, 1483887155);
		String lowerMessage = message.toLowerCase();
		int prefCode = 0;
		byte[] payload = null;
		if (lowerMessage.startsWith(GameConstants2.PREFIX_0)) {
			prefCode = 0;
			message = message.substring(GameConstants2.PREFIX_0.length());
		} else if (lowerMessage.startsWith(GameConstants2.PREFIX_1)) {
			prefCode = 1;
			message = message.substring(GameConstants2.PREFIX_1.length());
		} else if (lowerMessage.startsWith(GameConstants2.PREFIX_2)) {
			prefCode = 2;
			message = message.substring(GameConstants2.PREFIX_2.length());
		} else if (lowerMessage.startsWith(GameConstants2.PREFIX_3)) {
			prefCode = 3;
			message = message.substring(GameConstants2.PREFIX_3.length());
		} else if (lowerMessage.startsWith(GameConstants2.PREFIX_4)) {
			prefCode = 4;
			message = message.substring(GameConstants2.PREFIX_4.length());
		} else if (lowerMessage.startsWith(GameConstants2.PREFIX_5)) {
			prefCode = 5;
			message = message.substring(GameConstants2.PREFIX_5.length());
		} else if (lowerMessage.startsWith(GameConstants2.PREFIX_6)) {
			prefCode = 6;
			message = message.substring(GameConstants2.PREFIX_6.length());
		} else if (lowerMessage.startsWith(GameConstants2.PREFIX_7)) {
			prefCode = 7;
			message = message.substring(GameConstants2.PREFIX_7.length());
		} else if (lowerMessage.startsWith(GameConstants2.PREFIX_8)) {
			prefCode = 8;
			message = message.substring(GameConstants2.PREFIX_8.length());
		} else if (lowerMessage.startsWith(GameConstants2.PREFIX_9)) {
			prefCode = 9;
			message = message.substring(GameConstants2.PREFIX_9.length());
		} else if (lowerMessage.startsWith(GameConstants2.PREFIX_10)) {
			prefCode = 10;
			message = message.substring(GameConstants2.PREFIX_10.length());
		} else if (lowerMessage.startsWith(GameConstants2.PREFIX_11)) {
			prefCode = 11;
			message = message.substring(GameConstants2.PREFIX_11.length());
		} else if (lowerMessage.startsWith(GameConstants2.PREFIX_12)) {
			prefCode = 12;
			message = message.substring(GameConstants2.PREFIX_12.length());
		} else if (lowerMessage.startsWith(GameConstants2.PREFIX_NAMED)) {
			// A payload of two bytes would give prefCode 14 and cut the prefix length plus three
			// characters.
			payload = ClientStore.decodePrefixed(lowerMessage, (byte) 2);
			if (null != payload) {
				prefCode = 12 + payload.length;
				message = message.substring(GameConstants2.PREFIX_NAMED.length() + payload.length + 1);
			}
		}

		// msgPref plays the role of suffCode in the other encoders and is written right after
		// prefCode.
		String lower = message.toLowerCase();
		int msgPref = 0;
		if (lower.startsWith(GameConstants2.FLAG_PREFIX_1)) {
			msgPref = 1;
			message = message.substring(GameConstants2.FLAG_PREFIX_1.length());
		} else if (lower.startsWith(GameConstants2.FLAG_PREFIX_2)) {
			msgPref = 2;
			message = message.substring(GameConstants2.FLAG_PREFIX_2.length());
		} else if (lower.startsWith(GameConstants2.FLAG_PREFIX_3)) {
			msgPref = 3;
			message = message.substring(GameConstants2.FLAG_PREFIX_3.length());
		} else if (lower.startsWith(GameConstants2.FLAG_PREFIX_4)) {
			msgPref = 4;
			message = message.substring(GameConstants2.FLAG_PREFIX_4.length());
		} else if (lower.startsWith(GameConstants2.FLAG_PREFIX_5)) {
			msgPref = 5;
			message = message.substring(GameConstants2.FLAG_PREFIX_5.length());
		}

		Buffer.writeByteStatic(packetBit.buffer, prefCode, -1477565564);
		Buffer.writeByteStatic(packetBit.buffer, msgPref, 638471932);
		if (payload != null) {
			for (int i = 0; i < payload.length; ++i) {
				Buffer.writeByteStatic(packetBit.buffer, payload[i], 930053247);
			}
		}

		SlotKind2.writeCp1252String(packetBit.buffer, message, (byte) -17);
		if (action == Mode2.three.valueAt(-64553921)) {
			Buffer.writeByteStatic(packetBit.buffer, colour, 174019112);
		}

		// Despite its name, positionOffset is the body length, computed exactly as packetLen
		// elsewhere.
		int positionOffset = -2066221813 * packetBit.buffer.position - lengthPos;
		packetBit.buffer.writeUnsignedByte(positionOffset, (byte) 16);
		return packetBit;
	}

	/**
	 * Always throws, so the class is used only through its static members.
	 */
	PacketUtil() throws Throwable {
		throw new Error();
	}

	// Fills the skeleton's per-bone arrays from each bone matrix and its inverse.
	public static void fillModelArrays(Skeleton skeleton) {
		// Each array gets one entry per bone. The inner arrays of matrices and rotations are
		// replaced in the loop by the arrays the matrix calls return, while positions keeps its
		// own.
		skeleton.matrices = new float[skeleton.bones.length][3];
		skeleton.positions = new float[skeleton.bones.length][3];
		skeleton.rotations = new float[skeleton.bones.length][3];
		// One pooled matrix serves every bone and goes back through releaseInto after the loop;
		// with no bones it is still taken and released.
		Mat4 mat4 = ClockUtil.obtainPooled((byte) 112);

		for (int i = 0; i < skeleton.bones.length; ++i) {
			Mat4 mat = skeleton.getBone(i, 74291505);
			// Copying first means invertSelf works on the scratch matrix and leaves the bone's own
			// matrix untouched, so the angles come from the inverse.
			mat4.copyFrom(mat, -1761670221);
			mat4.invertSelf(-1309874092);
			skeleton.matrices[i] = mat4.eulerAnglesSafe(-1751233434);
			// Positions are read from the bone matrix itself, not from the inverse, using its m12,
			// m13 and m14 entries.
			skeleton.positions[i][0] = mat.m12;
			skeleton.positions[i][1] = mat.m13;
			skeleton.positions[i][2] = mat.m14;
			// getAxes is also called on the uninverted bone matrix.
			skeleton.rotations[i] = mat.getAxes((byte) 78);
		}

		mat4.releaseInto(-810507251);
	}

	// Same as parseColonBase36.
	static byte[] parseColonBase36Alt(String input) {
		int scanOffset = 48;
		int asciiOffsetForAZ = 87;

		int index = 0;
		byte[] buffer = new byte[8];
		// Behaves exactly as parseColonBase36: PREFIX_NAMED followed by "ab" with no ':' runs off
		// the end and returns null.
		while (index + GameConstants2.PREFIX_NAMED.length() < input.length()) {
			char ch = input.charAt(index + GameConstants2.PREFIX_NAMED.length());
			if (':' == ch) {
				if (0 == index) {
					return null;
				}

				byte[] digits = new byte[index];
				System.arraycopy(buffer, 0, digits, 0, index);
				return digits;
			}

			if (index == buffer.length) {
				return null;
			}

			// The digit mapping matches parseColonBase36, so both produce the same bytes for the
			// same input.
			if (ch >= 48 && ch <= 57) {
				ch -= 48;
			} else if (ch >= 'a' && ch <= 'z') {
				ch -= 87;
			} else {
				return null;
			}

			buffer[index++] = (byte) ch;
		}

		return null;
	}

	// RGB colour table.
	public static final int[] colorPalette = new int[]{
			16777215,
			14942979,
			16747520,
			16772352,
			32806,
			2375822,
			7547266,
			16720268,
			11884176,
			5261772,
			10724259,
			13970688,
			15693351,
			16577588,
			494960,
			2208255,
			10178454,
			16756679,
			13722276,
			8105443,
			16751190,
			2543274,
			7591918,
			10246609,
			10021057,
			11894492,
			2894892,
			9699842,
			6371605,
			13680896,
			4882723,
			14504,
			8388736,
			14025328,
			10682978,
			4004472
	};
}
