/*
 * Keeps a static screen point and, from it, a line segment in scene space that model boxes are
 * tested against, plus a 1000-slot table of packed long entries with helpers to build and read
 * them. setOrigin or setOriginAlt stores the point and clears projected. The first
 * projectRange-family or computeFrustum call after that builds the segment between depth 50 and
 * Rasterizer2Helper.farDistance(). It writes the segment's center and half spans into static
 * fields of other classes and into the shared extent vector, then sets projected so later calls
 * return at once. isModelVisible and its variants read those same fields back, each through an
 * integer multiplier.
 */
package unnamed;

public class Camera {
	static final int SHIFT_A        /*  3 */ = 3;
	public static final int FLAG_ONE     /*  1 */ = 1;
	/**
	 * Sized to 1000 in the static block; readers index it directly, so an index outside 0..999
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static long[]    entries  /* = new long[1000] */;
	/**
	 * Shared and overwritten in place by every projection call: it receives the full span of the
	 * segment on each axis, and then normalizeInPlace is applied to it.
	 */
	public static final Vector3 extent = new Vector3();
	public static final int MODE_TWO     /*  2 */ = 2;
	public static final int MODE_THREE   /*  3 */ = 3;
	static final int MODE_ONE     /*  1 */ = 1;
	public static final int MASK_SEVEN   /*  7 */ = 7;
	static final int ZERO_INDEX  /*  0 */ = 0;
	static final int SHIFT_BITS  /*  20 */ = 20;
	static int originY       /*  0 */;
	static boolean    active        /* false */ = false;
	static int originX       /* 0 */ = 0;
	static final int SIZE_MASK    /*  7 */ = 7;
	/**
	 * While true, the projectRange methods and computeFrustum return without work; in this class
	 * only setOrigin and setOriginAlt set it back to false, so resetState alone does not force a
	 * rebuild.
	 */
	static boolean    projected    /* false */;
	/**
	 * Zeroed by setOrigin and the reset methods; each getCounter method returns it times a
	 * constant, so all of them return 0 right after those calls.
	 */
	static int counter       /*  0 */;
	public static final int ZERO 				/*  0 */ = 0;
	public static final int SHIFT_12 			/*  12 */ = 12;
	
	static {
		originY = 0;
		projected = false;
		counter = 0;
		// Slots start at 0L, which isSetA and its copies reject.
		entries = new long[1000];
	}
	
	Camera() throws Throwable {
		// Constructing always throws Error, so the class is reached only through its static
		// members.
		throw new Error();
	}
	
	public static final void setOrigin(int x, int y) {
		// Coordinates are stored times a constant; getOriginX and the projection code apply
		// another constant when they read originX back.
		originX = x * 1786622047;
		originY = -2101567441 * y;
		active = true;
		counter = 0;
		// Without this reset the next projectRange or computeFrustum call would return early and
		// keep the segment built for the previous point.
		projected = false;
	}
	
	public static final void setOriginAlt(int x, int y) {
		// Same effect as setOrigin, step for step.
		originX = x * 1786622047;
		originY = -2101567441 * y;
		active = true;
		counter = 0;
		projected = false;
	}
	
	public static final void resetState() {
		// Unlike setOrigin, leaves originX, originY and projected as they are, so a stored segment
		// stays in place after this call.
		active = false;
		counter = 0;
	}

	/**
	 * A zero id is always rejected, before bit 19 (isFlagBit19) is tested.
	 */
	public static boolean isSetA(long id) {
		// Example: an id from packA with flag true has bit 19 (0x80000) set and gives false; with
		// flag false and any other field nonzero it gives true.
		return 0L != id && !isFlagBit19(id);
	}
	
	public static boolean isSetB(long id) {
		// Same test as isSetA.
		return 0L != id && !isFlagBit19(id);
	}
	
	public static boolean isSetC(long id) {
		return 0L != id && !isFlagBit19(id);
	}
	
	public static boolean isSetD(long id) {
		return 0L != id && !isFlagBit19(id);
	}
	
	static final int getOriginX() {
		// Applies the same factor to originX as projectRange and computeFrustum do.
		return -320820321 * originX;
	}
	
	static final int getOriginXB() {
		return -320820321 * originX;
	}
	
	static final int getOriginY() {
		return 760326767 * originY;
	}
	
	static final int getOriginYB() {
		// Applies the same factor to originY as projectRange and computeFrustum; getOriginY
		// applies 760326767 instead.
		return -47929649 * originY;
	}

