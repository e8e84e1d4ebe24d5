package unnamed;

/**
 * Holds static integer, bit and float helpers. The constructor always throws, so the class is used
 * only through its static members.
 */
public class BitMath {

   static final int WIDE_BITS = 23;

   static final int NARROW_BITS = 15;

   /**
    * 2^n - 1 for integers from 0 to 32
    */
   static int[] masks = new int[33];

   static {
      new Object();
      masks[0] = 0;
      // Each entry is masks[x] = 2^x - 1, built by doubling. At x = 31 the doubling has wrapped to
      // Integer.MIN_VALUE, and MIN_VALUE - 1 gives 0x7FFFFFFF. At x = 32 power has wrapped to 0,
      // so masks[32] is -1, which has all 32 bits set.
      int power = 0x2;
      // populate array of masks 2^n - 1, where n increases to 32
      for (int x = 1; x < 33; x++) {
         masks[x] = power - 1;
         power += power;
      }
   }

   public static final int FIELD_WIDTH = 11;

   /**
    * No-arg (default) constructor prevents external instantiation of instances
    * of this class.
    */
   BitMath() throws Throwable {
      // Any attempt to instantiate, including from inside the package, fails with an Error.
      throw new Error();
   }

   /**
    * Computes the result of <b>base</b> raised to the power <b>exp</b> for
    * integer base and exponent.
    *
    * @param base
    *           integer being raised to a power.
    * @param exp
    *           integer exponent.
    * @return result of <b>base</b>^<b>exp</b>
    */
   public static int intPow(int base, int exp) {
      // This is square-and-multiply, taking O(log exp) steps. Products wrap on int overflow. An
      // exponent of 0 or below skips the loop and returns 1. Example 3^5: exp 5 is odd, so result
      // = 3, exp = 2, base = 9. Then exp = 1, base = 81, and 81 * 3 = 243 is returned.
      int result = 1;
      while (exp > 1) {
         if ((exp & 1) != 0) {
            result *= base;
         }
         exp >>= 1;
         base *= base;
      }
      // The loop stops at exp 1 so the last squaring is never done. The remaining single factor is
      // applied here.
      return 1 == exp ? base * result : result;
   }

   /**
    * Computes the result of <b>base</b> raised to the power <b>exp</b> for
    * integer base and exponent.
    *
    * @param base
    *           integer being raised to a power.
    * @param exp
    *           integer exponent.
    * @return result of <b>base</b>^<b>exp</b>
    */
   public static int intPowAlt(int base, int exp) {
      // Same algorithm and edge cases as intPow, including 1 for exp of 0 or below.
      int result = 1;
      while (exp > 1) {
         if ((exp & 1) != 0) {
            result *= base;
         }
         exp >>= 1;
         base *= base;
      }
      return 1 == exp ? base * result : result;
   }

   /**
    * Interpolates between three values on a triangle using the Barycentric
    * algorithm.
    *
    * @param pX
    *           position of value to interpolate on x-axis
    * @param pY
    *           position of value to interpolate on y-axis
    * @param pX0
    *           position of first value on x-axis
    * @param pX1
    *           position of second value on x-axis
    * @param pX2
    *           position of third value on x-axis
    * @param pY0
    *           position of first value on y-axis
    * @param pY1
    *           position of second value on y-axis
    * @param pY2
    *           position of third value on y-axis
    * @return the interpolated value at the provided x and y coordinates.
    */
   public static float interpolateTriangle(final int pX, final int pY, final int pX0, final int pX1, final int pX2, final int pY0,
         final int pY1, final int pY2,
         final float pValue0, final float pValue1, final float pValue2) {
      // denom is twice the signed area of the triangle. It is zero for collinear vertices, and the
      // float division then gives Infinity or NaN rather than an exception. The products are
      // computed in int before the conversion to float, so coordinates must stay small enough not
      // to overflow.
      final float denom = (pY1 - pY2) * (pX0 - pX2) + (pX2 - pX1) * (pY0 - pY2);
      final float lambda1 = ((pY1 - pY2) * (pX - pX2) + (pX2 - pX1) * (pY - pY2)) / denom;
      final float lambda2 = ((pY2 - pY0) * (pX - pX2) + (pX0 - pX2) * (pY - pY2)) / denom;
      // The three weights always sum to 1. At vertex 0 the weights are 1, 0, 0, so the result is
      // exactly pValue0.
      final float lambda3 = 1.0f - lambda1 - lambda2;
      return pValue0 * lambda1 + pValue1 * lambda2 + pValue2 * lambda3;
   }

