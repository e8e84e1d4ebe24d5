/*
 * Converts between Java chars and single cp1252 bytes. Encoders map a char to one signed byte: a
 * plain cast for 1-127 and 160-255, and an explicit branch for each extra character. Decoders map
 * bytes back through the extraChars table. All members are static and share only that table, so it
 * must stay the exact inverse of the encoders' branches. The predicates tell whether a char is
 * printable or encodable, because the encoders silently replace anything else with '?'. Several
 * methods repeat the same mapping branch for branch, so a mapping change has to be made in every
 * copy.
 */
package unnamed;

public class Cp1252Codec {

	/**
	 * The characters of the cp1252 bytes 128-159, 0 where cp1252 has none: the inverse of
	 * toCp1252Byte.
	 */
	public static final char extraChars[] = {'\u20ac', '\0', '\u201a', '\u0192', '\u201e', '\u2026', '\u2020',
			'\u2021', '\u02c6', '\u2030', '\u0160', '\u2039', '\u0152', '\0', '\u017d', '\0', '\0', '\u2018',
			'\u2019', '\u201c', '\u201d', '\u2022', '\u2013', '\u2014', '\u02dc', '\u2122', '\u0161', '\u203a',
			'\u0153', '\0', '\u017e', '\u0178'};

	public static final int MAX_SIZE = 10000;

	static SampleRecorder mouseRecorder;

	static final int SENTINEL = -2;