	// Top 12 bits of the entry; 4095 means none
	public static int getIndexAt(int index) {
		// The unsigned shift brings bits 52..63 down without sign bits, so a field packed from -1
		// reads as 4095 and comes back as -1. Example: an entry packed with f = 7 returns 7.
		int value = (int) (entries[index] >>> 52 & 0xFFF);
		if (value == 4095) {
			value = -1;
		}
		return value;
	}
	
	public static int getTypeAt(int index) {
		// Decoding of the slot is left to EntryDecoder.extractTimeBits; the index must lie within
		// the table.
		return unnamed.EntryDecoder.extractTimeBits(entries[index]);
	}

	public static int getCounterA() {
		// Each counter getter scales the same counter by a constant; with counter at 0 every one
		// returns 0.
		return 822436175 * counter;
	}
	
	public static int getCounterB() {
		return 925579828 * counter;
	}
	
	public static int getCounterC() {
		return 984679143 * counter;
	}
	
	public static int getCounterD() {
		return 822436175 * counter;
	}
	
	public static int getCounterE() {
		return -385437510 * counter;
	}
	
	static boolean isTypeTwo(long bits) {
		// Shift binds tighter than &, so this reads bits 16..18, the d field of packA; true when
		// packA got d = 2, and also d = 10, since only the low three bits are kept.
		return 2 == (int) (0x7 & bits >>> 16);
	}
	
	static boolean isFlagBit19(long bits) {
		// Reads bit 19, the bit packA sets with 0x80000 when flag is true.
		return 1 == (int) (0x1 & bits >>> 19);
	}
	
	public static int extractBits20(long bits) {
		// The int literal 0xFFFFFFFF widens to -1L, so the mask keeps every bit; the narrowing
		// cast is what keeps bits 20..51, the e field of packA. Example: e = -5 packed comes back
		// as -5.
		return (int) (0xFFFFFFFF & bits >>> 20);
	}
	
	public static int extractBits20B(long bits) {
		return (int) (0xFFFFFFFF & bits >>> 20);
	}
	
	public static int extractBits20C(long bits) {
		return (int) (0xFFFFFFFF & bits >>> 20);
	}
	
	public static int extractBits7A(long bits) {
		// Bits 7..13, the c field of packA; c = 130 packs as 2 and reads back as 2.
		return (int) (0x7F & bits >>> 7);
	}
	
	public static int extractBits7D(long bits) {
		return (int) (0x7F & bits >>> 7);
	}
	
	public static int extractLow7(long bits) {
		// Bits 0..6, the b field of packA.
		return (int) (0x7F & bits >>> 0);
	}
	
	public static int extractLow7Alt(long bits) {
		return (int) (0x7F & bits >>> 0);
	}
	
	public static int extractLow7C(long bits) {
		return (int) (0x7F & bits >>> 0);
	}
	
	public static int extractBits7C(long bits) {
		return (int) (0x7F & bits >>> 7);
	}
	
	public static int extractBits7B(long bits) {
		return (int) (0x7F & bits >>> 7);
	}
	
	public static int getIndexAtB(int index) {
		// Same decoding as getIndexAt.
		int value = (int) (entries[index] >>> 52 & 0xFFF);
		if (value == 4095) {
			value = -1;
		}
		return value;
	}
	
	public static int getTypeAtAlt(int index) {
		// Same as getTypeAt.
		return unnamed.EntryDecoder.extractTimeBits(entries[index]);
	}
	
	public static int getIndexAtC(int index) {
		// Same decoding as getIndexAt.
		int value = (int) (entries[index] >>> 52 & 0xFFF);
		if (value == 4095) {
			value = -1;
		}
		return value;
	}
	