   /**
    * Rounds a given integer up to the nearest power of two
    *
    * @param pNum
    *           the number being rounded to a power of 2
    * @return the smallest power of two not below the given number
    */
   public static int nextPowerOfTwo(int pNum) {
      // The decrement maps exact powers to themselves: 16 -> 15 -> smeared 15 -> 16, and 17 -> 16
      // -> smeared 31 -> 32. The shifts copy the highest set bit into every lower bit. Input 0 or
      // any negative input becomes -1 here and returns 0. Inputs above 2^30 return
      // Integer.MIN_VALUE.
      --pNum;
      pNum |= pNum >>> 0x1;
      pNum |= pNum >>> 0x2;
      pNum |= pNum >>> 0x4;
      pNum |= pNum >>> 0x8;
      pNum |= pNum >>> 0x10;
      return pNum += 1;
   }

   /**
    * Computes the greatest common divisor between 2 numbers using the Euclid
    * algorithm.
    *
    * @param pNum1
    *           numerator to be divided.
    * @param pNum2
    *           denominator divided into the numerator.
    * @return the gcd between the two numbers.
    */
   public static int gcd(int pNum1, int pNum2) {
      // Swapping puts the larger value first. Example gcd(12, 18): swap to 18, 12, then 18 % 12 =
      // 6 and 12 % 6 = 0, so 6 is returned. gcd(a, 0) returns a, and gcd(0, 0) returns 0. Java's %
      // keeps the dividend's sign, so negative inputs can give a negative result.
      if (pNum2 > pNum1) {
         final int lTemp = pNum1;
         pNum1 = pNum2;
         pNum2 = lTemp;
      }
      while (0 != pNum2) {
         final int lRemainder = pNum1 % pNum2;
         pNum1 = pNum2;
         pNum2 = lRemainder;
      }
      return pNum1;
   }

   /**
    * Computes the greatest common divisor between 2 numbers using the Euclid
    * algorithm.
    *
    * @param pNum1
    *           numerator to be divided.
    * @param pNum2
    *           denominator divided into the numerator.
    * @return the gcd between the two numbers.
    */
   public static int gcdAlt(int pNum1, int pNum2) {
      // Same steps and edge cases as gcd.
      if (pNum2 > pNum1) {
         final int lTemp = pNum1;
         pNum1 = pNum2;
         pNum2 = lTemp;
      }
      while (0 != pNum2) {
         final int lRemainder = pNum1 % pNum2;
         pNum1 = pNum2;
         pNum2 = lRemainder;
      }
      return pNum1;
   }

   /**
    * Computes the greatest common divisor between 2 numbers using the Euclid
    * algorithm.
    *
    * @param pNum1
    *           numerator to be divided.
    * @param pNum2
    *           denominator divided into the numerator.
    * @return the gcd between the two numbers.
    */
   public static int gcdAltB(int pNum1, int pNum2) {
      // Same steps and edge cases as gcd.
      if (pNum2 > pNum1) {
         final int lTemp = pNum1;
         pNum1 = pNum2;
         pNum2 = lTemp;
      }
      while (0 != pNum2) {
         final int lRemainder = pNum1 % pNum2;
         pNum1 = pNum2;
         pNum2 = lRemainder;
      }
      return pNum1;
   }

