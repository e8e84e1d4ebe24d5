/*
 * Runs the integer-arithmetic group of script opcodes, numbered 4000 to 4036 with some numbers
 * unused, against the shared static stacks ScriptStack.intStack and ScriptStack.stringStack, whose
 * sizes are kept in Buffer.intStackSize and WavLoadThreadFactory.stringStackSize. executeOpcode is
 * the single entry point. Each branch lowers a size, reads its operands from the freed slots, and
 * writes one int result into the slot just below the raised size. Several opcodes pass their
 * operands to helper classes for bit packing, hashing, table lookups and angles. The class also
 * holds identity-only marker instances, a shared BlockCache reference and two small static
 * helpers.
 */
package unnamed;

public class StackOpcodes {

   static final StackOpcodes markerAy = new StackOpcodes();
   static final StackOpcodes markerAn = new StackOpcodes();
   static final StackOpcodes markerAe = new StackOpcodes();
   static final StackOpcodes markerAm = new StackOpcodes();
   static final StackOpcodes markerAj = new StackOpcodes();
   static final StackOpcodes markerAq = new StackOpcodes();
   static final StackOpcodes markerAv = new StackOpcodes();
   static final StackOpcodes markerAc = new StackOpcodes();
   static final StackOpcodes markerAa = new StackOpcodes();
   static final StackOpcodes markerAg = new StackOpcodes();
   static final StackOpcodes markerAx = new StackOpcodes();
   static final StackOpcodes markerAw = new StackOpcodes();
   static final StackOpcodes markerAr = new StackOpcodes();
   static final StackOpcodes markerAu = new StackOpcodes();
   static final StackOpcodes markerAs = new StackOpcodes();
   static final StackOpcodes markerAl = new StackOpcodes();
   static final StackOpcodes markerAz = new StackOpcodes();
   static final StackOpcodes markerAo = new StackOpcodes();
   static final StackOpcodes markerAk = new StackOpcodes();
   static BlockCache activeContext;
   static final StackOpcodes markerAi = new StackOpcodes();
   static final StackOpcodes markerAd = new StackOpcodes();
   static final StackOpcodes markerAh = new StackOpcodes();
   static final StackOpcodes markerAf = new StackOpcodes();
   static final StackOpcodes markerAt = new StackOpcodes();
   static final StackOpcodes markerAp = new StackOpcodes();
   // The marker GameState hands to ResourceDecoder.setOwner; none of the others is read anywhere.
   static final StackOpcodes marker = new StackOpcodes();
   static final int DEFAULT_VALUE = 1;


   public static boolean hasIndex(Model mesh, int index) {
      return mesh == null?mesh.checkIndex(index):index < mesh.indexCount;
   }

   /**
    * Multiplies text.width by a fixed constant; the product wraps on int overflow.
    */
   public static int readSize(TextLayout text) {
      return 1 * text.width * -350338311;
   }

   /**
    * Package-private, so instances are created only inside this package, such as the markers
    * above.
    */
   StackOpcodes() {}