	// Projects the screen origin between two depths and stores the frustum center, half extents and direction
	public static final void projectRange(int pa, int pb, int pc, int pd) {
		// Once a segment is stored this returns at once; setOrigin clears the flag.
		if (projected) {
			return;
		}
		
		// pa..pd act as 16-bit fixed-point factors, since every product with them is shifted right
		// by 16, so 65536 stands for 1. pb and pa turn the (y, depth) pair first; pc and pd then
		// turn the result together with the x value.
		int x1 = pa;
		int y1 = pb;
		int x2 = pc;
		int y2 = pd;
		// Near depth; the far depth is the far distance read on the next line, and the box is
		// built from the points at these two depths.
		int k = 50;
		int height = Rasterizer2Helper.farDistance();
		// A zero from Rasterizer2.zoom() throws ArithmeticException here, and the division
		// truncates toward zero.
		int sx0 = (originX * -320820321 - Rasterizer2.centerX()) * k / Rasterizer2.zoom();
		int sy0 = (-47929649 * originY - Rasterizer2.centerY()) * k / Rasterizer2.zoom();
		// At the far depth the same offset is scaled by farDistance instead of 50; a large offset
		// times a large far distance can overflow the int product before the division.
		int sx1 = (originX * -320820321 - Rasterizer2.centerX()) * height / Rasterizer2.zoom();
		int sy1 = (originY * -47929649 - Rasterizer2.centerY()) * height / Rasterizer2.zoom();
		// Example: pa = 65536 and pb = 0 give ya = (0 * sy0 + 65536 * 50) >> 16 = 50, so the near
		// depth is unchanged.
		int ya = y1 * sy0 + x1 * k >> 16;
		// LabelHelper.rotate supplies the other coordinate of the same turn, and its result feeds
		// the second turn below.
		int l21 = LabelHelper.rotate(sy0, k, y1, x1, (byte) 2);
		int ya2 = ya;
		int yb = y1 * sy1 + height * x1 >> 16;
		int l22 = LabelHelper.rotate(sy1, height, y1, x1, (byte) 27);
		int yb2 = yb;
		// Second turn: ra comes from ValueFrame.fixedCross, and xa combines sx0 and l21 with pc
		// and pd.
		int ra = ValueFrame.fixedCross(sx0, l21, y2, x2, (byte) -42);
		int xa = sx0 * x2 + l21 * y2 >> 16;
		int ra2 = ra;
		int rb = ValueFrame.fixedCross(sx1, l22, y2, x2, (byte) -53);
		int xb = sx1 * x2 + y2 * l22 >> 16;
		int rb2 = rb;
		// Midpoints of the near and far points go to the three center fields, then half the signed
		// spans. Integer /2 truncates toward zero, so ra = 2 and rb = 7 give center 4 and half
		// span 2, and a span of -3 gives -1.
		CameraX.sessionIndex = 553791951 * ((rb2 + ra2) / 2);
		OverlayRenderer.drawCounter = 715224479 * ((yb2 + ya2) / 2);
		AnimationClearer.savedLevel = -453823065 * ((xa + xb) / 2);
		HashUtil2.counter = 766483031 * ((rb2 - ra2) / 2);
		ClientState2Helper.halfY = 2136873513 * ((yb2 - ya2) / 2);
		PlayerList.counter = -768153217 * ((xb - xa) / 2);
		// Absolute half spans are read back from the signed fields just written, so these three
		// lines must stay after the three above.
		Span.absHalfX = -973806971 * Math.abs(HashUtil2.counter * -1539575449);
		Bounds.absHalfY = -1990719275 * Math.abs(73802265 * ClientState2Helper.halfY);
		Stance.counter = 2056155959 * Math.abs(91149951 * PlayerList.counter);
		// extent gets the full spans, not the halves, before normalizeInPlace runs on it.
		Vector3.setComponents(Camera.extent, rb2 - ra2, yb2 - ya2, xb - xa, -795160256);
		extent.normalizeInPlace(1986309515);
		// Set last, so a call that throws earlier, for instance on a zero zoom, leaves projected
		// false and the next call tries again.
		projected = true;
	}
	
	public static final void projectRangeB(int pa, int pb, int pc, int pd) {
		// Repeats projectRange step for step; only the byte arguments to the helpers and the
		// trailing int arguments differ.
		if (projected) {
			return;
		}
		
		int x1 = pa;
		int y1 = pb;
		int x2 = pc;
		int y2 = pd;
		int k = 50;
		int height = Rasterizer2Helper.farDistance();
		int sx0 = (originX * -320820321 - Rasterizer2.centerX()) * k / Rasterizer2.zoom();
		int sy0 = (-47929649 * originY - Rasterizer2.centerY()) * k / Rasterizer2.zoom();
		int sx1 = (originX * -320820321 - Rasterizer2.centerX()) * height / Rasterizer2.zoom();
		int sy1 = (originY * -47929649 - Rasterizer2.centerY()) * height / Rasterizer2.zoom();
		int ya = y1 * sy0 + x1 * k >> 16;
		int l21 = LabelHelper.rotate(sy0, k, y1, x1, (byte) 26);
		int ya2 = ya;
		int yb = y1 * sy1 + height * x1 >> 16;
		int l22 = LabelHelper.rotate(sy1, height, y1, x1, (byte) 96);
		int yb2 = yb;
		int ra = ValueFrame.fixedCross(sx0, l21, y2, x2, (byte) 81);
		int xa = sx0 * x2 + l21 * y2 >> 16;
		int ra2 = ra;
		int rb = ValueFrame.fixedCross(sx1, l22, y2, x2, (byte) -31);
		int xb = sx1 * x2 + y2 * l22 >> 16;
		int rb2 = rb;
		CameraX.sessionIndex = 553791951 * ((rb2 + ra2) / 2);
		OverlayRenderer.drawCounter = 715224479 * ((yb2 + ya2) / 2);
		AnimationClearer.savedLevel = -453823065 * ((xa + xb) / 2);
		HashUtil2.counter = 766483031 * ((rb2 - ra2) / 2);
		ClientState2Helper.halfY = 2136873513 * ((yb2 - ya2) / 2);
		PlayerList.counter = -768153217 * ((xb - xa) / 2);
		Span.absHalfX = -973806971 * Math.abs(HashUtil2.counter * -1539575449);
		Bounds.absHalfY = -1990719275 * Math.abs(73802265 * ClientState2Helper.halfY);
		Stance.counter = 2056155959 * Math.abs(91149951 * PlayerList.counter);
		Vector3.setComponents(Camera.extent, rb2 - ra2, yb2 - ya2, xb - xa, 1921971096);
		extent.normalizeInPlace(-137971877);
		projected = true;
	}
	