   /**
    * Adds up the bit groups of a given integer in the manner of a set-bit
    * count, using the masks below.
    *
    * @param pValue
    *           integer being folded
    * @return the folded value
    */
   public static int bitCount(int pValue) {
      pValue = ((pValue >>> 0x1) & 0x55555555) + (pValue & 0x55555555);
      pValue = (pValue & 0x33333333) + ((pValue >>> 0x2) & 0x33333333);
      pValue = ((pValue >>> 0x4) + pValue) & 0xF0F0F0F;
      pValue = (pValue >>> 0x8) + pValue;
      pValue = (pValue >>> 0x10) + pValue;
      return pValue & 0xFF;
   }

   /**
    * Computes the result of <b>base</b> raised to the power <b>exp</b> for
    * integer base and exponent.
    *
    * @param pBase
    *           integer being raised to a power.
    * @param pExp
    *           integer exponent.
    * @return result of <b>base</b>^<b>exp</b>
    */
   public static int intPowB(int pBase, int pExp) {
      // Same square-and-multiply as intPow, returning 1 for pExp of 0 or below.
      int result = 1;
      while (pExp > 1) {
         if ((pExp & 1) != 0) {
            result *= pBase;
         }
         pExp >>= 1;
         pBase *= pBase;
      }
      return 1 == pExp ? pBase * result : result;
   }

   /**
    * Adds up the bit groups of a given integer in the manner of a set-bit
    * count, using the masks below.
    *
    * @param pValue
    *           integer being folded
    * @return the folded value
    */
   public static int bitCountAlt(int pValue) {
      pValue = ((pValue >>> 1) & 0x55555555) + (pValue & 0x55555555);
      pValue = (pValue & 0x33333333) + ((pValue >>> 2) & 0x33333333);
      pValue = ((pValue >>> 4) + pValue) & 0xF0F0F0F;
      pValue = (pValue >>> 8) + pValue;
      pValue = (pValue >>> 16) + pValue;
      return pValue & 0xFF;
   }

   /**
    * Clears the bits of a value from the start to the end position
    * (inclusive).
    *
    * @param pValue
    *           the value being altered
    * @param pBegin
    *           the bit to begin clearing at
    * @param pEnd
    *           the bit to end clearing at
    * @return the altered value
    */
   public static int clearBits(int pValue, final int pBegin, final int pEnd) {
      // The field width is pEnd - pBegin + 1; for example bits 4..7 give a width of 4. The
      // looked-up value is shifted left by pBegin before it is inverted, so only bits from pBegin
      // upward are cleared. Java uses only the low 5 bits of pBegin as the shift count.
      return pValue & ~(Mode.lookupByIndex(1 + (pEnd - pBegin), (byte) 1) << pBegin);
   }

   /**
    * Clears the bits of a value from the start to the end position
    * (inclusive).
    *
    * @param pValue
    *           the value being altered
    * @param pBegin
    *           the bit to begin clearing at
    * @param pEnd
    *           the bit to end clearing at
    * @return the altered value
    */
   public static int clearBitsAlt(final int pValue, final int pBegin, final int pEnd) {
      return pValue & ~(Mode.lookupByIndex(1 + (pEnd - pBegin), (byte) 1) << pBegin);
   }

   /**
    * Clears the bits of a value from the start to the end position
    * (inclusive).
    *
    * @param pValue
    *           the value being altered
    * @param pBegin
    *           the bit to begin clearing at
    * @param pEnd
    *           the bit to end clearing at
    * @return the altered value
    */
   public static int clearBitsAltB(final int pValue, final int pBegin, final int pEnd) {
      return pValue & ~(Mode.lookupByIndex(1 + (pEnd - pBegin), (byte) 1) << pBegin);
   }

