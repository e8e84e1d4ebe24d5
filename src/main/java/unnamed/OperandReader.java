/*
 * Reads up to four integer operands from a buffer and passes them to Position.moveWithLevel. A
 * leading flag byte sets each operand's width, with two bits per operand. readOperandsA, B and C
 * read the same layout and differ only in the final argument passed to moveWithLevel. The class
 * also has a name accessor and a listing comparator, and it cannot be instantiated.
 */
package unnamed;

public class OperandReader
{
	static final int FLAG_A = 5;
	static Scene2 loader;
	static boolean initialised;
	static final int LIMIT = 7;

	public static String getLabel(NamedEntry entry) {
		return entry.name;
	}

	// Each 2-bit field of the flag byte selects the width of one operand:
	// 0 = absent, 1 = byte, 2 = short, 3 = int.
	public static boolean readOperandsA(Buffer buffer, Position position) {

		// Masking with 255 turns the signed byte into a flag value from 0 to 255. A zero flag
		// means no operands follow, so the method returns false and leaves the position unchanged.
		int flags = buffer.readByte(-1818829224) & 255;

		if (0 == flags) {
			return false;
		} else {
			// Fields are taken from the low bits first, and the operands follow in that order. For
			// example, flags 0x36 (binary 00110110) read a short for the first operand, a byte for
			// the second and an int for the third, 7 bytes in all, while the fourth operand is 0.
			int firstType = flags >> 0 & 3;

			int first;
			if (3 == firstType) {
				first = buffer.readInt((byte) 34);
			} else if (2 == firstType) {
				first = buffer.readShort((short) -19888);
			} else if (firstType == 1) {
				first = buffer.readByte(-1717057840);
			} else {
				first = 0;
			}

			int secondType = flags >> 2 & 3;

			int second;
			if (3 == secondType) {
				second = buffer.readInt((byte) 44);
			} else if (secondType == 2) {
				second = buffer.readShort((short) -22152);
			} else if (1 == secondType) {
				second = buffer.readByte(-1427899150);
			} else {
				second = 0;
			}

			int thirdType = flags >> 4 & 3;

			int third;
			if (3 == thirdType) {
				third = buffer.readInt((byte) -33);
			} else if (thirdType == 2) {
				third = buffer.readShort((short) -25558);
			} else if (1 == thirdType) {
				third = buffer.readByte(-1958173859);
			} else {
				third = 0;
			}

			int fourthType = flags >> 6 & 3;

			int fourth;
			if (fourthType == 3) {
				fourth = buffer.readInt((byte) -24);
			} else if (fourthType == 2) {
				fourth = buffer.readShort((short) -12241);
			} else if (fourthType == 1) {
				fourth = buffer.readByte(-1479765634);
			} else {
				fourth = 0;
			}

			// An absent operand is passed as 0, so it cannot be told apart from an explicit zero
			// that was encoded.
			position.moveWithLevel(first, second, third, fourth, -2097065922);
			return true;
		}
	}

	/**
	 * Compares the scaled totalQuantity of each listing's offer and returns -1, 0 or 1 for an
	 * ascending order.
	 */
	public static int compareItems(SizeComparator comparator, ItemListing first, ItemListing second) {
		if(comparator == null) {
			return comparator.compare(first, first);
		}

		return first.offer.totalQuantity * 1742110137 < second.offer.totalQuantity * 1742110137?-1:(first.offer.totalQuantity * 1742110137 == 1742110137 * second.offer.totalQuantity?0:1);
	}

	/**
	 * Reads exactly the same layout and bytes as readOperandsA; only the last argument passed to
	 * moveWithLevel differs.
	 */
	public static boolean readOperandsB(Buffer buffer, Position position) {

		int flags = buffer.readByte(-1635258552) & 255;

		if (0 == flags) {
			return false;
		} else {
			int firstType = flags >> 0 & 3;

			int first;
			if (3 == firstType) {
				first = buffer.readInt((byte) -98);
			} else if (2 == firstType) {
				first = buffer.readShort((short) -21066);
			} else if (firstType == 1) {
				first = buffer.readByte(-1793707966);
			} else {
				first = 0;
			}

			int secondType = flags >> 2 & 3;

			int second;
			if (3 == secondType) {
				second = buffer.readInt((byte) -46);
			} else if (secondType == 2) {
				second = buffer.readShort((short) -26927);
			} else if (1 == secondType) {
				second = buffer.readByte(-1412135990);
			} else {
				second = 0;
			}

			int thirdType = flags >> 4 & 3;

			int third;
			if (3 == thirdType) {
				third = buffer.readInt((byte) -35);
			} else if (thirdType == 2) {
				third = buffer.readShort((short) -13837);
			} else if (1 == thirdType) {
				third = buffer.readByte(-1883470883);
			} else {
				third = 0;
			}

			int fourthType = flags >> 6 & 3;

			int fourth;
			if (fourthType == 3) {
				fourth = buffer.readInt((byte) -20);
			} else if (fourthType == 2) {
				fourth = buffer.readShort((short) -15672);
			} else if (fourthType == 1) {
				fourth = buffer.readByte(-1444655247);
			} else {
				fourth = 0;
			}

			position.moveWithLevel(first, second, third, fourth, 2042240935);
			return true;
		}
	}

	/**
	 * A third copy of the same flag-byte decoding; the only difference is the final argument
	 * passed to moveWithLevel.
	 */
	public static boolean readOperandsC(Buffer buffer, Position position) {

		int flags = buffer.readByte(-1669978641) & 255;

		if (0 == flags) {
			return false;
		} else {
			int firstType = flags >> 0 & 3;

			int first;
			if (3 == firstType) {
				first = buffer.readInt((byte) -23);
			} else if (2 == firstType) {
				first = buffer.readShort((short) -19997);
			} else if (firstType == 1) {
				first = buffer.readByte(-2066723783);
			} else {
				first = 0;
			}

			int secondType = flags >> 2 & 3;

			int second;
			if (3 == secondType) {
				second = buffer.readInt((byte) 40);
			} else if (secondType == 2) {
				second = buffer.readShort((short) -27097);
			} else if (1 == secondType) {
				second = buffer.readByte(-2100527093);
			} else {
				second = 0;
			}

			int thirdType = flags >> 4 & 3;

			int third;
			if (3 == thirdType) {
				third = buffer.readInt((byte) 49);
			} else if (thirdType == 2) {
				third = buffer.readShort((short) -28392);
			} else if (1 == thirdType) {
				third = buffer.readByte(-1574006471);
			} else {
				third = 0;
			}

			int fourthType = flags >> 6 & 3;

			int fourth;
			if (fourthType == 3) {
				fourth = buffer.readInt((byte) -72);
			} else if (fourthType == 2) {
				fourth = buffer.readShort((short) -16186);
			} else if (fourthType == 1) {
				fourth = buffer.readByte(-1377085379);
			} else {
				fourth = 0;
			}

			position.moveWithLevel(first, second, third, fourth, 1474635732);
			return true;
		}
	}



	/**
	 * Always throws, so the class is used only through its static members.
	 */
	OperandReader() throws Throwable {
		throw new Error();
	}
}