	public static final void projectRangeC(int pa, int pb, int pc, int pd) {
		// Same steps as projectRange; the byte arguments and several of the multipliers used when
		// storing results differ.
		if (projected) {
			return;
		}
		
		int x1 = pa;
		int y1 = pb;
		int x2 = pc;
		int y2 = pd;
		int k = 50;
		int height = Rasterizer2Helper.farDistance();
		int sx0 = (originX * -320820321 - Rasterizer2.centerX()) * k / Rasterizer2.zoom();
		int sy0 = (-47929649 * originY - Rasterizer2.centerY()) * k / Rasterizer2.zoom();
		int sx1 = (originX * -320820321 - Rasterizer2.centerX()) * height / Rasterizer2.zoom();
		int sy1 = (originY * -47929649 - Rasterizer2.centerY()) * height / Rasterizer2.zoom();
		int ya = y1 * sy0 + x1 * k >> 16;
		int l21 = LabelHelper.rotate(sy0, k, y1, x1, (byte) 18);
		int ya2 = ya;
		int yb = y1 * sy1 + height * x1 >> 16;
		int l22 = LabelHelper.rotate(sy1, height, y1, x1, (byte) -37);
		int yb2 = yb;
		int ra = ValueFrame.fixedCross(sx0, l21, y2, x2, (byte) 22);
		int xa = sx0 * x2 + l21 * y2 >> 16;
		int ra2 = ra;
		int rb = ValueFrame.fixedCross(sx1, l22, y2, x2, (byte) -20);
		int xb = sx1 * x2 + y2 * l22 >> 16;
		int rb2 = rb;
		CameraX.sessionIndex = 1730904302 * ((rb2 + ra2) / 2);
		OverlayRenderer.drawCounter = -1829308193 * ((yb2 + ya2) / 2);
		AnimationClearer.savedLevel = 1766181229 * ((xa + xb) / 2);
		HashUtil2.counter = -2146553418 * ((rb2 - ra2) / 2);
		ClientState2Helper.halfY = 1812513875 * ((yb2 - ya2) / 2);
		PlayerList.counter = -877064930 * ((xb - xa) / 2);
		Span.absHalfX = -973806971 * Math.abs(HashUtil2.counter * -1539575449);
		Bounds.absHalfY = 1338955155 * Math.abs(-1852436156 * ClientState2Helper.halfY);
		Stance.counter = -1884390002 * Math.abs(91149951 * PlayerList.counter);
		Vector3.setComponents(Camera.extent, rb2 - ra2, yb2 - ya2, xb - xa, 1599208528);
		extent.normalizeInPlace(272600194);
		projected = true;
	}
	