   // Sets the bits of pValue from pBegin to pEnd (inclusive).
   public static int setBits(final int pValue, final int pBegin, final int pEnd) {
      // << binds tighter than |, so the looked-up value is shifted to pBegin before it is ORed in.
      // The width is pEnd - pBegin + 1.
      return pValue | Mode.lookupByIndex(1 + (pEnd - pBegin), (byte) 1) << pBegin;
   }

   /**
    * Same precedence and width rule as setBits.
    */
   public static int setBitsAlt(final int pValue, final int pBegin, final int pEnd) {
      return pValue | Mode.lookupByIndex(1 + (pEnd - pBegin), (byte) 1) << pBegin;
   }

   /**
    * pMask must be 0..32, or the array access throws ArrayIndexOutOfBoundsException. getMask(32)
    * returns -1, which has all bits set.
    */
   public static int getMask(final int pMask) {
      return masks[pMask];
   }

   /**
    * Reverses the bits of an integer.
    *
    * @param pValue
    *           integer to be reversed
    * @param pNumBits
    *           number of bits in the integer to reverse
    * @return the reversed integer
    */
   public static int reverseBits(int pValue, int pNumBits) {
      // Takes the low pNumBits bits in reverse order; higher bits of pValue are ignored. Example:
      // value 3 (0011) with 4 bits gives 1100 (12). pNumBits of 0 or below returns 0. Above 32,
      // the earliest bits are shifted out of rev.
      int rev = 0;
      while (pNumBits-- > 0) {
         rev <<= 1;
         rev |= pValue & 1;
         // The unsigned shift keeps the sign bit from being copied into later iterations.
         pValue >>>= 1;
      }
      return rev;
   }

   /**
    * Same range rule as getMask: 0..32.
    */
   public static int getMaskAlt(final int pMask) {
      return masks[pMask];
   }

   /**
    * Reverses the bits of an integer.
    *
    * @param pValue
    *           integer to be reversed
    * @param pNumBits
    *           number of bits in the integer to reverse
    * @return the reversed integer
    */
   public static int reverseBitsAlt(int pValue, int pNumBits) {
      int rev = 0;
      while (pNumBits-- > 0) {
         // Precedence makes this (rev << 1) | (pValue & 1).
         rev = rev << 1 | pValue & 1;
         pValue = pValue >>> 1;
      }
      return rev;
   }

   /**
    * Rounds a given integer up to the nearest power of two
    *
    * @param pNum
    *           the number being rounded to a power of 2
    * @return the smallest power of two not below the given number
    */
   public static int nextPowerOfTwoB(int pNum) {
      // Same smearing and edge cases as nextPowerOfTwo: 0 or negative returns 0.
      --pNum;
      pNum |= pNum >>> 1;
      pNum |= pNum >>> 2;
      pNum |= pNum >>> 4;
      pNum |= pNum >>> 8;
      pNum |= pNum >>> 16;
      return pNum += 1;
   }

   /**
    * Rounds a given integer up to the nearest power of two
    *
    * @param pNum
    *           the number being rounded to a power of 2
    * @return the smallest power of two not below the given number
    */
   public static int nextPowerOfTwoC(int pNum) {
      // Same as nextPowerOfTwoB, without the redundant assignment on return.
      --pNum;
      pNum |= pNum >>> 1;
      pNum |= pNum >>> 2;
      pNum |= pNum >>> 4;
      pNum |= pNum >>> 8;
      pNum |= pNum >>> 16;
      return pNum + 1;
   }