   // Stack sizes are stored scaled; the multipliers decode them. Returns 1 if the opcode was handled, 2 otherwise.
   static int executeOpcode(int opcode, Script2 context, boolean flag, int budget) {
      try {
         // Two-operand branches share one shape. The first subtraction lowers the size, b is read
         // from the slot at the lowered size and a from the slot above it, and the += inside the
         // write index raises the size again so the result lands one below it. For 4000 the sum
         // wraps on int overflow.
         if(4000 == opcode) {
            Buffer.intStackSize -= -1610264186;
            int b = ScriptStack.intStack[673925099 * Buffer.intStackSize];
            int a = ScriptStack.intStack[Buffer.intStackSize * 673925099 + 1];
            ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = a + b;
            return 1;
         } else if(4001 == opcode) {
            // Once budget reaches this constant the branch throws IllegalStateException before
            // touching the stack, and the catch below wraps it like any other RuntimeException.
            if(budget >= 700215304) {
               throw new IllegalStateException();
            } else {
               Buffer.intStackSize -= -1610264186;
               int b = ScriptStack.intStack[Buffer.intStackSize * 673925099];
               int a = ScriptStack.intStack[Buffer.intStackSize * 673925099 + 1];
               // Operand order matters: b is the deeper slot, so b=10 and a=3 give 7.
               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = b - a;
               return 1;
            }
         } else if(4002 == opcode) {
            if(budget >= 700215304) {
               throw new IllegalStateException();
            } else {
               Buffer.intStackSize -= -1610264186;
               int b = ScriptStack.intStack[Buffer.intStackSize * 673925099];
               int a = ScriptStack.intStack[Buffer.intStackSize * 673925099 + 1];
               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = b * a;
               return 1;
            }
         } else if(opcode == 4003) {
            Buffer.intStackSize -= -1610264186;
            int b = ScriptStack.intStack[673925099 * Buffer.intStackSize];
            int a = ScriptStack.intStack[Buffer.intStackSize * 673925099 + 1];
            // Integer division truncates toward zero, so b=-7 and a=2 give -3.
            ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = b / a;
            return 1;
         } else if(4004 == opcode) {
            // The decrement here equals the later increment, so the size ends where it started and
            // the single slot read is overwritten with the result.
            Buffer.intStackSize -= 1342351555;
            int a = ScriptStack.intStack[673925099 * Buffer.intStackSize];
            // Math.random is in [0,1) and the cast truncates toward zero. A positive a gives 0 to
            // a-1, a=0 gives 0, and a=-5 gives -4 to 0.
            ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = (int)(Math.random() * (double)a);
            return 1;
         } else if(4005 == opcode) {
            if(budget >= 700215304) {
               throw new IllegalStateException();
            } else {
               Buffer.intStackSize -= 1342351555;
               int a = ScriptStack.intStack[673925099 * Buffer.intStackSize];
               // Adding 1 makes the bound inclusive: a=6 gives 0 through 6.
               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = (int)(Math.random() * (double)(a + 1));
               return 1;
            }
         } else if(4006 == opcode) {
            if(budget >= 700215304) {
               throw new IllegalStateException();
            } else {
               Buffer.intStackSize -= -1878176817;
               int f = ScriptStack.intStack[Buffer.intStackSize * 673925099];
               int e = ScriptStack.intStack[Buffer.intStackSize * 673925099 + 1];
               int d = ScriptStack.intStack[673925099 * Buffer.intStackSize + 2];
               int g = ScriptStack.intStack[Buffer.intStackSize * 673925099 + 3];
               int h = ScriptStack.intStack[4 + Buffer.intStackSize * 673925099];
               // Linear interpolation of h from the range d..g onto f..e. For example f=0, e=100,
               // d=0, g=10, h=5 gives 0 + 5*100/10 = 50. When g equals d this throws
               // ArithmeticException, and the int product can wrap first.
               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = f + (h - d) * (e - f) / (g - d);
               return 1;
            }
         } else if(4007 == opcode) {
            Buffer.intStackSize -= -1610264186;
            int b = ScriptStack.intStack[673925099 * Buffer.intStackSize];
            int a = ScriptStack.intStack[Buffer.intStackSize * 673925099 + 1];
            // Adds a percentage of b: b=200 and a=15 give 200 + 3000/100 = 230. The product b*a is
            // an int and can wrap before the division.
            ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = b + b * a / 100;
            return 1;
         } else if(opcode == 4008) {
            if(budget >= 700215304) {
               throw new IllegalStateException();
            } else {
               Buffer.intStackSize -= -1610264186;
               int b = ScriptStack.intStack[673925099 * Buffer.intStackSize];
               int a = ScriptStack.intStack[Buffer.intStackSize * 673925099 + 1];
               // Sets bit a: b=4 and a=0 give 5. Java uses only the low five bits of a shift
               // distance, so a=32 acts as a=0 here and in the other shifts.
               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = b | 1 << a;
               return 1;
            }
         } else if(opcode == 4009) {
            if(budget >= 700215304) {
               throw new IllegalStateException();
            } else {
               Buffer.intStackSize -= -1610264186;
               int b = ScriptStack.intStack[Buffer.intStackSize * 673925099];
               int a = ScriptStack.intStack[Buffer.intStackSize * 673925099 + 1];
               // -1 - (1 << a) equals ~(1 << a), so this clears bit a: b=5 and a=0 give 4.
               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = b & -1 - (1 << a);
               return 1;
            }
         } else if(opcode == 4010) {
            if(budget >= 700215304) {
               throw new IllegalStateException();
            } else {
               Buffer.intStackSize -= -1610264186;
               int b = ScriptStack.intStack[673925099 * Buffer.intStackSize];
               int a = ScriptStack.intStack[Buffer.intStackSize * 673925099 + 1];
               // Tests bit a: b=5 gives 1 for a=2 and 0 for a=1.
               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = (b & 1 << a) != 0?1:0;
               return 1;
            }
         } else if(4011 == opcode) {
            if(budget >= 700215304) {
               throw new IllegalStateException();
            } else {
               Buffer.intStackSize -= -1610264186;
               int b = ScriptStack.intStack[Buffer.intStackSize * 673925099];
               int a = ScriptStack.intStack[673925099 * Buffer.intStackSize + 1];
               // The remainder takes the sign of b, so -7 % 3 gives -1. a=0 throws
               // ArithmeticException.
               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = b % a;
               return 1;
            }
         } else if(opcode == 4012) {
            if(budget >= 700215304) {
               throw new IllegalStateException();
            } else {
               Buffer.intStackSize -= -1610264186;
               int b = ScriptStack.intStack[Buffer.intStackSize * 673925099];
               int a = ScriptStack.intStack[673925099 * Buffer.intStackSize + 1];
               // b=0 yields 0 for any a, before Math.pow runs, so 0 to the power 0 also gives 0
               // here.
               if(0 == b) {
                  if(budget >= 700215304) {
                     throw new IllegalStateException();
                  }

                  ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
               } else {
                  // Math.pow works in double and the cast truncates. Results beyond int range
                  // clamp, so b=2 and a=31 give Integer.MAX_VALUE, and a negative a such as 2 to
                  // the power -1 gives 0.
                  ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = (int)Math.pow((double)b, (double)a);
               }

               return 1;
            }
         } else if(4013 == opcode) {
            Buffer.intStackSize -= -1610264186;
            int b = ScriptStack.intStack[673925099 * Buffer.intStackSize];
            int a = ScriptStack.intStack[Buffer.intStackSize * 673925099 + 1];
            // Takes the a-th root of b; b=0 gives 0 for every a.
            if(b == 0) {
               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
               return 1;
            } else {
               switch(a) {
               case 0:
                  // a=0 maps to Integer.MAX_VALUE instead of raising b to the power 1/0.
                  ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = Integer.MAX_VALUE;
                  break;
               case 1:
                  ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = b;
                  break;
               case 2:
                  ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = (int)Math.sqrt((double)b);
                  break;
               case 3:
                  ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = (int)Math.cbrt((double)b);
                  break;
               case 4:
                  // Computes the fourth root as two square roots: b=81 gives 3.
                  ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = (int)Math.sqrt(Math.sqrt((double)b));
                  break;
               default:
                  // Other degrees use b to the power 1/a. For a negative b and a non-integer
                  // exponent, Math.pow returns NaN, which casts to 0.
                  ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = (int)Math.pow((double)b, 1.0D / (double)a);
               }

               return 1;
            }
         } else if(4014 == opcode) {
            if(budget >= 700215304) {
               throw new IllegalStateException();
            } else {
               Buffer.intStackSize -= -1610264186;
               int b = ScriptStack.intStack[Buffer.intStackSize * 673925099];
               int a = ScriptStack.intStack[Buffer.intStackSize * 673925099 + 1];
               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = b & a;
               return 1;
            }
         } else if(4015 == opcode) {
            if(budget >= 700215304) {
               throw new IllegalStateException();
            } else {
               Buffer.intStackSize -= -1610264186;
               int b = ScriptStack.intStack[Buffer.intStackSize * 673925099];
               int a = ScriptStack.intStack[Buffer.intStackSize * 673925099 + 1];
               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = b | a;
               return 1;
            }
         } else if(4016 == opcode) {
            Buffer.intStackSize -= -1610264186;
            int b = ScriptStack.intStack[Buffer.intStackSize * 673925099];
            int a = ScriptStack.intStack[1 + 673925099 * Buffer.intStackSize];
            int result;
            // Minimum of b and a; when they are equal, a is returned, which is the same number.
            if(b < a) {
               if(budget >= 700215304) {
                  throw new IllegalStateException();
               }

               result = b;
            } else {
               result = a;
            }

            ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = result;
            return 1;
         } else if(4017 == opcode) {
            Buffer.intStackSize -= -1610264186;
            int b = ScriptStack.intStack[673925099 * Buffer.intStackSize];
            int a = ScriptStack.intStack[Buffer.intStackSize * 673925099 + 1];
            int result;
            // Maximum of b and a, following the same pattern as the minimum above.
            if(b > a) {
               if(budget >= 700215304) {
                  throw new IllegalStateException();
               }

               result = b;
            } else {
               result = a;
            }

            ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = result;
            return 1;
         } else if(4018 == opcode) {
            if(budget >= 700215304) {
               throw new IllegalStateException();
            } else {
               // Reads three slots and widens them to long, so b*c cannot overflow before the
               // division. For example b=100000, c=100000, a=1000 give 10000000. The divisor is a,
               // the middle slot, and the final cast keeps the low 32 bits.
               Buffer.intStackSize -= -267912631;
               long b = (long)ScriptStack.intStack[Buffer.intStackSize * 673925099];
               long a = (long)ScriptStack.intStack[Buffer.intStackSize * 673925099 + 1];
               long c = (long)ScriptStack.intStack[Buffer.intStackSize * 673925099 + 2];
               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = (int)(b * c / a);
               return 1;
            }
         } else if(4025 == opcode) {
            Buffer.intStackSize -= 1342351555;
            int a = ScriptStack.intStack[Buffer.intStackSize * 673925099];
            // The value from MathUtil2.bitCount replaces the top slot, using the same equal
            // decrement and increment as 4004.
            int d = MathUtil2.bitCount(a, -1440636921);
            ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = d;
            return 1;
         } else if(opcode == 4026) {
            if(budget >= 700215304) {
               throw new IllegalStateException();
            } else {
               Buffer.intStackSize -= -1610264186;
               int b = ScriptStack.intStack[Buffer.intStackSize * 673925099];
               int a = ScriptStack.intStack[1 + Buffer.intStackSize * 673925099];
               // Toggles bit a: b=5 and a=2 give 1.
               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = b ^ 1 << a;
               return 1;
            }
         } else if(opcode == 4027) {
            if(budget >= 700215304) {
               throw new IllegalStateException();
            } else {
               Buffer.intStackSize -= -267912631;
               int b = ScriptStack.intStack[Buffer.intStackSize * 673925099];
               int a = ScriptStack.intStack[1 + Buffer.intStackSize * 673925099];
               int c = ScriptStack.intStack[Buffer.intStackSize * 673925099 + 2];
               // b, a and c from three consecutive slots go to ClockUtil.packBits in that order,
               // and its return value is written as the result.
               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = ClockUtil.packBits(b, a, c, (byte)1);
               return 1;
            }
         } else if(4028 == opcode) {
            Buffer.intStackSize -= -267912631;
            int b = ScriptStack.intStack[Buffer.intStackSize * 673925099];
            int a = ScriptStack.intStack[1 + Buffer.intStackSize * 673925099];
            int c = ScriptStack.intStack[Buffer.intStackSize * 673925099 + 2];
            // Same three-slot read as 4027, but the operands go to WorldMapElement.clearBits.
            ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = WorldMapElement.clearBits(b, a, c, (byte)9);
            return 1;
         } else if(4029 == opcode) {
            if(budget >= 700215304) {
               throw new IllegalStateException();
            } else {
               Buffer.intStackSize -= -267912631;
               int b = ScriptStack.intStack[Buffer.intStackSize * 673925099];
               int a = ScriptStack.intStack[1 + Buffer.intStackSize * 673925099];
               // Extracts bits a through t, where t is the third slot and c = 31 - t. Shifting
               // left by c drops the bits above t, and the unsigned right shift by c + a (+ binds
               // tighter than >>>) drops the bits below a. For example b=52 (binary 110100), a=2,
               // t=4 gives c=27 and a result of binary 101, which is 5.
               int c = 31 - ScriptStack.intStack[Buffer.intStackSize * 673925099 + 2];
               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = b << c >>> c + a;
               return 1;
            }
         } else if(4030 == opcode) {
            if(budget >= 700215304) {
               throw new IllegalStateException();
            } else {
               Buffer.intStackSize -= 1074438924;
               int b = ScriptStack.intStack[Buffer.intStackSize * 673925099];
               int a = ScriptStack.intStack[Buffer.intStackSize * 673925099 + 1];
               int c = ScriptStack.intStack[Buffer.intStackSize * 673925099 + 2];
               int d = ScriptStack.intStack[Buffer.intStackSize * 673925099 + 3];
               // Reads four slots: b is the base value, a the value to insert, and c and d are
               // passed with b to WorldMapElement.clearBits.
               int g = WorldMapElement.clearBits(b, c, d, (byte)101);
               // The width 1 + (d - c) goes to Mode.lookupByIndex, and its result h is the cap for
               // a.
               int h = Mode.lookupByIndex(1 + (d - c), (byte)1);
               if(a > h) {
                  if(budget >= 700215304) {
                     throw new IllegalStateException();
                  }

                  a = h;
               }

               // The capped a is shifted left by c and ORed into g.
               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = g | a << c;
               return 1;
            }
         } else if(4032 == opcode) {
            if(budget >= 700215304) {
               throw new IllegalStateException();
            } else {
               // 4032, 4033 and 4035 work in place on the top slot and leave the size unchanged.
               ScriptStack.intStack[Buffer.intStackSize * 673925099 - 1] = HashUtil.hash(ScriptStack.intStack[-1 + Buffer.intStackSize * 673925099], -774702153);
               return 1;
            }
         } else if(opcode == 4033) {
            if(budget >= 700215304) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStack[Buffer.intStackSize * 673925099 - 1] = CookieSettings.getTableEntry(ScriptStack.intStack[-1 + 673925099 * Buffer.intStackSize], -1400526196);
               return 1;
            }
         } else if(4034 == opcode) {
            if(budget >= 700215304) {
               throw new IllegalStateException();
            } else {
               Buffer.intStackSize -= -1610264186;
               int a = ScriptStack.intStack[Buffer.intStackSize * 673925099];
               int b = ScriptStack.intStack[1 + 673925099 * Buffer.intStackSize];
               // a and b, in stack order, are passed to CacheUtils.angleOf.
               int c = CacheUtils.angleOf(a, b, (byte)3);
               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = c;
               return 1;
            }
         } else if(opcode == 4035) {
            if(budget >= 700215304) {
               throw new IllegalStateException();
            } else {
               // Math.abs leaves Integer.MIN_VALUE unchanged, since its positive value does not
               // fit in an int.
               ScriptStack.intStack[673925099 * Buffer.intStackSize - 1] = Math.abs(ScriptStack.intStack[-1 + 673925099 * Buffer.intStackSize]);
               return 1;
            }
         } else if(4036 == opcode) {
            if(budget >= 700215304) {
               throw new IllegalStateException();
            } else {
               // Pops one string from the string stack, which has its own size counter, and pushes
               // one int onto the int stack.
               String str = ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881];
               // idx stays -1 unless ZeroFirstComparator.isPrintable returns true for str; in that
               // case it takes UrlFormBody.indexOfNewline's result.
               int idx = -1;
               if(ZeroFirstComparator.isPrintable(str, 951938236)) {
                  if(budget >= 700215304) {
                     throw new IllegalStateException();
                  }

                  idx = UrlFormBody.indexOfNewline(str, -1654093078);
               }

               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = idx;
               return 1;
            }
         } else {
            // Opcodes with no branch here, including 4019 to 4024 and 4031, return 2 without
            // touching either stack.
            return 2;
         }
      } catch (RuntimeException e) {
         // Any RuntimeException from an operand, including a zero divisor or a bad stack index, is
         // rethrown through ErrorWrapper with a fixed tag.
         throw ErrorWrapper.wrap(e, "cj.bd(" + ')');
      }
   }
}