	public static final void projectRangeD(int pa, int pb, int pc, int pd) {
		// Repeats projectRange step for step; only the byte arguments to the helpers and the
		// trailing int arguments differ.
		if (projected) {
			return;
		}
		
		int x1 = pa;
		int y1 = pb;
		int x2 = pc;
		int y2 = pd;
		int k = 50;
		int height = Rasterizer2Helper.farDistance();
		int sx0 = (originX * -320820321 - Rasterizer2.centerX()) * k / Rasterizer2.zoom();
		int sy0 = (-47929649 * originY - Rasterizer2.centerY()) * k / Rasterizer2.zoom();
		int sx1 = (originX * -320820321 - Rasterizer2.centerX()) * height / Rasterizer2.zoom();
		int sy1 = (originY * -47929649 - Rasterizer2.centerY()) * height / Rasterizer2.zoom();
		int ya = y1 * sy0 + x1 * k >> 16;
		int l21 = LabelHelper.rotate(sy0, k, y1, x1, (byte) 13);
		int ya2 = ya;
		int yb = y1 * sy1 + height * x1 >> 16;
		int l22 = LabelHelper.rotate(sy1, height, y1, x1, (byte) -100);
		int yb2 = yb;
		int ra = ValueFrame.fixedCross(sx0, l21, y2, x2, (byte) 37);
		int xa = sx0 * x2 + l21 * y2 >> 16;
		int ra2 = ra;
		int rb = ValueFrame.fixedCross(sx1, l22, y2, x2, (byte) -60);
		int xb = sx1 * x2 + y2 * l22 >> 16;
		int rb2 = rb;
		CameraX.sessionIndex = 553791951 * ((rb2 + ra2) / 2);
		OverlayRenderer.drawCounter = 715224479 * ((yb2 + ya2) / 2);
		AnimationClearer.savedLevel = -453823065 * ((xa + xb) / 2);
		HashUtil2.counter = 766483031 * ((rb2 - ra2) / 2);
		ClientState2Helper.halfY = 2136873513 * ((yb2 - ya2) / 2);
		PlayerList.counter = -768153217 * ((xb - xa) / 2);
		Span.absHalfX = -973806971 * Math.abs(HashUtil2.counter * -1539575449);
		Bounds.absHalfY = -1990719275 * Math.abs(73802265 * ClientState2Helper.halfY);
		Stance.counter = 2056155959 * Math.abs(91149951 * PlayerList.counter);
		Vector3.setComponents(Camera.extent, rb2 - ra2, yb2 - ya2, xb - xa, -1381360528);
		extent.normalizeInPlace(1138149162);
		projected = true;
	}

	public static final void projectRangeE(int pa, int pb, int pc, int pd) {
		// Repeats projectRange step for step; only the byte arguments to the helpers and the
		// trailing int arguments differ.
		if (projected) {
			return;
		}
		
		int x1 = pa;
		int y1 = pb;
		int x2 = pc;
		int y2 = pd;
		int k = 50;
		int height = Rasterizer2Helper.farDistance();
		int sx0 = (originX * -320820321 - Rasterizer2.centerX()) * k / Rasterizer2.zoom();
		int sy0 = (-47929649 * originY - Rasterizer2.centerY()) * k / Rasterizer2.zoom();
		int sx1 = (originX * -320820321 - Rasterizer2.centerX()) * height / Rasterizer2.zoom();
		int sy1 = (originY * -47929649 - Rasterizer2.centerY()) * height / Rasterizer2.zoom();
		int ya = y1 * sy0 + x1 * k >> 16;
		int l21 = LabelHelper.rotate(sy0, k, y1, x1, (byte) -22);
		int ya2 = ya;
		int yb = y1 * sy1 + height * x1 >> 16;
		int l22 = LabelHelper.rotate(sy1, height, y1, x1, (byte) -69);
		int yb2 = yb;
		int ra = ValueFrame.fixedCross(sx0, l21, y2, x2, (byte) -7);
		int xa = sx0 * x2 + l21 * y2 >> 16;
		int ra2 = ra;
		int rb = ValueFrame.fixedCross(sx1, l22, y2, x2, (byte) -9);
		int xb = sx1 * x2 + y2 * l22 >> 16;
		int rb2 = rb;
		CameraX.sessionIndex = 553791951 * ((rb2 + ra2) / 2);
		OverlayRenderer.drawCounter = 715224479 * ((yb2 + ya2) / 2);
		AnimationClearer.savedLevel = -453823065 * ((xa + xb) / 2);
		HashUtil2.counter = 766483031 * ((rb2 - ra2) / 2);
		ClientState2Helper.halfY = 2136873513 * ((yb2 - ya2) / 2);
		PlayerList.counter = -768153217 * ((xb - xa) / 2);
		Span.absHalfX = -973806971 * Math.abs(HashUtil2.counter * -1539575449);
		Bounds.absHalfY = -1990719275 * Math.abs(73802265 * ClientState2Helper.halfY);
		Stance.counter = 2056155959 * Math.abs(91149951 * PlayerList.counter);
		Vector3.setComponents(Camera.extent, rb2 - ra2, yb2 - ya2, xb - xa, 311927761);
		extent.normalizeInPlace(636636848);
		projected = true;
	}
	