   /**
    * Computes the number of bits needed to hold a value (its highest set bit,
    * counted from 1), without recursion or loops.
    *
    * @param pValue
    *           the value being measured
    * @return the bit length of the value
    */
   public static int log2Floor(int pValue) {
      // Returns the bit length: 0 -> 0, 1 -> 1, 5 -> 3, and any negative value -> 32. Example 5:
      // only the >= 4 step fires (pos 2, value 1), and 2 + 1 = 3 is returned. The final value left
      // over is 0 or 1 and is added as the last bit.
      int pos = 0;
      // Negative values fail every >= test even though bit 31 is set, so they are caught here. The
      // unsigned shift then makes them non-negative for the later steps.
      if (pValue < 0 || pValue >= 1 << 0x10) {
         pos += 0x10;
         pValue >>>= 0x10;
      }
      if (pValue >= 1 << 8) {
         pos += 8;
         pValue >>>= 8;
      }
      if (pValue >= 1 << 4) {
         pos += 4;
         pValue >>>= 4;
      }
      if (pValue >= 1 << 2) {
         pos += 2;
         pValue >>>= 2;
      }
      if (pValue >= 1 << 1) {
         pos += 1;
         pValue >>>= 1;
      }
      return pos + pValue;
   }

   /**
    * Computes the number of bits needed to hold a value (its highest set bit,
    * counted from 1), without recursion or loops.
    *
    * @param pValue
    *           the value being measured
    * @return the bit length of the value
    */
   public static int log2FloorAlt(int pValue) {
      // Same binary search and results as log2Floor, including 32 for negatives.
      int pos = 0;
      if (pValue < 0 || pValue >= 1 << 0x10) {
         pos += 0x10;
         pValue >>>= 0x10;
      }
      if (pValue >= 1 << 0x08) {
         pos += 8;
         pValue >>>= 8;
      }
      if (pValue >= 1 << 0x04) {
         pos += 4;
         pValue >>>= 4;
      }
      if (pValue >= 1 << 0x02) {
         pos += 2;
         pValue >>>= 2;
      }
      if (pValue >= 1 << 1) {
         pos += 1;
         pValue >>>= 1;
      }
      return pos + pValue;
   }

   /**
    * Same precedence and width rule as setBits.
    */
   public static int setBitsB(final int pValue, final int pBegin, final int pEnd) {
      return pValue | Mode.lookupByIndex(1 + (pEnd - pBegin), (byte) 1) << pBegin;
   }

   /**
    * Variant of the bit length computation, with the same steps as
    * log2Floor.
    *
    * @param pValue
    *           the value being measured
    * @return the computed length
    */
   public static int log2FloorB(int pValue) {
      int pos = 0;
      if (pValue < 0 || pValue >= 1 << 0x10) {
         pos += 0x10;
         pValue >>>= 0x10;
      }
      if (pValue >= 1 << 0x08) {
         pos += 0x8;
         pValue >>>= 0x8;
      }
      if (pValue >= 1 << 0x04) {
         pos += 4;
         pValue >>>= 4;
      }
      if (pValue >= 1 << 0x02) {
         pos += 2;
         pValue >>>= 2;
      }
      if (pValue >= 1 << 1) {
         pos += 1;
         pValue >>>= 1;
      }
      return pos + pValue;
   }

   /**
    * Computes the max unsigned value that can fit into the number of bits
    * provided.
    *
    * @param pBits
    *           number of bits available for value
    * @return the max unsigned value that can fit into 'pBits' bits
    */
   public static long maxUnsignedLong(final int pBits) {
      if (pBits > 63)
         throw new FormattedException(
               "Cannot generate max unsigned value for more than 63 bits as this is greater than the boundaries of a java long. Value provided: %d",
               new Object[] { pBits });
      // For pBits 0..62 the result is exactly 2^pBits - 1, because powers of two are exact in
      // double and fit in a long. Example: 8 -> 255. A negative pBits gives a fraction that casts
      // to 0, so the result is -1.
      return (long) Math.pow(2, pBits) - 1L;
   }

