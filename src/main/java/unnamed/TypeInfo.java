/*
 * Decodes a page type's opcode stream and exposes the value it leaves. decode loops until opcode 0
 * and hands every other opcode to onUpdate, and the remaining hooks are left for subtypes to fill
 * in.
 */
package unnamed;

/**
 * The type of one BlockCache page (ClippedBlitter), the file of its id in the archive group: the
 * ValueType its values are read with (descriptor, which ValueRecord reads entries by) and the
 * value it gives a record that holds none (value). The file is an opcode stream ended by 0; decode
 * hands each opcode to the subtype's onUpdate, which reads what that opcode carries. No file of
 * the tree names an opcode, and ClippedBlitter's hooks read nothing, so both fields stay unset
 * until a subtype sets them.
 */
public abstract class TypeInfo {
	final int id;
	ValueType descriptor;
	Object value;

	TypeInfo(int id) {
		this.id = id;
	}

	void decode(Buffer data, byte guard) {
		PacketBuffer2 buffer = new PacketBuffer2(data.buffer);
		for (;;) {
			int opcode = buffer.readUnsignedByte(760392054);
			if (opcode == 0) {
				return;
			}

			// onUpdate must read exactly its opcode's payload, because the next byte read is taken
			// as the next opcode.
			this.onUpdate(buffer, opcode, guard);
		}
	}

	/**
	 * Whether the type gives a value.
	 */
	static boolean isReadable(TypeInfo type, int guard) {
		// Gives the same answer as checking decodeValue for non-null: a type whose value was never
		// set is not readable.
		return type.value != null;
	}

	Object decodeValue(int guard) {
		return this.value;
	}

	abstract void onStart(PacketBuffer2 buffer, int value);

	abstract void onUpdate(PacketBuffer2 buffer, int opcode, int guard);

	abstract void onStop(PacketBuffer2 buffer, int value);

	abstract void onFinish(PacketBuffer2 buffer, int value);

	abstract void onResume(PacketBuffer2 buffer, int value);

	abstract void onPause(PacketBuffer2 buffer, int value);
}