	// Tests the model's bounding box at the given offset against the stored frustum box (separating axis test)
	static boolean isModelVisible(Model model, int index, int ox, int oy, int oz) {
		// Box center and half sizes are read through constant multipliers, and ox, oy, oz shift
		// the center into the segment's space.
		WorldState box = model.getBox(index);
		int cxA = box.centerX * -2036991233 + ox;
		int cyA = oy + 354217903 * box.centerY;
		int czA = oz + box.centerZ * -1579345993;
		int halfX = box.extremeX * -518746367;
		int halfY = -2090029763 * box.extremeY;
		int halfZ = -1835153565 * box.extremeZ;
		// d is the gap from the model box center to the segment midpoint stored by the last
		// projection.
		int dx = -1777427495 * CameraX.sessionIndex - cxA;
		int dy = -339188129 * OverlayRenderer.drawCounter - cyA;
		int dz = -1014357481 * AnimationClearer.savedLevel - czA;
		
		// First three tests reject when the gap on one axis exceeds the model half size plus the
		// segment's absolute half span. Example: dx = 30, halfX = 10 and a half span of 15 give 30
		// > 25, so false.
		if (Math.abs(dx) > halfX + Span.absHalfX * -551434675) {
			return false;
		} else if (Math.abs(dy) > halfY + Bounds.absHalfY * -1065676294) {
			return false;
		} else if (Math.abs(dz) > halfZ + -1612467577 * Stance.counter) {
			return false;
		} else if (Math.abs(dz * (ClientState2Helper.halfY * -2002096877) - 91149951 * PlayerList.counter * dy) > halfZ * (Bounds.absHalfY * -422776707) + halfY * (2103315028 * Stance.counter)) {
			return false;
		} else if (Math.abs(PlayerList.counter * -1782330038 * dx - dz * (HashUtil2.counter * -1539575449)) > halfX * (-1824703098 * Stance.counter) + halfZ * (642062876 * Span.absHalfX)) {
			return false;
		} else if (Math.abs(-1539575449 * HashUtil2.counter * dy - 107461466 * ClientState2Helper.halfY * dx) > halfX * (-2068004507 * Bounds.absHalfY) + halfY * (Span.absHalfX * -1522351124)) {
			return false;
		} else {
			return true;
		}
	}
	
	static boolean isModelVisibleB(Model model, int index, int ox, int oy, int oz) {
		// Same six tests as isModelVisible; several of the read multipliers differ.
		WorldState box = model.getBox(index);
		int cxA = box.centerX * -175871675 + ox;
		int cyA = oy + 354217903 * box.centerY;
		int czA = oz + box.centerZ * 620147901;
		int halfX = box.extremeX * 1000135391;
		int halfY = -2090029763 * box.extremeY;
		int halfZ = -1835153565 * box.extremeZ;
		int dx = -295226065 * CameraX.sessionIndex - cxA;
		int dy = -339188129 * OverlayRenderer.drawCounter - cyA;
		int dz = -1014357481 * AnimationClearer.savedLevel - czA;
		
		if (Math.abs(dx) > halfX + Span.absHalfX * -551434675) {
			return false;
		} else if (Math.abs(dy) > halfY + Bounds.absHalfY * -422776707) {
			return false;
		} else if (Math.abs(dz) > halfZ + -1612467577 * Stance.counter) {
			return false;
		} else if (Math.abs(dz * (ClientState2Helper.halfY * 73802265) - 91149951 * PlayerList.counter * dy) > halfZ * (Bounds.absHalfY * -422776707) + halfY * (-1612467577 * Stance.counter)) {
			return false;
		} else if (Math.abs(PlayerList.counter * 91149951 * dx - dz * (HashUtil2.counter * -1539575449)) > halfX * (-1612467577 * Stance.counter) + halfZ * (-551434675 * Span.absHalfX)) {
			return false;
		} else if (Math.abs(-1539575449 * HashUtil2.counter * dy - 73802265 * ClientState2Helper.halfY * dx) > halfX * (-422776707 * Bounds.absHalfY) + halfY * (Span.absHalfX * -551434675)) {
			return false;
		} else {
			return true;
		}
	}

