/*
 * Abstract base for records of keyed, typed values: subclasses map a key to a TypeInfo through
 * findType, and this class decodes values from a Buffer according to that TypeInfo's descriptor
 * class. The readEntry family reads an unsigned short key, then dispatches on Integer, Long,
 * String or any SpriteCodec subtype and throws IllegalStateException for any other class.
 * readTyped instead reads a complement-byte key and a short for integers. getValue, getItem and
 * getEntry decode a value only when the key has a readable type and otherwise return null. count,
 * size, length and the countOf helpers all return the same scaled count field.
 */
package unnamed;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.security.cert.X509Certificate;

public abstract class ValueRecord extends WorldMapElement implements ItemSource {

	public static final int MAX_FIELDS = 11;

	/**
	 * Reads the key before the value, since the value's format depends on the type found for that
	 * key. If findType returns null, reading type.descriptor throws NullPointerException. A
	 * SpriteCodec type is built through its no-argument constructor and reads its own bytes; if
	 * instantiation fails, the exception is swallowed, no value bytes are consumed, and value is
	 * never assigned here.
	 */
	public static KeyedValue readEntryStatic(ValueRecord instance, Buffer buf) {
		if (null == instance)
			instance.length();
		int key = buf.readUnsignedShort(-672621114);
		TypeInfo type = instance.findType(key, 867575607);

		KeyedValue entry = new KeyedValue(key);
		Class<?> valueType = type.descriptor.type;
		if (Integer.class == valueType) {
			entry.value = buf.readInt((byte) 98);
		} else if (valueType == Long.class) {
			entry.value = buf.readLong(1312335101);
		} else if (String.class == valueType) {
			entry.value = buf.readStringAlt((byte) 68);
		} else if (SpriteCodec.class.isAssignableFrom(valueType)) {
			try {
				SpriteCodec codec = (SpriteCodec) valueType.newInstance();
				codec.readEntry(buf, -1392803459);
				entry.value = codec;
			} catch (InstantiationException | IllegalAccessException ignored) {}
		} else {
			throw new IllegalStateException();
		}
		return entry;
	}

	/**
	 * Instance form of readEntryStatic with the same wire layout; readEntryAlt, readEntryC and
	 * readEntryD repeat it and differ only in the extra arguments passed to the buffer readers.
	 */
	public KeyedValue readEntry(Buffer buf) {
		int key = buf.readUnsignedShort(-774692352);
		TypeInfo type = findType(key, -408183386);

		KeyedValue entry = new KeyedValue(key);
		Class<?> valueType = type.descriptor.type;
		if (Integer.class == valueType) {
			entry.value = buf.readInt((byte) 99);
		} else if (valueType == Long.class) {
			entry.value = buf.readLong(1192372174);
		} else if (String.class == valueType) {
			entry.value = buf.readStringAlt((byte) 45);
		} else if (SpriteCodec.class.isAssignableFrom(valueType)) {
			try {
				SpriteCodec codec = (SpriteCodec) valueType.newInstance();
				codec.readEntry(buf, -1392803459);
				entry.value = codec;
			} catch (InstantiationException | IllegalAccessException ignored) {}
		} else {
			throw new IllegalStateException();
		}
		return entry;
	}

	/**
	 * Every decoder and getter here goes through this lookup, and the getters treat a null result
	 * as no value.
	 */
	protected abstract TypeInfo findType(int key, int salt);

	public int count() {
		return 1525641107 * count;
	}

	protected abstract TypeInfo lookupType(int id);

	/**
	 * countOf, countOf2 and countOf3 return the same value as count() for the instance; countOf3
	 * also rewraps runtime exceptions.
	 */
	public static int countOf(ValueRecord instance) {
		return instance.count * 1525641107;
	}

	public static void setListenerStatic(CameraState instance, Listener listener, boolean flag) {
		if (null == instance)
			instance.setListener(listener, flag);
	}

	public static int countOf3(ValueRecord instance, int ignored) {
		if (null == instance)
			instance.countFor(ignored);
		try {
			return instance.count * 1525641107;
		} catch (java.lang.RuntimeException e) {
			throw ErrorWrapper.wrap(e, "tj.an(" + ')');
		}
	}

	public static int countOf2(ValueRecord instance) {
		return instance.count * 1525641107;
	}

