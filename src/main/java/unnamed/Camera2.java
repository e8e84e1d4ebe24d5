/*
 * Static helpers for reversing bits, hashing a Mat4's values and, in updateCamera, bounding the
 * view between a near and a far depth. updateCamera unprojects a screen point at both depths and
 * rotates each result by pitch, then yaw, in fixed point. It stores the midpoints, half extents
 * and their absolute values in fields of other classes, each multiplied by its own constant.
 * Camera.projected limits the work to one pass.
 */
package unnamed;

import java.util.Arrays;

public class Camera2 {
   static final int shiftDefault = 7;
	public static final int maxSize = 128;
	public static final int halfSize = maxSize / 2;

	static {
		Math.sqrt(8192.0D);
	}

	/**
	 * Construction throws; only the static members are used.
	 */
	Camera2() throws Throwable {
		throw new Error();
	}

	/**
	 * Returns the low count bits of value in reverse order: value 6 (110) with count 3 gives 3
	 * (011). A guard of -1482945255 throws when count is positive.
	 */
	public static int reverseBits(int value, int count, int guard) {
		try {
			int result = 0;

			while(count > 0) {
				if (guard == -1482945255) {
					throw new IllegalStateException();
				}

				result = result << 1 | value & 1;
				value >>>= 1;
				--count;
			}

			return result;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ol.aa(" + ')');
		}
	}

	public static int hashOf(Mat4 matrix) {
		if (matrix == null) {
         matrix.invertInPlace();
      }

      int hash = 1956671123;
      // This replaces the first assignment, so the result is 1573684370 plus Arrays.hashCode of
      // matrix.values.
      hash = 1 * 1573684370 + Arrays.hashCode(matrix.values);
		return hash;
	}

	// Stores the center and half extents of the projected view bounds.
	public static final void updateCamera(int pitchCosIn, int pitchSinIn, int yawCosIn, int yawSinIn, int guard) {
		try {
			// Runs once until Camera.projected is cleared elsewhere. A repeat call with guard at or
			// above -319912790 throws.
			if (Camera.projected) {
				if (guard >= -319912790) {
					throw new IllegalStateException();
				}
			} else {
				int pitchCos = pitchCosIn;
				int pitchSin = pitchSinIn;
				int yawCos = yawCosIn;
				int yawSin = yawSinIn;
				int nearDepth = 50;
				int farDepth = Rasterizer2Helper.farDistance();
				// The offset from Rasterizer2's center, scaled by depth over zoom, gives the
				// view-space x at nearDepth; the far lines do the same at farDepth.
				int nearX = (Camera.originX * -320820321 - Rasterizer2.centerX()) * nearDepth / Rasterizer2.zoom();
				int nearY = (-47929649 * Camera.originY - Rasterizer2.centerY()) * nearDepth / Rasterizer2.zoom();
				int farX = (Camera.originX * -320820321 - Rasterizer2.centerX()) * farDepth / Rasterizer2.zoom();
				int farY = (Camera.originY * -47929649 - Rasterizer2.centerY()) * farDepth / Rasterizer2.zoom();
				// Sin and cos are fixed point scaled by 65536, as the >> 16 after each product
				// shows.
				int rotated = pitchSin * nearY + nearDepth * pitchCos >> 16;
				int nearRotatedZ = LabelHelper.rotate(nearY, nearDepth, pitchSin, pitchCos, (byte)-53);
				int nearRotatedY = rotated;
				rotated = pitchSin * farY + farDepth * pitchCos >> 16;
				int farRotatedZ = LabelHelper.rotate(farY, farDepth, pitchSin, pitchCos, (byte)-13);
				int farRotatedY = rotated;
				rotated = ValueFrame.fixedCross(nearX, nearRotatedZ, yawSin, yawCos, (byte)-16);
				int nearFinalZ = nearX * yawCos + nearRotatedZ * yawSin >> 16;
				int nearFinalX = rotated;
				rotated = ValueFrame.fixedCross(farX, farRotatedZ, yawSin, yawCos, (byte)13);
				int farFinalZ = farX * yawCos + yawSin * farRotatedZ >> 16;
				int farFinalX = rotated;
				// Midpoint and half difference of the near and far points on each axis: near x 10
				// and far x 30 give center 20 and half extent 10.
				CameraX.sessionIndex = (farFinalX + nearFinalX) / 2 * 553791951;
				OverlayRenderer.drawCounter = 715224479 * ((farRotatedY + nearRotatedY) / 2);
				AnimationClearer.savedLevel = (nearFinalZ + farFinalZ) / 2 * -453823065;
				HashUtil2.counter = (farFinalX - nearFinalX) / 2 * 766483031;
				ClientState2Helper.halfY = (farRotatedY - nearRotatedY) / 2 * 2136873513;
				PlayerList.counter = (farFinalZ - nearFinalZ) / 2 * -768153217;
				Span.absHalfX = Math.abs(HashUtil2.counter * -1539575449) * -973806971;
				Bounds.absHalfY = Math.abs(73802265 * ClientState2Helper.halfY) * -1990719275;
				Stance.counter = Math.abs(PlayerList.counter * 91149951) * 2056155959;
				// The far-minus-near direction, normalized in place in Camera.extent.
				Vector3.setComponents(Camera.extent, farFinalX - nearFinalX, farRotatedY - nearRotatedY, farFinalZ - nearFinalZ,  77509329);
				Camera.extent.normalizeInPlace(1416926695);
				Camera.projected = true;
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ol.aj(" + ')');
		}
	}
}