	static boolean isModelVisibleC(Model model, int index, int ox, int oy, int oz) {
		// Same six tests as isModelVisible; several of the read multipliers differ.
		WorldState box = model.getBox(index);
		int cxA = box.centerX * -175871675 + ox;
		int cyA = oy + 695514759 * box.centerY;
		int czA = oz + box.centerZ * -11269141;
		int halfX = box.extremeX * 1000135391;
		int halfY = 1866088663 * box.extremeY;
		int halfZ = -1835153565 * box.extremeZ;
		int dx = -295226065 * CameraX.sessionIndex - cxA;
		int dy = -115679733 * OverlayRenderer.drawCounter - cyA;
		int dz = -1014357481 * AnimationClearer.savedLevel - czA;
		
		if (Math.abs(dx) > halfX + Span.absHalfX * -551434675) {
			return false;
		} else if (Math.abs(dy) > halfY + Bounds.absHalfY * -422776707) {
			return false;
		} else if (Math.abs(dz) > halfZ + 848537995 * Stance.counter) {
			return false;
		} else if (Math.abs(dz * (ClientState2Helper.halfY * 73802265) - 91149951 * PlayerList.counter * dy) > halfZ * (Bounds.absHalfY * 1860611892) + halfY * (-1612467577 * Stance.counter)) {
			return false;
		} else if (Math.abs(PlayerList.counter * 1766891088 * dx - dz * (HashUtil2.counter * -1539575449)) > halfX * (-1612467577 * Stance.counter) + halfZ * (-551434675 * Span.absHalfX)) {
			return false;
		} else if (Math.abs(-1539575449 * HashUtil2.counter * dy - 771997217 * ClientState2Helper.halfY * dx) > halfX * (-422776707 * Bounds.absHalfY) + halfY * (Span.absHalfX * -1571931426)) {
			return false;
		} else {
			return true;
		}
	}
	
	static boolean isModelVisibleD(Model model, int index, int ox, int oy, int oz) {
		// Same six tests as isModelVisible; several of the read multipliers differ.
		WorldState box = model.getBox(index);
		int cxA = box.centerX * -175871675 + ox;
		int cyA = oy + 1630952853 * box.centerY;
		int czA = oz + box.centerZ * 620147901;
		int halfX = box.extremeX * 1000135391;
		int halfY = -2090029763 * box.extremeY;
		int halfZ = -1835153565 * box.extremeZ;
		int dx = -295226065 * CameraX.sessionIndex - cxA;
		int dy = -1498070340 * OverlayRenderer.drawCounter - cyA;
		int dz = -1014357481 * AnimationClearer.savedLevel - czA;
		
		if (Math.abs(dx) > halfX + Span.absHalfX * 1417106285) {
			return false;
		} else if (Math.abs(dy) > halfY + Bounds.absHalfY * -236585310) {
			return false;
		} else if (Math.abs(dz) > halfZ + -185163233 * Stance.counter) {
			return false;
		} else if (Math.abs(dz * (ClientState2Helper.halfY * 73802265) - 1158566301 * PlayerList.counter * dy) > halfZ * (Bounds.absHalfY * 217595272) + halfY * (-1612467577 * Stance.counter)) {
			return false;
		} else if (Math.abs(PlayerList.counter * 941389981 * dx - dz * (HashUtil2.counter * -1539575449)) > halfX * (248611629 * Stance.counter) + halfZ * (1784703481 * Span.absHalfX)) {
			return false;
		} else if (Math.abs(-1539575449 * HashUtil2.counter * dy - 73802265 * ClientState2Helper.halfY * dx) > halfX * (-422776707 * Bounds.absHalfY) + halfY * (Span.absHalfX * 2075260531)) {
			return false;
		} else {
			return true;
		}
	}
	
	// Packs the fields into one long; bit 19 holds the flag
	public static long packA(int a, int b, int c, int d, boolean flag, int e, int f) {
		// Layout: b in bits 0..6, c in 7..13, a in 14..15, d in 16..18, flag in 19, e in 20..51, f
		// in 52..63. Each input is masked first, so a too-large value cannot spill into its
		// neighbour. Example: a=1, b=5, c=3, d=2, e=10, f=7 gives 5 + 384 + 16384 + 131072 + (10
		// << 20) + (7 << 52).
		long packed = (b & 0x7F) << 0 | (c & 0x7F) << 7 | (a & 0x3) << 14 | (d & 0x7) << 16 | (e & 0xFFFFFFFFL) << 20 | (f & 0xFFFL) << 52;
		
		if (flag) {
			// 0x80000 is 1 << 19; isFlagBit19 reads this bit, and isSetA rejects ids that carry
			// it.
			packed |= 0x80000L;
		}
		
		return packed;
	}
	
	public static long packB(int a, int b, int c, int d, boolean flag, int e, int f) {
		// Same layout as packA.
		long packed = (b & 0x7F) << 0 | (c & 0x7F) << 7 | (a & 0x3) << 14 | (d & 0x7) << 16 | (e & 0xFFFFFFFFL) << 20 | (f & 0xFFFL) << 52;
		
		if (flag) {
			packed |= 0x80000L;
		}
		
		return packed;
	}