	public static int sizeOfFriend(FriendEntry instance) {
		if (null == instance)
			return instance.resolve();
		// Returns primary minus secondary, each multiplied by its own constant first.
		return -1754086699 * instance.primary - (-1464488901 * instance.secondary);
	}

	public static X509Certificate[] validateHandle(SSLSession handle) throws SSLPeerUnverifiedException {
		if (null == handle) {
			handle.getPeerCertificateChain();
		}
		// For any non-null session this returns null without reading it.
		return null;
	}

	public int size() {
		return 1525641107 * count;
	}

	protected ValueRecord(Context owner, CharsetType parent, int regionCode) {
		super(owner, parent, regionCode);
	}

	public static int checkResult(TextEditor lhs) {
		if (null == lhs) {
			lhs.getBuffer2Length();
		}
		// The result is whatever TextLayout.getAlignmentStatic computes for the editor's buffer.
		return TextLayout.getAlignmentStatic(lhs.buffer, 346741885);
	}

	/**
	 * Reads the readEntry wire form (unsigned short key, full int), not the one readTyped uses.
	 */
	public static KeyedValue readEntryStaticChecked(ValueRecord instance, Buffer buf, int salt) {
		if (null == instance) {
			return instance.readTyped(buf, salt);
		}
		try {
			int key = buf.readUnsignedShort(-1632208620);
			TypeInfo type = instance.findType(key, 1975982205);

			KeyedValue entry = new KeyedValue(key);
			Class<?> valueType = type.descriptor.type;

			// A salt at or below -838152820 throws IllegalStateException for Integer, String and
			// SpriteCodec values but not for Long. An unsupported class is rejected before the
			// salt is checked, and runtime exceptions are rewrapped under the same tag readTyped
			// uses.
			if (Integer.class == valueType) {
				if (salt <= -838152820) {
					throw new IllegalStateException();
				}
				entry.value = buf.readInt((byte) -1);
			} else if (valueType == Long.class) {
				entry.value = buf.readLong(1258277540);
			} else if (String.class == valueType) {
				if (salt <= -838152820) {
					throw new IllegalStateException();
				}
				entry.value = buf.readStringAlt((byte) 109);
			} else {
				if (!SpriteCodec.class.isAssignableFrom(valueType)) {
					throw new IllegalStateException();
				}
				if (salt <= -838152820) {
					throw new IllegalStateException();
				}
				try {
					SpriteCodec codec = (SpriteCodec) valueType.newInstance();
					codec.readEntry(buf, -1392803459);
					entry.value = codec;
				} catch (InstantiationException | IllegalAccessException e) {}
			}
			return entry;
		} catch (java.lang.RuntimeException e) {
			throw ErrorWrapper.wrap(e, "tj.af(" + ')');
		}
	}

	public KeyedValue readEntryAlt(Buffer buf) {
		int key = buf.readUnsignedShort(198295290);
		TypeInfo type = findType(key, 2062836252);

		KeyedValue entry = new KeyedValue(key);
		Class<?> valueType = type.descriptor.type;
		if (Integer.class == valueType) {
			entry.value = buf.readInt((byte) 53);
		} else if (valueType == Long.class) {
			entry.value = buf.readLong(1338169581);
		} else if (String.class == valueType) {
			entry.value = buf.readStringAlt((byte) 45);
		} else if (SpriteCodec.class.isAssignableFrom(valueType)) {
			try {
				SpriteCodec codec = (SpriteCodec) valueType.newInstance();
				codec.readEntry(buf, -1392803459);
				entry.value = codec;
			} catch (InstantiationException | IllegalAccessException ignored) {}
		} else {
			throw new IllegalStateException();
		}
		return entry;
	}

	public int length() {
		return 1525641107 * count;
	}

	@Override
	public Object getValue(int key) {
		TypeInfo type = findType(key, 844146807);
		// Both conditions must hold. A key with no type and a key with an unreadable type both
		// return null, so callers cannot tell them apart. getItem performs the same lookup and
		// decode.
		if (null != type && TypeInfo.isReadable(type, 2041133671)) {
			return type.decodeValue(-1081117189);
		}
		return null;
	}

	@Override
	public Object getItem(int key) {
		TypeInfo type = findType(key, -36525616);
		if (type != null && TypeInfo.isReadable(type, 1987152009)) {
			return type.decodeValue(-812611563);
		}
		return null;
	}