   /**
    * Interpolates between three values on a triangle using the Barycentric
    * algorithm.
    *
    * @param pX
    *           position of value to interpolate on x-axis
    * @param pY
    *           position of value to interpolate on y-axis
    * @param pX0
    *           position of first value on x-axis
    * @param pX1
    *           position of second value on x-axis
    * @param pX2
    *           position of third value on x-axis
    * @param pY0
    *           position of first value on y-axis
    * @param pY1
    *           position of second value on y-axis
    * @param pY2
    *           position of third value on y-axis
    * @return the interpolated value at the provided x and y coordinates.
    */
   public static float interpolateTriangleFast(final int pX, final int pY, final int pX0, final int pX1, final int pX2,
         final int pY0,
         final int pY1, final int pY2,
         final float pValue0, final float pValue1, final float pValue2) {
      // Same formula and collinear edge case as interpolateTriangle.
      final float denom = (pY1 - pY2) * (pX0 - pX2) + (pX2 - pX1) * (pY0 - pY2);
      final float lambda1 = ((pY1 - pY2) * (pX - pX2) + (pX2 - pX1) * (pY - pY2)) / denom;
      final float lambda2 = ((pY2 - pY0) * (pX - pX2) + (pX0 - pX2) * (pY - pY2)) / denom;
      final float lambda3 = 1.0f - lambda1 - lambda2;
      return pValue0 * lambda1 + pValue1 * lambda2 + pValue2 * lambda3;
   }

   /**
    * Interpolates between three values on a triangle using the Barycentric
    * algorithm.
    *
    * @param pX
    *           position of value to interpolate on x-axis
    * @param pY
    *           position of value to interpolate on y-axis
    * @param pX0
    *           position of first value on x-axis
    * @param pX1
    *           position of second value on x-axis
    * @param pX2
    *           position of third value on x-axis
    * @param pY0
    *           position of first value on y-axis
    * @param pY1
    *           position of second value on y-axis
    * @param pY2
    *           position of third value on y-axis
    * @return the interpolated value at the provided x and y coordinates.
    */
   public static float interpolateTriangleSlow(final int pX, final int pY, final int pX0, final int pX1, final int pX2,
         final int pY0,
         final int pY1, final int pY2, final float pValue0, final float pValue1, final float pValue2) {
      // Same formula and collinear edge case as interpolateTriangle.
      final float denom = (pY1 - pY2) * (pX0 - pX2) + (pX2 - pX1) * (pY0 - pY2);
      final float lambda1 = ((pY1 - pY2) * (pX - pX2) + (pX2 - pX1) * (pY - pY2)) / denom;
      final float lambda2 = ((pY2 - pY0) * (pX - pX2) + (pX0 - pX2) * (pY - pY2)) / denom;
      final float lambda3 = 1.0f - lambda1 - lambda2;
      return pValue0 * lambda1 + pValue1 * lambda2 + pValue2 * lambda3;
   }

   /**
    * Computes the max unsigned value that can fit into the number of bits
    * provided.
    *
    * @param pBits
    *           number of bits available for value
    * @return the max unsigned value that can fit into 'pBits' bits
    */
   public static long maxUnsignedLongAlt(final int pBits) {
      if (pBits > 63)
         throw new FormattedException(
               "Cannot generate max unsigned value for more than 63 bits as this is greater than the boundaries of a java long. Value provided: %d",
               new Object[] { pBits });
      return (long) Math.pow(2, pBits) - 1L;
   }