	public static long packC(int a, int b, int c, int d, boolean flag, int e, int f) {
		// Same layout as packA.
		long packed = (b & 0x7F) << 0 | (c & 0x7F) << 7 | (a & 0x3) << 14 | (d & 0x7) << 16 | (e & 0xFFFFFFFFL) << 20 | (f & 0xFFFL) << 52;
		
		if (flag) {
			packed |= 0x80000L;
		}
		
		return packed;
	}
	
	public static long packD(int a, int b, int c, int d, boolean flag, int e, int f) {
		// Same layout as packA.
		long packed = (b & 0x7F) << 0 | (c & 0x7F) << 7 | (a & 0x3) << 14 | (d & 0x7) << 16 | (e & 0xFFFFFFFFL) << 20 | (f & 0xFFFL) << 52;
		
		if (flag) {
			packed |= 0x80000L;
		}
		
		return packed;
	}

	public static final void resetStateB() {
		// Same as resetState.
		active = false;
		counter = 0;
	}

	// Unprojects the screen origin through the inverted matrix at two depths to build the frustum box
	static void computeFrustum(Mat4 source) {
		// Shares the projected guard with the projectRange methods, so only the first of all these
		// calls after setOrigin has any effect.
		if (projected) {
			return;
		}
		
		int scale = 50;
		int height = Rasterizer2Helper.farDistance();
		// Screen offsets at near depth 50 and far depth farDistance, computed as in projectRange;
		// a zero zoom throws here.
		int lx0 = (-320820321 * originX - Rasterizer2.centerX()) * scale / Rasterizer2.zoom();
		int ly0 = (originY * -47929649 - Rasterizer2.centerY()) * scale / Rasterizer2.zoom();
		int lx1 = (-320820321 * originX - Rasterizer2.centerX()) * height / Rasterizer2.zoom();
		int ly1 = (originY * -47929649 - Rasterizer2.centerY()) * height / Rasterizer2.zoom();
		Mat4 pooled;
		// Pool access is serialized on Mat4.pool. When the scaled SceneLoader.instanceCounter is
		// zero, a new Mat4 is built from source. Otherwise the counter is stepped down, and that
		// slot is filled from source and used.
		synchronized (Mat4.pool) {
			if (0 == SceneLoader.instanceCounter * -1096824336) {
				pooled = new Mat4(source);
			} else {
				Mat4.pool[(SceneLoader.instanceCounter -= 2011344535) * -1251495641].copyFrom(source, 192477972);
				pooled = Mat4.pool[SceneLoader.instanceCounter * -1251495641];
			}
		}
		
		Mat4 work = pooled;
		// invertSelf acts on the pooled matrix filled from source, turning view-space points into
		// scene-space points for the two calls below.
		work.invertSelf(-372173388);
		float[] out = new float[3];
		// One out array serves both calls, so the near point must be read into x0..z0 before the
		// second call overwrites it.
		Mat4.transformPointInto(work, lx0, ly0, scale, out, -1419892145);
		// Float-to-int casts truncate toward zero: 12.9 becomes 12 and -12.9 becomes -12.
		int x0 = (int) out[0];
		int y0 = (int) out[1];
		int z0 = (int) out[2];
		Mat4.transformPointInto(work, lx1, ly1, height, out, -1419892145);
		int x1 = (int) out[0];
		int y1 = (int) out[1];
		int z1 = (int) out[2];
		// Called after both transforms, which are the only uses of work.
		work.releaseInto(-810507251);
		// Same center, half span and absolute half span stores as projectRange, here taken from
		// the scene-space near point (x0, y0, z0) and far point (x1, y1, z1).
		CameraX.sessionIndex = 553791951 * ((x1 + x0) / 2);
		OverlayRenderer.drawCounter = 715224479 * ((y0 + y1) / 2);
		AnimationClearer.savedLevel = (z0 + z1) / 2 * 1513699509;
		HashUtil2.counter = (x1 - x0) / 2 * 766483031;
		ClientState2Helper.halfY = (y1 - y0) / 2 * 2136873513;
		PlayerList.counter = (z1 - z0) / 2 * -768153217;
		Span.absHalfX = Math.abs(-1814942311 * HashUtil2.counter) * 1249708485;
		Bounds.absHalfY = Math.abs(ClientState2Helper.halfY * 73802265) * -18021020;
		Stance.counter = Math.abs(PlayerList.counter * 91149951) * 148127995;
		// Full spans again, not halves, before normalizeInPlace.
		Vector3.setComponents(Camera.extent, x1 - x0, y1 - y0, z1 - z0, -795187705);
		extent.normalizeInPlace(23895730);
		// Set only after every store, as in projectRange.
		projected = true;
	}

	public static final void resetStateAlt() {
		// Same as resetState.
		active = false;
		counter = 0;
	}
}