	public KeyedValue readEntryC(Buffer buf) {
		int key = buf.readUnsignedShort(-1706982061);
		TypeInfo type = findType(key, -881809214);

		KeyedValue entry = new KeyedValue(key);
		Class<?> valueType = type.descriptor.type;
		if (Integer.class == valueType) {
			entry.value = buf.readInt((byte) 90);
		} else if (valueType == Long.class) {
			entry.value = buf.readLong(-1771476545);
		} else if (String.class == valueType) {
			entry.value = buf.readStringAlt((byte) 60);
		} else if (SpriteCodec.class.isAssignableFrom(valueType)) {
			try {
				SpriteCodec codec = (SpriteCodec) valueType.newInstance();
				codec.readEntry(buf, -1392803459);
				entry.value = codec;
			} catch (InstantiationException | IllegalAccessException ignored) {}
		} else {
			throw new IllegalStateException();
		}
		return entry;
	}

	@Override
	public Object getEntry(int key, byte marker) {
		try {
			TypeInfo type = findType(key, -1688350467);
			if (null != type) {
				// Marker 32 throws whenever the key has a type, readable or not; any other marker
				// behaves like getValue, except that exceptions from decodeValue are rewrapped.
				if (marker == 32) {
					throw new IllegalStateException();
				}
				if (TypeInfo.isReadable(type, 2026772333)) {
					return type.decodeValue(1305055409);
				}
				if (marker == 32) {
					throw new IllegalStateException();
				}
			}
			return null;
		} catch (java.lang.RuntimeException e) {
			throw ErrorWrapper.wrap(e, "tj.ae(" + ')');
		}
	}

	protected abstract TypeInfo lookupTypeAlt(int id);

	public KeyedValue readEntryD(Buffer buf) {
		int key = buf.readUnsignedShort(476382139);
		TypeInfo type = findType(key, 1540137976);

		KeyedValue entry = new KeyedValue(key);
		Class<?> valueType = type.descriptor.type;
		if (Integer.class == valueType) {
			entry.value = buf.readInt((byte) 55);
		} else if (valueType == Long.class) {
			entry.value = buf.readLong(-1420537514);
		} else if (String.class == valueType) {
			entry.value = buf.readStringAlt((byte) 109);
		} else if (SpriteCodec.class.isAssignableFrom(valueType)) {
			try {
				SpriteCodec codec = (SpriteCodec) valueType.newInstance();
				codec.readEntry(buf, -1392803459);
				entry.value = codec;
			} catch (InstantiationException | IllegalAccessException ignored) {}
		} else {
			throw new IllegalStateException();
		}
		return entry;
	}

	/**
	 * Returns the same value as count(); the argument is not used, and exceptions are rewrapped
	 * under the tag countOf3 uses.
	 */
	public int countFor(int ignored) {
		try {
			return count * 1525641107;
		} catch (java.lang.RuntimeException e) {
			throw ErrorWrapper.wrap(e, "tj.an(" + ')');
		}
	}

	public KeyedValue readTyped(Buffer buf, int salt) {
		try {
			// Differs from readEntryStaticChecked in two places: the key comes from
			// readComplementUnsignedByte instead of readUnsignedShort, and Integer values are read
			// with readShortAltOffset instead of readInt.
			int key = buf.readComplementUnsignedByte(-1632208620);
			TypeInfo type = findType(key, 1975982205);

			KeyedValue entry = new KeyedValue(key);
			Class<?> valueType = type.descriptor.type;

			if (Integer.class == valueType) {
				if (salt <= -838152820) {
					throw new IllegalStateException();
				}
				entry.value = buf.readShortAltOffset((byte) -1);
			} else if (valueType == Long.class) {
				entry.value = buf.readLong(1258277540);
			} else if (String.class == valueType) {
				if (salt <= -838152820) {
					throw new IllegalStateException();
				}
				entry.value = buf.readStringAlt((byte) 109);
			} else {
				if (!SpriteCodec.class.isAssignableFrom(valueType)) {
					throw new IllegalStateException();
				}
				if (salt <= -838152820) {
					throw new IllegalStateException();
				}
				try {
					SpriteCodec codec = (SpriteCodec) valueType.newInstance();
					codec.readEntry(buf, -1392803459);
					entry.value = codec;
				} catch (InstantiationException | IllegalAccessException ignored) {}
			}
			return entry;
		} catch (java.lang.RuntimeException e) {
			throw ErrorWrapper.wrap(e, "tj.af(" + ')');
		}
	}

}