	/**
	 * Accepts 32-126, the raw code points 128-159, 161-255 and any nonzero extraChars entry, and
	 * rejects controls below 32, 127 and 160. Unlike isEncodableChar, it admits 128-159
	 * themselves, although the encoders turn those chars into '?'.
	 */
	public static boolean isPrintableChar(char c) {
		if ((c >= 32 && c < 127) || (c > 127 && c < 160) || (c > 160 && c <= 255)) {
			return true;
		} else if ('\000' != c) {
			for (char extraChar : extraChars) {
				if (extraChar == c) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Decodes len bytes from src starting at off. Zero bytes are dropped rather than decoded, so
	 * the string can be shorter than len: {0x41, 0x00, 0x80} gives the two chars 'A' and U+20AC.
	 */
	public static String decodeCp1252Bytes(byte src[], int off, int len) {
		char buf[] = new char[len];
		int count = 0;
		for (int index = 0; index < len; index++) {
			// Masking with 0xFF turns the signed byte into 0-255, so bytes 128-255 come out
			// positive and can index extraChars after subtracting 128.
			int value = src[off + index] & 0xFF;
			if (0 != value) {
				// Only 128-159 need the table, since 1-127 and 160-255 decode to the same code
				// point; an undefined slot gives '?'.
				if (value >= 128 && value < 160) {
					char newVal = extraChars[value - 128];
					if ('\000' == newVal) {
						newVal = '?';
					}
					value = newVal;
				}
				buf[count++] = (char) value;
			}
		}
		return new String(buf, 0, count);
	}

	/**
	 * Returns the signed byte, so cp1252 byte 0x80 appears as -128. For example, U+20AC gives
	 * -128, which masks to 128, which is index 0 of extraChars. Char 0 and any char without a
	 * cp1252 byte give '?' (63), because the identity range starts at 1.
	 */
	public static byte toCp1252Byte(char c) {
		byte out;
		if ((c > 0 && c < 0x80) || (c >= 0xA0 && c <= 0xFF)) {
			out = (byte) c;
		} else if (0x20AC == c) {
			out = -128;
		} else if (0x201A == c) {
			out = -126;
		} else if (0x0192 == c) {
			out = -125;
		} else if (0x201E == c) {
			out = -124;
		} else if (0x2026 == c) {
			out = -123;
		} else if (0x2020 == c) {
			out = -122;
		} else if (0x2021 == c) {
			out = -121;
		} else if (0x02C6 == c) {
			out = -120;
		} else if (0x2030 == c) {
			out = -119;
		} else if (0x0160 == c) {
			out = -118;
		} else if (0x2039 == c) {
			out = -117;
		} else if (0x0152 == c) {
			out = -116;
		} else if (0x017D == c) {
			out = -114;
		} else if (0x2018 == c) {
			out = -111;
		} else if (0x2019 == c) {
			out = -110;
		} else if (0x201C == c) {
			out = -109;
		} else if (0x201D == c) {
			out = -108;
		} else if (0x2022 == c) {
			out = -107;
		} else if (0x2013 == c) {
			out = -106;
		} else if (0x2014 == c) {
			out = -105;
		} else if (0x02DC == c) {
			out = -104;
		} else if (0x2122 == c) {
			out = -103;
		} else if (0x0161 == c) {
			out = -102;
		} else if (0x203A == c) {
			out = -101;
		} else if (0x0153 == c) {
			out = -100;
		} else if (0x017E == c) {
			out = -98;
		} else if (0x0178 == c) {
			out = -97;
		} else {
			out = '?';
		}
		return out;
	}

	/**
	 * Same mapping as toCp1252Byte, branch for branch.
	 */
	public static byte toCp1252ByteSafe(char c) {
		byte out;
		if ((c > 0 && c < 0x80) || (c >= 0xA0 && c <= 0xFF)) {
			out = (byte) c;
		} else if (0x20AC == c) {
			out = -128;
		} else if (0x201A == c) {
			out = -126;
		} else if (0x0192 == c) {
			out = -125;
		} else if (0x201E == c) {
			out = -124;
		} else if (0x2026 == c) {
			out = -123;
		} else if (0x2020 == c) {
			out = -122;
		} else if (0x2021 == c) {
			out = -121;
		} else if (0x02C6 == c) {
			out = -120;
		} else if (0x2030 == c) {
			out = -119;
		} else if (0x0160 == c) {
			out = -118;
		} else if (0x2039 == c) {
			out = -117;
		} else if (0x0152 == c) {
			out = -116;
		} else if (0x017D == c) {
			out = -114;
		} else if (0x2018 == c) {
			out = -111;
		} else if (0x2019 == c) {
			out = -110;
		} else if (0x201C == c) {
			out = -109;
		} else if (0x201D == c) {
			out = -108;
		} else if (0x2022 == c) {
			out = -107;
		} else if (0x2013 == c) {
			out = -106;
		} else if (0x2014 == c) {
			out = -105;
		} else if (0x02DC == c) {
			out = -104;
		} else if (0x2122 == c) {
			out = -103;
		} else if (0x0161 == c) {
			out = -102;
		} else if (0x203A == c) {
			out = -101;
		} else if (0x0153 == c) {
			out = -100;
		} else if (0x017E == c) {
			out = -98;
		} else if (0x0178 == c) {
			out = -97;
		} else {
			out = '?';
		}
		return out;
	}

	/**
	 * True for 1-127, 160-255 and the nonzero extraChars entries. This is exactly the set of chars
	 * the encoders map to a real byte instead of the '?' fallback, with a literal '?' counted
	 * among them.
	 */
	public static boolean isEncodableCharStrict(char c) {
		if ((c > 0 && c < 0x80) || (c >= 0xA0 && c <= 0xFF)) {
			return true;
		} else if (c != '\000') {
			for (char extraChar : extraChars) {
				if (extraChar == c) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Same test as isEncodableCharStrict.
	 */
	public static boolean isEncodableChar(char c) {
		if ((c > 0 && c < 0x80) || (c >= 0xA0 && c <= 0xFF)) {
			return true;
		} else if (c != '\000') {
			for (char extraChar : extraChars) {
				if (extraChar == c) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Decodes one byte the same way decodeCp1252Bytes does. Byte 0 throws IllegalArgumentException
	 * with the message "0", and the undefined bytes 129, 141, 143, 144 and 157 give '?'. For
	 * example, (byte) -97 masks to 159 and reads extraChars[31].
	 */
	public static char fromCp1252Byte(byte b) {
		int value = b & 0xFF;
		if (0 == value) {
			throw new IllegalArgumentException("" + Integer.toString(value, 16));
		} else {
			if (value >= 128 && value < 160) {
				char newVal = extraChars[value - 128];
				if (newVal == '\000') {
					newVal = '?';
				}
				value = newVal;
			}
			return (char) value;
		}
	}

	/**
	 * Title-cases c but returns U+00B5 (octal 265) and U+0192 unchanged. Character.toTitleCase
	 * would turn these into U+039C and U+0191, and isEncodableChar accepts neither.
	 */
	static char toTitleCase(char c) {
		if ('\265' == c || 0x0192 == c) {
			return c;
		} else {
			return Character.toTitleCase(c);
		}
	}

	public static boolean sendText(Logger logger, String s) {
		boolean successful;
		if (logger == null) {
			logger.info(s);
			successful = true;
		} else {
			logger.log(2, s, -703286559);
			successful = true;
		}
		return successful;
	}

	/**
	 * Only the lowest bit of the value readFlags returns decides the result.
	 */
	public static boolean isFlagSet(PacketBuffer2 buf) {
		if (buf == null) {
			buf.refresh();
		}
		return (buf.readFlags(1523915460) & 0x1) == 1;
	}

	/**
	 * Same rule as toTitleCase, with the micro sign written as a Unicode escape instead of in
	 * octal.
	 */
	static char toTitleCaseChecked(char c) {
		if ('\u00B5' == c || 0x0192 == c) {
			return c;
		} else {
			return Character.toTitleCase(c);
		}
	}

	/**
	 * Same test as isPrintableChar.
	 */
	public static boolean isPrintableCharExtended(char c) {
		if ((c >= 32 && c < 127) || (c > 127 && c < 160) || (c > 160 && c <= 255)) {
			return true;
		} else if ('\000' != c) {
			for (char extraChar : extraChars) {
				if (extraChar == c) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Same mapping as toCp1252Byte.
	 */
	public static byte toCp1252ByteChecked(char c) {
		byte out;
		if ((c > 0 && c < 0x80) || (c >= 0xA0 && c <= 0xFF)) {
			out = (byte) c;
		} else if (0x20AC == c) {
			out = -128;
		} else if (0x201A == c) {
			out = -126;
		} else if (0x0192 == c) {
			out = -125;
		} else if (0x201E == c) {
			out = -124;
		} else if (0x2026 == c) {
			out = -123;
		} else if (0x2020 == c) {
			out = -122;
		} else if (0x2021 == c) {
			out = -121;
		} else if (0x02C6 == c) {
			out = -120;
		} else if (0x2030 == c) {
			out = -119;
		} else if (0x0160 == c) {
			out = -118;
		} else if (0x2039 == c) {
			out = -117;
		} else if (0x0152 == c) {
			out = -116;
		} else if (0x017D == c) {
			out = -114;
		} else if (0x2018 == c) {
			out = -111;
		} else if (0x2019 == c) {
			out = -110;
		} else if (0x201C == c) {
			out = -109;
		} else if (0x201D == c) {
			out = -108;
		} else if (0x2022 == c) {
			out = -107;
		} else if (0x2013 == c) {
			out = -106;
		} else if (0x2014 == c) {
			out = -105;
		} else if (0x02DC == c) {
			out = -104;
		} else if (0x2122 == c) {
			out = -103;
		} else if (0x0161 == c) {
			out = -102;
		} else if (0x203A == c) {
			out = -101;
		} else if (0x0153 == c) {
			out = -100;
		} else if (0x017E == c) {
			out = -98;
		} else if (0x0178 == c) {
			out = -97;
		} else {
			out = '?';
		}
		return out;
	}

	/**
	 * len is an end index, not a length, because count = len - off. With off 2 and len 5, chars
	 * 2-4 go to buffer[offset] through buffer[offset + 2] and 3 is returned. One byte is written
	 * per char, so buffer needs count free bytes from offset.
	 */
	public static int writeCp1252BytesRaw(CharSequence s, int off, int len, byte buffer[], int offset) {
		int count = len - off;
		for (int i = 0; i < count; i++) {
			char c = s.charAt(i + off);
			// Chars 1-127 and 160-255 have the same value as their cp1252 byte, so a plain cast is
			// enough; the later branches hold the extraChars characters, and anything else,
			// including char 0, becomes '?'.
			if ((c > 0 && c < 0x80) || (c >= 0xA0 && c <= 0xFF)) {
				buffer[i + offset] = (byte) c;
			} else if (0x20AC == c) {
				buffer[i + offset] = -128;
			} else if (c == 0x201A) {
				buffer[i + offset] = -126;
			} else if (c == 0x0192) {
				buffer[i + offset] = -125;
			} else if (0x201E == c) {
				buffer[i + offset] = -124;
			} else if (c == 0x2026) {
				buffer[offset + i] = -123;
			} else if (0x2020 == c) {
				buffer[offset + i] = -122;
			} else if (0x2021 == c) {
				buffer[offset + i] = -121;
			} else if (0x02C6 == c) {
				buffer[i + offset] = -120;
			} else if (c == 0x2030) {
				buffer[i + offset] = -119;
			} else if (0x0160 == c) {
				buffer[offset + i] = -118;
			} else if (0x2039 == c) {
				buffer[i + offset] = -117;
			} else if (c == 0x0152) {
				buffer[offset + i] = -116;
			} else if (c == 0x017D) {
				buffer[offset + i] = -114;
			} else if (0x2018 == c) {
				buffer[i + offset] = -111;
			} else if (c == 0x2019) {
				buffer[i + offset] = -110;
			} else if (0x201C == c) {
				buffer[offset + i] = (byte) -109;
			} else if (c == 0x201D) {
				buffer[i + offset] = -108;
			} else if (c == 0x2022) {
				buffer[i + offset] = (byte) -107;
			} else if (0x2013 == c) {
				buffer[i + offset] = -106;
			} else if (0x2014 == c) {
				buffer[offset + i] = -105;
			} else if (c == 0x02DC) {
				buffer[offset + i] = -104;
			} else if (0x2122 == c) {
				buffer[i + offset] = (byte) -103;
			} else if (0x0161 == c) {
				buffer[i + offset] = (byte) -102;
			} else if (c == 0x203A) {
				buffer[offset + i] = (byte) -101;
			} else if (c == 0x0153) {
				buffer[offset + i] = -100;
			} else if (c == 0x017E) {
				buffer[i + offset] = -98;
			} else if (c == 0x0178) {
				buffer[i + offset] = -97;
			} else {
				buffer[offset + i] = '?';
			}
		}
		return count;
	}

	/**
	 * Same encoding, end-index rule and return value as writeCp1252BytesRaw.
	 */
	public static int writeCp1252Bytes(CharSequence s, int off, int len, byte buffer[], int offset) {
		int count = len - off;
		for (int i = 0; i < count; i++) {
			char c = s.charAt(i + off);
			if ((c > 0 && c < 0x80) || (c >= 0xA0 && c <= 0xFF)) {
				buffer[i + offset] = (byte) c;
			} else if (0x20AC == c) {
				buffer[i + offset] = -128;
			} else if (c == 0x201A) {
				buffer[i + offset] = -126;
			} else if (c == 0x0192) {
				buffer[i + offset] = -125;
			} else if (0x201E == c) {
				buffer[i + offset] = -124;
			} else if (c == 0x2026) {
				buffer[offset + i] = -123;
			} else if (0x2020 == c) {
				buffer[offset + i] = -122;
			} else if (0x2021 == c) {
				buffer[offset + i] = -121;
			} else if (0x02C6 == c) {
				buffer[i + offset] = -120;
			} else if (c == 0x2030) {
				buffer[i + offset] = -119;
			} else if (0x0160 == c) {
				buffer[offset + i] = -118;
			} else if (0x2039 == c) {
				buffer[i + offset] = -117;
			} else if (c == 0x0152) {
				buffer[offset + i] = -116;
			} else if (c == 0x017D) {
				buffer[offset + i] = -114;
			} else if (0x2018 == c) {
				buffer[i + offset] = -111;
			} else if (c == 0x2019) {
				buffer[i + offset] = -110;
			} else if (0x201C == c) {
				buffer[offset + i] = -109;
			} else if (c == 0x201D) {
				buffer[i + offset] = -108;
			} else if (c == 0x2022) {
				buffer[i + offset] = -107;
			} else if (0x2013 == c) {
				buffer[i + offset] = -106;
			} else if (0x2014 == c) {
				buffer[offset + i] = -105;
			} else if (c == 0x02DC) {
				buffer[offset + i] = -104;
			} else if (0x2122 == c) {
				buffer[i + offset] = -103;
			} else if (0x0161 == c) {
				buffer[i + offset] = -102;
			} else if (c == 0x203A) {
				buffer[offset + i] = -101;
			} else if (c == 0x0153) {
				buffer[offset + i] = -100;
			} else if (c == 0x017E) {
				buffer[i + offset] = -98;
			} else if (c == 0x0178) {
				buffer[i + offset] = -97;
			} else {
				buffer[offset + i] = '?';
			}
		}
		return count;
	}

	/**
	 * Always throws, so the class is used only through its static members.
	 */
	Cp1252Codec() throws Throwable {
		throw new Error();
	}

	/**
	 * Decodes exactly like decodeCp1252Bytes and also drops zero bytes. Bytes 128-159 go through
	 * extraChars rather than straight to the same code points.
	 */
	public static String decodeLatinBytes(byte src[], int off, int len) {
		char buf[] = new char[len];
		int count = 0;
		for (int index = 0; index < len; index++) {
			int value = src[off + index] & 0xFF;
			if (0 != value) {
				if (value >= 128 && value < 160) {
					char newVal = extraChars[value - 128];
					if ('\000' == newVal) {
						newVal = '?';
					}
					value = newVal;
				}
				buf[count++] = (char) value;
			}
		}
		return new String(buf, 0, count);
	}
}