   /**
    * Picks the most valuable item of a tile's pile and the next two items of
    * other ids, then rebuilds the pile shown on that tile.
    */
   static final void resolveTileItems(Scene pScene, int pPlane, int pX, int pY, byte pCheck) {
      // Any pCheck of 7 or more throws or returns before a pile is added, so the full work happens
      // only when pCheck is below 7.
      try {
         LinkList pile = pScene.groundItems[pPlane][pX][pY];
         // A tile with no item list has its shown pile removed, and the tile is then refreshed.
         if (null == pile) {
            if (pCheck >= 7) {
               throw new IllegalStateException();
            }
            pScene.sceneGraph.removeItemPile(pPlane, pX, pY);
            client.updateTile(pScene, pPlane, pX, pY);
         } else {
            // Only items valued above this floor can be picked. If none is, the pile is removed
            // below.
            long bestValue = -99999999L;
            GroundItem item = null;
            GroundItem pIt2 = (GroundItem) pile.first();
            while (pIt2 != null) {
               if (pCheck >= 7) {
                  throw new IllegalStateException();
               }

               ConfigType itemType = LocTypeLoader.loadLocType(pIt2.id * -2066494245, 1146496296);
               long value = 80915929 * itemType.price;
               if (226299109 * itemType.stackable == 1) {
                  if (pCheck >= 7) {
                     throw new IllegalStateException();
                  }
                  // 1 + quantity is added in int before the widening cast. This guard keeps that
                  // addition from wrapping when quantity is Integer.MAX_VALUE. Stackable items are
                  // valued at price * (quantity + 1).
                  if (1397380011 * pIt2.quantity < Integer.MAX_VALUE) {
                     value *= (long) (1 + 1397380011 * pIt2.quantity);
                  } else {
                     value *= pIt2.quantity * 1397380011;
                  }
               }

               // The strict > means that on a tie the earliest item in the list wins.
               if (value > bestValue) {
                  if (pCheck >= 7) {
                     client.updateTile(pScene, pPlane, pX, pY);
                     return;
                  }

                  bestValue = value;
                  item = pIt2;
               }

               pIt2 = (GroundItem) LinkList.next(pile);
            }

            if (item == null) {
               if (pCheck >= 7) {
                  throw new IllegalStateException();
               }
               pScene.sceneGraph.removeItemPile(pPlane, pX, pY);
               client.updateTile(pScene, pPlane, pX, pY);
            } else {
               // Moving the best item to the front lets the second walk, which restarts at
               // first(), see it first.
               LinkList.moveToFront(pile, item);
               GroundItem secondItem = null;
               // pIt2 is reused from here on to hold the third item.
               pIt2 = null;
               GroundItem yetAnotherItem = (GroundItem) pile.first();

               while (null != yetAnotherItem) {
                  if (pCheck >= 7) {
                     throw new IllegalStateException();
                  }

                  // secondItem is the first item whose id differs from the best item's. The third
                  // item is the first whose id differs from both. Duplicates of an id already
                  // chosen are skipped.
                  if (-2066494245 * item.id != yetAnotherItem.id * -2066494245) {
                     if (null == secondItem) {
                        if (pCheck >= 7) {
                           throw new IllegalStateException();
                        }

                        secondItem = yetAnotherItem;
                     }

                     // On the pass where secondItem was just set, the ids match, so that same item
                     // cannot also become the third.
                     if (secondItem.id * -2066494245 != yetAnotherItem.id * -2066494245) {
                        if (pCheck >= 7) {
                           throw new IllegalStateException();
                        }

                        if (pIt2 == null) {
                           if (pCheck >= 7) {
                              throw new IllegalStateException();
                           }

                           pIt2 = yetAnotherItem;
                        }
                     }
                  }

                  yetAnotherItem = (GroundItem) LinkList.next(pile);
               }
               long pRHS = ScriptOpHandler.packKey(pPlane, pX, pY, 3, false, 0, pScene.id * 2085597975, (byte) 13);
               CameraState.addItemPile(pScene.sceneGraph, pPlane, pX, pY, SpotAnimation.interpolateHeight(pScene, PackedTile.offsetShift7(pX, 2131231729), PackedTile.offsetShift7(pY, 2140960529), pPlane, 2040713205),
                     item, pRHS, secondItem, pIt2);
               // Every path that changes the pile ends by refreshing the tile.
               client.updateTile(pScene, pPlane, pX, pY);
            }
         }
      } catch (RuntimeException e) {
         // RuntimeExceptions are rethrown through ErrorWrapper.wrap with a fixed context string.
         throw ErrorWrapper.wrap(e, "mp.kt(" + ')');
      }
   }
}
