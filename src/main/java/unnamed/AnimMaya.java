/*
 * Loads one skeletal animation from two archives and samples it into bone matrices. The
 * constructor reads a short header and the base table on the calling thread, then hands the body
 * to the shared executor. parseBody fills flat curve arrays: key times, five floats per key, and
 * per-curve ranges. The loadTracks family fills per-bone KeyframeTrack tables and splits
 * CurveLoadTask batches over threads into pendingTasks. Callers poll isLoaded or a variant until
 * loadFuture and every batch report done; then renderPose samples the curves through
 * evaluateSpline and applyPose samples the tracks, each building rotation, scale and translation
 * into a pooled Mat4 for the skeleton.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public class AnimMaya extends LinkNode
{
	// Stored in encoded form; read back through a multiplier.
	int frameCount;
	/**
	 * Base table read from the base archive; its sizes fix the lengths of boneMap, singleMap and
	 * both track tables.
	 */
	GameOptionTable options;
	// Stored in encoded form; read back through a multiplier.
	int packedId;
	/**
	 * Futures of the CurveLoadTask batches added by the loadTracks family; set to null once all
	 * are done, after which the polling methods return true without touching it.
	 */
	List pendingTasks;
	/**
	 * Future of the background parseBody call; the polling methods clear it to null as soon as it
	 * reports done.
	 */
	Future loadFuture;
	/**
	 * Set when a curve has target 4 or a track has category FOUR; isStepped and its aliases return
	 * it.
	 */
	boolean stepped;
	/**
	 * Nine slots per bone holding one-based curve ids, with 0 for no curve: slots 0-2 feed
	 * applyRotationKeys, 3-5 applyOffsetKeys and 6-8 applyScaleKeys.
	 */
	public int[] boneMap;
	/**
	 * One-based curve ids for every target other than 1, one slot per entry.
	 */
	public int[] singleMap;
	/**
	 * Pairs of first and exclusive end index into keys and points, one pair per curve.
	 */
	public int[] segmentRange;
	/**
	 * Segment cached per curve by findSegment; starts at -1 so the first lookup always searches.
	 */
	public int[] segmentIndex;
	/**
	 * Five floats per curve: for parametric curves the time cubic from constant term up in 0-3;
	 * otherwise the value cubic from cubic term down to constant in 0-3; the segment start time in
	 * 4 either way.
	 */
	public float[] curveCoeffs;
	/**
	 * Offset of a curve's six-float block in segmentCoeffs, or -1 for a non-parametric curve;
	 * blocks go out in curve order, so the third parametric curve starts at 12.
	 */
	public int[] curveStarts;
	/**
	 * Six floats per parametric curve: value cubic from constant term up in 0-3, segment end time
	 * in 4, and in 5 a flag that is 1 when the time cubic reduces to its parameter.
	 */
	public float[] segmentCoeffs;
	/**
	 * Two mode bytes per curve, for before the first key and after the last; mode 0 returns the
	 * end key's value, other modes go through extrapolate.
	 */
	public byte[] extrapolation;
	/**
	 * Key times of all curves back to back, sliced by segmentRange.
	 */
	public short[] keys;
	/**
	 * Five floats per key: the value, two tangent components used on the side before the key, then
	 * two used after it.
	 */
	public float[] points;
	/**
	 * Per-bone rows of KeyframeTrack slots for category ONE: slots 0-2 rotation angles, 3-5
	 * translation, 6-8 diagonal scale. A null row leaves the skeleton's base values in place.
	 */
	KeyframeTrack[][] primaryTracks;
	/**
	 * Rows for every other category, sized by options.secondaryCount.
	 */
	public KeyframeTrack[][] secondaryTracks;
	/**
	 * Static buffer for the time cubic passed to solveCubicRoots, shared by all instances and
	 * calls.
	 */
	public static final float[] scratchCoeffs;
	/**
	 * Smallest float step above 1.0, used as a margin when clamping control points.
	 */
	public static final float epsilon;
	/**
	 * Static output buffer for cubic roots, zeroed before each solve.
	 */
	public static final float[] rootBuffer;
	/**
	 * Stored encoded; once decoded it is the number of CurveLoadTask batches the loaders may
	 * submit.
	 */
	public static int threadCount;
	/**
	 * Runs parseBody and each CurveLoadTask; must be assigned before any instance is constructed.
	 */
	public static ThreadPoolExecutor executor;
	static SharedContext sharedContext;
	static final int PACKED_CONSTANT = 1076101624;

	static
	{
		scratchCoeffs = new float[4];
		epsilon = Math.ulp(1.0F);
		rootBuffer = new float[5];
	}

	public AnimMaya(Archive animArchive, Archive baseArchive, int id) {
		this.packedId = id * 218454551;
		// The decoded id's upper 16 bits select the group and its lower 16 bits the file, so id
		// 0x00030007 reads file 7 of group 3.
		PacketBuffer2 buffer = new PacketBuffer2(animArchive.loadData(this.packedId * 63143335 >> 16 & 0xFFFF, this.packedId * 63143335 & 0xFFFF));
		// The first header byte is skipped; the unsigned short after it names the base table, the
		// same bytes hasArchiveEntry inspects.
		buffer.readUnsignedByte();
		int baseId = buffer.readUnsignedShort();
		byte[] baseData = baseArchive.getFileData(baseId, 0);
		// options exists before the body task is submitted, since parseBody sizes boneMap and
		// singleMap from it.
		this.options = new GameOptionTable(baseId, baseData);
		// The body is decoded in the background.
		this.loadFuture = executor.submit(() -> {
			this.parseBody(buffer);
		});
		// Must be non-null before the loadTracks family adds to it and before a polling method
		// iterates it.
		this.pendingTasks = new ArrayList();
	}

	/**
	 * Reads the body in two passes. The first reads each curve header, sizes the per-curve arrays,
	 * records where the key records start and skips them; the second seeks back and reads the
	 * keys. The split is needed because keys and points are sized by the key total, known only
	 * after every header.
	 */
	public void parseBody(PacketBuffer2 buffer) {
		try {
			// Two unsigned shorts are skipped.
			buffer.readUnsignedShort();
			buffer.readUnsignedShort();
			this.frameCount = buffer.readUnsignedByte() * -303046467;
			this.boneMap = new int[this.options.screen.size() * 9];
			this.singleMap = new int[this.options.count * 974602179 * 1];
			int curveCount = buffer.readUnsignedShort();
			int[] dataOffsets = new int[curveCount];
			this.segmentRange = new int[curveCount * 2];
			this.segmentIndex = new int[curveCount];
			Arrays.fill(this.segmentIndex, -1);
			this.curveStarts = new int[curveCount];
			this.curveCoeffs = new float[curveCount * 5];
			this.extrapolation = new byte[curveCount * 2];
			int keyTotal = 0;
			int parametricCount = 0;

			for (int curve = 0; curve < curveCount; ++curve) {
				int target = buffer.readUnsignedByte();
				int slot = buffer.readSmart();
				int channel = buffer.readUnsignedByte();
				int keyCount = buffer.readUnsignedShort();
				buffer.readUnsignedByte();
				this.extrapolation[curve * 2] = buffer.readByte();
				this.extrapolation[curve * 2 + 1] = buffer.readByte();
				boolean parametric = buffer.readUnsignedByte() != 0;
				// Parametric curves get consecutive six-float blocks; flags 0, 1, 1 give -1, 0 and
				// 6.
				this.curveStarts[curve] = parametric ? parametricCount++ * 6 : -1;
				dataOffsets[curve] = buffer.getOffset();
				// All curves share one key array in read order; counts 3 and 4 give ranges 0-3 and
				// 3-7.
				this.segmentRange[curve * 2] = keyTotal;
				this.segmentRange[curve * 2 + 1] = keyTotal + keyCount;
				keyTotal += keyCount;
				// Each key takes 22 bytes; they are read in the second pass.
				buffer.setOffset(buffer.getOffset() + 22 * keyCount);
				int[] map = null;
				int stride = 0;
				// Target 1 writes into boneMap with nine slots per entry; any other target writes
				// into singleMap with one.
				if (target == 1) {
					map = this.boneMap;
					stride = 9;
				} else {
					map = this.singleMap;
					stride = 1;
				}

				// Only results from 0 up to below stride are written. A bone channel allows 0-8,
				// a single channel only 0.
				int boneIndex = toBoneIndex(channel);
				if (boneIndex >= 0 && boneIndex < stride) {
					// Stores curve + 1 so 0 still means no curve; target 1, slot 2, channel 4
					// gives boneIndex 3 and writes at boneMap[21].
					map[slot * stride + boneIndex] = curve + 1;
				}

				if (target == 4) {
					this.stepped = true;
				}
			}

			// Sized only now, from the parametric count and key total gathered in the first pass.
			this.segmentCoeffs = new float[6 * parametricCount];
			this.keys = new short[keyTotal];
			this.points = new float[keyTotal * 5];

			for (int curve = 0; curve < curveCount; ++curve) {
				buffer.setOffset(dataOffsets[curve]);
				int first = this.segmentRange[curve * 2];
				int last = this.segmentRange[curve * 2 + 1];

				for (int key = first; key < last; ++key) {
					// Each record is a short time plus five floats, 2 + 5 × 4 = 22 bytes, matching
					// the skip in the first pass.
					this.keys[key] = (short)buffer.readShort();

					for (int component = 0; component < 5; ++component) {
						this.points[key * 5 + component] = buffer.readFloat();
					}
				}
			}

		} catch (Exception e) {
			// Logs with the decoded id, then rethrows, which completes this task's Future
			// exceptionally; the polling methods check only isDone and count it as finished.
			client.logger.error("AnimMaya{}", Integer.valueOf(this.packedId * 63143335), e);
			throw e;
		}
	}

	/**
	 * Starts from the skeleton's three base angles for the decoded frame count, replaces each one
	 * that has a primary track in slots 0-2 with the track's value at frame, and multiplies the
	 * combined rotation into matrix. With tracks present, a check at or below -2066221813 throws
	 * IllegalStateException, or returns before touching matrix when the X track exists.
	 */
	void applyRotation(Mat4 matrix, int bone, Skeleton skeleton, int frame, int check) {
		try {
			float[] base = skeleton.getMatrix(this.frameCount * -147121515, 1288757816);
			float x = base[0];
			float y = base[1];
			float z = base[2];
			if (this.primaryTracks[bone] != null) {
				if (check <= -2066221813) {
					throw new IllegalStateException();
				}

				KeyframeTrack trackX = this.primaryTracks[bone][0];
				KeyframeTrack trackY = this.primaryTracks[bone][1];
				KeyframeTrack trackZ = this.primaryTracks[bone][2];
				if (null != trackX) {
					if (check <= -2066221813) {
						return;
					}

					x = KeyframeTrack.valueAtChecked(trackX, frame, -2126645054);
				}

				if (trackY != null) {
					if (check <= -2066221813) {
						throw new IllegalStateException();
					}

					y = KeyframeTrack.valueAtChecked(trackY, frame, -2104858335);
				}

				if (null != trackZ) {
					if (check <= -2066221813) {
						throw new IllegalStateException();
					}

					z = KeyframeTrack.valueAtChecked(trackZ, frame, -2117965663);
				}
			}

			// The axis rotations combine Z, then X, then Y; quaternion products do not commute, so
			// a different order gives a different pose.
			Material rotationX = Material.obtain();
			Material.applyAxisAngle(rotationX, 1.0F, 0.0F, 0.0F, x, -1411790575);
			Material rotationY = Material.obtain();
			Material.applyAxisAngle(rotationY, 0.0F, 1.0F, 0.0F, y, -245603598);
			Material rotationZ = Material.obtain();
			Material.applyAxisAngle(rotationZ, 0.0F, 0.0F, 1.0F, z, 181804891);
			Material combined = Material.obtain();
			combined.multiplyBy(rotationZ, (byte)99);
			combined.multiplyBy(rotationX, (byte)9);
			combined.multiplyBy(rotationY, (byte)121);
			// Each pooled object obtained here goes back to its pool at the end, after matrix has
			// taken the product.
			Mat4 rotation = ClockUtil.obtainPooled((byte)55);
			rotation.setFromQuaternion(combined, (byte)100);
			matrix.multiplyBy(rotation, (byte)81);
			rotationX.recycle(1342351555);
			rotationY.recycle(1342351555);
			rotationZ.recycle(1342351555);
			combined.recycle(1342351555);
			rotation.releaseInto(-810507251);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fy.av(" + ')');
		}
	}

	/**
	 * Same track sampling and Z-X-Y composition as applyRotation, with no check argument.
	 */
	void applyRotationYaw(Mat4 matrix, int bone, Skeleton skeleton, int frame) {
		float[] base = skeleton.getMatrix(this.frameCount * -147121515, 1740942130);
		float x = base[0];
		float y = base[1];
		float z = base[2];
		if (this.primaryTracks[bone] != null) {
			KeyframeTrack trackX = this.primaryTracks[bone][0];
			KeyframeTrack trackY = this.primaryTracks[bone][1];
			KeyframeTrack trackZ = this.primaryTracks[bone][2];
			if (null != trackX) {
				x = KeyframeTrack.valueAtChecked(trackX, frame, -2104559498);
			}

			if (trackY != null) {
				y = KeyframeTrack.valueAtChecked(trackY, frame, -2132279729);
			}

			if (null != trackZ) {
				z = KeyframeTrack.valueAtChecked(trackZ, frame, -2115450842);
			}
		}

		Material rotationX = Material.obtain();
		Material.applyAxisAngle(rotationX, 1.0F, 0.0F, 0.0F, x, -371073287);
		Material rotationY = Material.obtain();
		Material.applyAxisAngle(rotationY, 0.0F, 1.0F, 0.0F, y, -1117738930);
		Material rotationZ = Material.obtain();
		Material.applyAxisAngle(rotationZ, 0.0F, 0.0F, 1.0F, z, 518828496);
		Material combined = Material.obtain();
		combined.multiplyBy(rotationZ, (byte)51);
		combined.multiplyBy(rotationX, (byte)11);
		combined.multiplyBy(rotationY, (byte)44);
		Mat4 rotation = ClockUtil.obtainPooled((byte)29);
		rotation.setFromQuaternion(combined, (byte)73);
		matrix.multiplyBy(rotation, (byte)4);
		rotationX.recycle(1342351555);
		rotationY.recycle(1342351555);
		rotationZ.recycle(1342351555);
		combined.recycle(1342351555);
		rotation.releaseInto(-810507251);
	}

	/**
	 * Polls background loading without blocking: false while loadFuture or any batch is still
	 * running, with finished batches dropped along the way; once all are done both fields are
	 * nulled, so later calls return true at once. Every return of false, and each loop pass,
	 * throws IllegalStateException unless check is 2.
	 */
	public boolean checkLoaded(byte check) {
		try {
			if (null == this.loadFuture) {
				if (check != 2) {
					throw new IllegalStateException();
				}

				// Both fields null means an earlier call already saw everything finish.
				if (this.pendingTasks == null) {
					if (check != 2) {
						throw new IllegalStateException();
					}

					return true;
				}
			}

			if (null != this.loadFuture) {
				if (!this.loadFuture.isDone()) {
					if (check != 2) {
						throw new IllegalStateException();
					}

					return false;
				}

				this.loadFuture = null;
			}

			boolean allDone = true;

			for (int index = 0; index < this.pendingTasks.size(); ++index) {
				if (check != 2) {
					throw new IllegalStateException();
				}

				if (!((Future)this.pendingTasks.get(index)).isDone()) {
					if (check != 2) {
						throw new IllegalStateException();
					}

					allDone = false;
				} else {
					this.pendingTasks.remove(index);
					// remove shifts the next future into this index; stepping back keeps the loop
					// from skipping it.
					--index;
				}
			}

			if (!allDone) {
				if (check != 2) {
					throw new IllegalStateException();
				}

				return false;
			} else {
				this.pendingTasks = null;
				return true;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fy.ae(" + ')');
		}
	}

	/**
	 * Static form of checkLoaded; for a non-null anim its body repeats checkLoaded step for step
	 * on that instance.
	 */
	public static boolean checkLoadedOf(AnimMaya anim, byte check) {
		if (anim == null) {
			return anim.checkLoaded(check);
		}

		try {
			if (null == anim.loadFuture) {
				if (check != 2) {
					throw new IllegalStateException();
				}

				if (anim.pendingTasks == null) {
					if (check != 2) {
						throw new IllegalStateException();
					}

					return true;
				}
			}

			if (null != anim.loadFuture) {
				if (!anim.loadFuture.isDone()) {
					if (check != 2) {
						throw new IllegalStateException();
					}

					return false;
				}

				anim.loadFuture = null;
			}

			boolean allDone = true;

			for (int index = 0; index < anim.pendingTasks.size(); ++index) {
				if (check != 2) {
					throw new IllegalStateException();
				}

				if (!((Future)anim.pendingTasks.get(index)).isDone()) {
					if (check != 2) {
						throw new IllegalStateException();
					}

					allDone = false;
				} else {
					anim.pendingTasks.remove(index);
					--index;
				}
			}

			if (!allDone) {
				if (check != 2) {
					throw new IllegalStateException();
				}

				return false;
			} else {
				anim.pendingTasks = null;
				return true;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fy.ae(" + ')');
		}
	}

	/**
	 * Same track sampling and Z-X-Y composition as applyRotation, with no check argument.
	 */
	void applyRotationX(Mat4 matrix, int bone, Skeleton skeleton, int frame) {
		float[] base = skeleton.getMatrix(this.frameCount * -147121515, 1972920458);
		float x = base[0];
		float y = base[1];
		float z = base[2];
		if (this.primaryTracks[bone] != null) {
			KeyframeTrack trackX = this.primaryTracks[bone][0];
			KeyframeTrack trackY = this.primaryTracks[bone][1];
			KeyframeTrack trackZ = this.primaryTracks[bone][2];
			if (null != trackX) {
				x = KeyframeTrack.valueAtChecked(trackX, frame, -2110905614);
			}

			if (trackY != null) {
				y = KeyframeTrack.valueAtChecked(trackY, frame, -2116286934);
			}

			if (null != trackZ) {
				z = KeyframeTrack.valueAtChecked(trackZ, frame, -2128992637);
			}
		}

		Material rotationX = Material.obtain();
		Material.applyAxisAngle(rotationX, 1.0F, 0.0F, 0.0F, x, 332116239);
		Material rotationY = Material.obtain();
		Material.applyAxisAngle(rotationY, 0.0F, 1.0F, 0.0F, y, -499009327);
		Material rotationZ = Material.obtain();
		Material.applyAxisAngle(rotationZ, 0.0F, 0.0F, 1.0F, z, -423125069);
		Material combined = Material.obtain();
		combined.multiplyBy(rotationZ, (byte)30);
		combined.multiplyBy(rotationX, (byte)75);
		combined.multiplyBy(rotationY, (byte)46);
		Mat4 rotation = ClockUtil.obtainPooled((byte)103);
		rotation.setFromQuaternion(combined, (byte)97);
		matrix.multiplyBy(rotation, (byte)95);
		rotationX.recycle(1342351555);
		rotationY.recycle(1342351555);
		rotationZ.recycle(1342351555);
		combined.recycle(1342351555);
		rotation.releaseInto(-810507251);
	}

	/**
	 * Same track sampling and Z-X-Y composition as applyRotation, with no check argument.
	 */
	void applyRotationY(Mat4 matrix, int bone, Skeleton skeleton, int frame) {
		float[] base = skeleton.getMatrix(this.frameCount * -147121515, 1340928453);
		float x = base[0];
		float y = base[1];
		float z = base[2];
		if (this.primaryTracks[bone] != null) {
			KeyframeTrack trackX = this.primaryTracks[bone][0];
			KeyframeTrack trackY = this.primaryTracks[bone][1];
			KeyframeTrack trackZ = this.primaryTracks[bone][2];
			if (null != trackX) {
				x = KeyframeTrack.valueAtChecked(trackX, frame, -2111614483);
			}

			if (trackY != null) {
				y = KeyframeTrack.valueAtChecked(trackY, frame, -2105537071);
			}

			if (null != trackZ) {
				z = KeyframeTrack.valueAtChecked(trackZ, frame, -2127078895);
			}
		}

		Material rotationX = Material.obtain();
		Material.applyAxisAngle(rotationX, 1.0F, 0.0F, 0.0F, x, -1239129349);
		Material rotationY = Material.obtain();
		Material.applyAxisAngle(rotationY, 0.0F, 1.0F, 0.0F, y, -1731041323);
		Material rotationZ = Material.obtain();
		Material.applyAxisAngle(rotationZ, 0.0F, 0.0F, 1.0F, z, -714580729);
		Material combined = Material.obtain();
		combined.multiplyBy(rotationZ, (byte)14);
		combined.multiplyBy(rotationX, (byte)123);
		combined.multiplyBy(rotationY, (byte)31);
		Mat4 rotation = ClockUtil.obtainPooled((byte)19);
		rotation.setFromQuaternion(combined, (byte)110);
		matrix.multiplyBy(rotation, (byte)15);
		rotationX.recycle(1342351555);
		rotationY.recycle(1342351555);
		rotationZ.recycle(1342351555);
		combined.recycle(1342351555);
		rotation.releaseInto(-810507251);
	}

	/**
	 * Returns stepped; isStepped2, hasStepFlag and hasStepKeys return the same flag.
	 */
	public boolean isStepped(int unused) {
		try {
			return this.stepped;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fy.as(" + ')');
		}
	}

	/**
	 * Same track sampling and Z-X-Y composition as applyRotation, with no check argument.
	 */
	void applyEulerRotation(Mat4 matrix, int bone, Skeleton skeleton, int frame) {
		float[] base = skeleton.getMatrix(this.frameCount * -147121515, 1262085101);
		float x = base[0];
		float y = base[1];
		float z = base[2];
		if (this.primaryTracks[bone] != null) {
			KeyframeTrack trackX = this.primaryTracks[bone][0];
			KeyframeTrack trackY = this.primaryTracks[bone][1];
			KeyframeTrack trackZ = this.primaryTracks[bone][2];
			if (null != trackX) {
				x = KeyframeTrack.valueAtChecked(trackX, frame, -2140204897);
			}

			if (trackY != null) {
				y = KeyframeTrack.valueAtChecked(trackY, frame, -2108034265);
			}

			if (null != trackZ) {
				z = KeyframeTrack.valueAtChecked(trackZ, frame, -2096319658);
			}
		}

		Material rotationX = Material.obtain();
		Material.applyAxisAngle(rotationX, 1.0F, 0.0F, 0.0F, x, -1397775704);
		Material rotationY = Material.obtain();
		Material.applyAxisAngle(rotationY, 0.0F, 1.0F, 0.0F, y, 1561755084);
		Material rotationZ = Material.obtain();
		Material.applyAxisAngle(rotationZ, 0.0F, 0.0F, 1.0F, z, 1571467634);
		Material combined = Material.obtain();
		combined.multiplyBy(rotationZ, (byte)80);
		combined.multiplyBy(rotationX, (byte)62);
		combined.multiplyBy(rotationY, (byte)125);
		Mat4 rotation = ClockUtil.obtainPooled((byte)115);
		rotation.setFromQuaternion(combined, (byte)74);
		matrix.multiplyBy(rotation, (byte)57);
		rotationX.recycle(1342351555);
		rotationY.recycle(1342351555);
		rotationZ.recycle(1342351555);
		combined.recycle(1342351555);
		rotation.releaseInto(-810507251);
	}

	/**
	 * Curve counterpart of applyRotation: base angles from skeleton.matrixAt, each axis with a
	 * curve id in boneMap slots 0-2 replaced by the spline value at time, then composed Z, X, Y
	 * and multiplied into matrix. One axisRotation is reset before each multiply instead of taking
	 * three from the pool.
	 */
	public void applyRotationKeys(Mat4 matrix, int bone, Skeleton skeleton, float time) {
		float[] base = skeleton.matrixAt(this.frameCount * -147121515);
		float x = base[0];
		float y = base[1];
		float z = base[2];
		int curveX = this.boneMap[bone * 9 + 0];
		int curveY = this.boneMap[bone * 9 + 1];
		int curveZ = this.boneMap[bone * 9 + 2];
		if (curveX != 0) {
			x = this.sampleCurve(curveX, time);
		}

		if (curveY != 0) {
			y = this.sampleCurve(curveY, time);
		}

		if (curveZ != 0) {
			z = this.sampleCurve(curveZ, time);
		}

		Material combined = Material.obtain();
		Material axisRotation = Material.obtain();
		axisRotation.setAxisAngle(0.0F, 0.0F, 1.0F, z);
		combined.multiply(axisRotation);
		axisRotation.setAxisAngle(1.0F, 0.0F, 0.0F, x);
		combined.multiply(axisRotation);
		axisRotation.setAxisAngle(0.0F, 1.0F, 0.0F, y);
		combined.multiply(axisRotation);
		Mat4 rotation = Mat4.obtain();
		rotation.setRotation(combined);
		matrix.multiply(rotation);
		rotation.releaseChecked();
		combined.release();
		axisRotation.release();
	}

	/**
	 * Takes base positions, replaces each axis that has a primary track in slots 3-5 with its
	 * value at frame, and writes the result into the translation cells m12-m14 instead of
	 * multiplying. With tracks present, check at 1791485147 or above throws IllegalStateException.
	 */
	void applyOffset(Mat4 matrix, int bone, Skeleton skeleton, int frame, int check) {
		try {
			float[] base = skeleton.getPositions(-147121515 * this.frameCount, 1195342498);
			float x = base[0];
			float y = base[1];
			float z = base[2];
			if (null != this.primaryTracks[bone]) {
				if (check >= 1791485147) {
					throw new IllegalStateException();
				}

				KeyframeTrack trackX = this.primaryTracks[bone][3];
				KeyframeTrack trackY = this.primaryTracks[bone][4];
				KeyframeTrack trackZ = this.primaryTracks[bone][5];
				if (trackX != null) {
					if (check >= 1791485147) {
						throw new IllegalStateException();
					}

					x = KeyframeTrack.valueAtChecked(trackX, frame, -2109037601);
				}

				if (null != trackY) {
					y = KeyframeTrack.valueAtChecked(trackY, frame, -2120763962);
				}

				if (null != trackZ) {
					if (check >= 1791485147) {
						throw new IllegalStateException();
					}

					z = KeyframeTrack.valueAtChecked(trackZ, frame, -2135663592);
				}
			}

			matrix.m12 = x;
			matrix.m13 = y;
			matrix.m14 = z;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fy.am(" + ')');
		}
	}

	/**
	 * Static form of the translation step for anim, with no check argument.
	 */
	public static void applyOffsetOf(AnimMaya anim, Mat4 matrix, int bone, Skeleton skeleton, int frame) {
		float[] base = skeleton.getPositions(-147121515 * anim.frameCount, 878525104);
		float x = base[0];
		float y = base[1];
		float z = base[2];
		if (null != anim.primaryTracks[bone]) {
			KeyframeTrack trackX = anim.primaryTracks[bone][3];
			KeyframeTrack trackY = anim.primaryTracks[bone][4];
			KeyframeTrack trackZ = anim.primaryTracks[bone][5];
			if (trackX != null) {
				x = KeyframeTrack.valueAtChecked(trackX, frame, -2107209643);
			}

			if (null != trackY) {
				y = KeyframeTrack.valueAtChecked(trackY, frame, -2126636437);
			}

			if (null != trackZ) {
				z = KeyframeTrack.valueAtChecked(trackZ, frame, -2103961634);
			}
		}

		matrix.m12 = x;
		matrix.m13 = y;
		matrix.m14 = z;
	}

	/**
	 * Same translation step as applyOffset, with no check argument.
	 */
	void applyOffsetTo(Mat4 matrix, int bone, Skeleton skeleton, int frame) {
		float[] base = skeleton.getPositions(-147121515 * this.frameCount, 1080365443);
		float x = base[0];
		float y = base[1];
		float z = base[2];
		if (null != this.primaryTracks[bone]) {
			KeyframeTrack trackX = this.primaryTracks[bone][3];
			KeyframeTrack trackY = this.primaryTracks[bone][4];
			KeyframeTrack trackZ = this.primaryTracks[bone][5];
			if (trackX != null) {
				x = KeyframeTrack.valueAtChecked(trackX, frame, -2145045274);
			}

			if (null != trackY) {
				y = KeyframeTrack.valueAtChecked(trackY, frame, -2127859746);
			}

			if (null != trackZ) {
				z = KeyframeTrack.valueAtChecked(trackZ, frame, -2146123559);
			}
		}

		matrix.m12 = x;
		matrix.m13 = y;
		matrix.m14 = z;
	}

	/**
	 * Curve counterpart of the diagonal scale step: base values from skeleton.rotationAt, each
	 * axis with a curve id in boneMap slots 6-8 replaced by its spline value, placed on a pooled
	 * matrix's diagonal and multiplied into matrix.
	 */
	public void applyScaleKeys(Mat4 matrix, int bone, Skeleton skeleton, float time) {
		float[] base = skeleton.rotationAt(this.frameCount * -147121515);
		float x = base[0];
		float y = base[1];
		float z = base[2];
		int curveX = this.boneMap[bone * 9 + 6];
		int curveY = this.boneMap[bone * 9 + 7];
		int curveZ = this.boneMap[bone * 9 + 8];
		if (curveX != 0) {
			x = this.sampleCurve(curveX, time);
		}

		if (curveY != 0) {
			y = this.sampleCurve(curveY, time);
		}

		if (curveZ != 0) {
			z = this.sampleCurve(curveZ, time);
		}

		Mat4 scale = Mat4.obtain();
		scale.setDiagonal(x, y, z);
		matrix.multiply(scale);
		scale.releaseChecked();
	}

	/**
	 * Builds a diagonal matrix from skeleton.getRotation base values, overridden by primary track
	 * slots 6-8, and multiplies it into matrix. With tracks present, check at or below 209 throws,
	 * or returns before multiplying when the Y track exists.
	 */
	void applyEulerAngles(Mat4 matrix, int bone, Skeleton skeleton, int frame, short check) {
		try {
			float[] base = skeleton.getRotation(-147121515 * this.frameCount, 1881425001);
			float x = base[0];
			float y = base[1];
			float z = base[2];
			if (null != this.primaryTracks[bone]) {
				if (check <= 209) {
					throw new IllegalStateException();
				}

				KeyframeTrack trackX = this.primaryTracks[bone][6];
				KeyframeTrack trackY = this.primaryTracks[bone][7];
				KeyframeTrack trackZ = this.primaryTracks[bone][8];
				if (null != trackX) {
					x = KeyframeTrack.valueAtChecked(trackX, frame, -2119691843);
				}

				if (trackY != null) {
					if (check <= 209) {
						return;
					}

					y = KeyframeTrack.valueAtChecked(trackY, frame, -2107182417);
				}

				if (null != trackZ) {
					if (check <= 209) {
						throw new IllegalStateException();
					}

					z = KeyframeTrack.valueAtChecked(trackZ, frame, -2098440334);
				}
			}

			Mat4 scale = ClockUtil.obtainPooled((byte)79);
			scale.setDiagonal(x, y, z, 1779263641);
			matrix.multiplyBy(scale, (byte)88);
			scale.releaseInto(-810507251);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fy.aa(" + ')');
		}
	}

	/**
	 * Track-based pose for one bone: rotation, then diagonal scale, then translation, built in a
	 * pooled matrix that Skeleton.assignRoot receives before the matrix goes back to its pool.
	 * applyOffset runs last and overwrites m12-m14 with the sampled position. Each constant passed
	 * clears its callee's guard; for example 18897 is above 209.
	 */
	public void applyPose(int frame, Skeleton skeleton, int bone, int unused) {
		Mat4 pose = ClockUtil.obtainPooled((byte)72);
		this.applyRotation(pose, bone, skeleton, frame, -154820618);
		this.applyEulerAngles(pose, bone, skeleton, frame, (short)18897);
		this.applyOffset(pose, bone, skeleton, frame, -1306022534);
		Skeleton.assignRoot(skeleton, pose, 1606902615);
		pose.releaseInto(-810507251);
	}

	/**
	 * Same translation step as applyOffset, with no check argument.
	 */
	void applyPositionKeys(Mat4 matrix, int bone, Skeleton skeleton, int frame) {
		float[] base = skeleton.getPositions(-147121515 * this.frameCount, 883713221);
		float x = base[0];
		float y = base[1];
		float z = base[2];
		if (null != this.primaryTracks[bone]) {
			KeyframeTrack trackX = this.primaryTracks[bone][3];
			KeyframeTrack trackY = this.primaryTracks[bone][4];
			KeyframeTrack trackZ = this.primaryTracks[bone][5];
			if (trackX != null) {
				x = KeyframeTrack.valueAtChecked(trackX, frame, -2126718753);
			}

			if (null != trackY) {
				y = KeyframeTrack.valueAtChecked(trackY, frame, -2105385784);
			}

			if (null != trackZ) {
				z = KeyframeTrack.valueAtChecked(trackZ, frame, -2145315769);
			}
		}

		matrix.m12 = x;
		matrix.m13 = y;
		matrix.m14 = z;
	}

	/**
	 * Same translation step as applyOffset, with no check argument.
	 */
	void applyPositionOffset(Mat4 matrix, int bone, Skeleton skeleton, int frame) {
		float[] base = skeleton.getPositions(-147121515 * this.frameCount, 2095896137);
		float x = base[0];
		float y = base[1];
		float z = base[2];
		if (null != this.primaryTracks[bone]) {
			KeyframeTrack trackX = this.primaryTracks[bone][3];
			KeyframeTrack trackY = this.primaryTracks[bone][4];
			KeyframeTrack trackZ = this.primaryTracks[bone][5];
			if (trackX != null) {
				x = KeyframeTrack.valueAtChecked(trackX, frame, -2137632902);
			}

			if (null != trackY) {
				y = KeyframeTrack.valueAtChecked(trackY, frame, -2131381425);
			}

			if (null != trackZ) {
				z = KeyframeTrack.valueAtChecked(trackZ, frame, -2146047065);
			}
		}

		matrix.m12 = x;
		matrix.m13 = y;
		matrix.m14 = z;
	}

	/**
	 * Same diagonal scale step as applyEulerAngles, with no check argument.
	 */
	void applyEulerScale(Mat4 matrix, int bone, Skeleton skeleton, int frame) {
		float[] base = skeleton.getRotation(-147121515 * this.frameCount, 1760086695);
		float x = base[0];
		float y = base[1];
		float z = base[2];
		if (null != this.primaryTracks[bone]) {
			KeyframeTrack trackX = this.primaryTracks[bone][6];
			KeyframeTrack trackY = this.primaryTracks[bone][7];
			KeyframeTrack trackZ = this.primaryTracks[bone][8];
			if (null != trackX) {
				x = KeyframeTrack.valueAtChecked(trackX, frame, -2133174335);
			}

			if (trackY != null) {
				y = KeyframeTrack.valueAtChecked(trackY, frame, -2108780244);
			}

			if (null != trackZ) {
				z = KeyframeTrack.valueAtChecked(trackZ, frame, -2098614516);
			}
		}

		Mat4 scale = ClockUtil.obtainPooled((byte)26);
		scale.setDiagonal(x, y, z, 1927235790);
		matrix.multiplyBy(scale, (byte)41);
		scale.releaseInto(-810507251);
	}

	/**
	 * Reads the track section: two skipped bytes, a frame count and a track count, then for each
	 * track a category id, a signed bone index, a slot-kind id and the KeyframeTrack data. Each
	 * track gets a CellWriter, and its bone gets a row of getMaxWeight slots in the primary table
	 * for category ONE or the secondary table otherwise. Rows start empty here; the writers go to
	 * CurveLoadTask batches. Throws, or in one branch returns, unless check is 518953973.
	 */
	void loadTracks(PacketBuffer2 buffer, int version, int check) {
		try {
			buffer.getUnsignedByte(1398655058);
			buffer.getUnsignedByte(12781417);
			this.frameCount = buffer.getUnsignedShort(1526708815) * -303046467;
			int trackCount = buffer.getUnsignedByte(-420422143);
			this.primaryTracks = new KeyframeTrack[GameOptionTable.primaryGroup(this.options, (byte)16).sizeChecked(-1535587173)][];
			this.secondaryTracks = new KeyframeTrack[this.options.secondaryCount(-1046596733)][];
			CellWriter[] writers = new CellWriter[trackCount];

			for (int index = 0; index < trackCount; ++index) {
				if (check != 518953973) {
					throw new IllegalStateException();
				}

				int categoryId = buffer.getUnsignedShort(1067533061);
				SizeCategory category = (SizeCategory)EnumLookup.forId(RequestHandle.getStates(1583854869), categoryId, 1751992932);
				if (category == null) {
					// An unknown category id falls back to ZERO and therefore lands in the
					// secondary table.
					category = SizeCategory.ZERO;
				}

				int boneIndex = buffer.getSignedByte(-214795105);
				SlotKind kind = DynamicModel.slotKindForId(buffer.getUnsignedShort(1987640263), -1110361666);
				KeyframeTrack track = new KeyframeTrack();
				track.readFrom(buffer, version, 1933358306);
				writers[index] = new CellWriter(this, track, category, kind, boneIndex);
				int slotCount = category.getMaxWeight(211033770);
				KeyframeTrack[][] target = null;
				if (category == SizeCategory.ONE) {
					if (check != 518953973) {
						return;
					}

					target = this.primaryTracks;
				} else {
					target = this.secondaryTracks;
				}

				// Only a bone's first track creates its row, so that track's category fixes the
				// row length; later tracks for the bone reuse it.
				if (null == target[boneIndex]) {
					target[boneIndex] = new KeyframeTrack[slotCount];
				}

				if (category == SizeCategory.FOUR) {
					if (check != 518953973) {
						throw new IllegalStateException();
					}

					this.stepped = true;
				}
			}

			// Split the tracks as evenly as possible over the worker threads.
			int perThread = trackCount / (-1248806185 * threadCount);
			// For example 10 tracks over 4 threads give perThread 2 and remainder 2, so the
			// batches are 0-3, 3-6, 6-8 and 8-10.
			int remainder = trackCount % (-1248806185 * threadCount);
			int end = 0;

			for (int thread = 0; thread < -1248806185 * threadCount; ++thread) {
				int begin = end;
				end += perThread;
				if (remainder > 0) {
					++end;
					--remainder;
				}

				// With fewer tracks than threads the batches run out early; 2 tracks over 4
				// threads give 0-1 and 1-2, then an empty batch ends the loop, and 0 tracks submit
				// nothing.
				if (end == begin) {
					if (check != 518953973) {
						throw new IllegalStateException();
					}
					break;
				}

				// Each batch future joins pendingTasks, which the polling methods wait on, so
				// pendingTasks must still be non-null here.
				this.pendingTasks.add(executor.submit(new CurveLoadTask(this, begin, end, writers)));
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fy.an(" + ')');
		}
	}

	/**
	 * Same parsing and batching as loadTracks, with no check argument.
	 */
	void readTracks(PacketBuffer2 buffer, int version) {
		buffer.getUnsignedByte(968838396);
		buffer.getUnsignedByte(326837816);
		this.frameCount = buffer.getUnsignedShort(-715270380) * -303046467;
		int trackCount = buffer.getUnsignedByte(264959290);
		this.primaryTracks = new KeyframeTrack[GameOptionTable.primaryGroup(this.options, (byte)-123).sizeChecked(1065078253)][];
		this.secondaryTracks = new KeyframeTrack[this.options.secondaryCount(-1938663737)][];
		CellWriter[] writers = new CellWriter[trackCount];

		for (int index = 0; index < trackCount; ++index) {
			int categoryId = buffer.getUnsignedShort(1673397492);
			SizeCategory category = (SizeCategory)EnumLookup.forId(RequestHandle.getStates(1583854869), categoryId, 130650389);
			if (category == null) {
				category = SizeCategory.ZERO;
			}

			int boneIndex = buffer.getSignedByte(-2005410546);
			SlotKind kind = DynamicModel.slotKindForId(buffer.getUnsignedShort(1577367165), -1812909727);
			KeyframeTrack track = new KeyframeTrack();
			track.readFrom(buffer, version, 1864070429);
			writers[index] = new CellWriter(this, track, category, kind, boneIndex);
			int slotCount = category.getMaxWeight(1894915659);
			KeyframeTrack[][] target = null;
			if (category == SizeCategory.ONE) {
				target = this.primaryTracks;
			} else {
				target = this.secondaryTracks;
			}

			if (null == target[boneIndex]) {
				target[boneIndex] = new KeyframeTrack[slotCount];
			}

			if (category == SizeCategory.FOUR) {
				this.stepped = true;
			}
		}

		int perThread = trackCount / (-1248806185 * threadCount);
		int remainder = trackCount % (-1248806185 * threadCount);
		int end = 0;

		for (int thread = 0; thread < -1248806185 * threadCount; ++thread) {
			int begin = end;
			end += perThread;
			if (remainder > 0) {
				++end;
				--remainder;
			}

			if (end == begin) {
				break;
			}

			this.pendingTasks.add(executor.submit(new CurveLoadTask(this, begin, end, writers)));
		}

	}

	/**
	 * Same parsing and batching as loadTracks, with no check argument.
	 */
	void readTracksAlt(PacketBuffer2 buffer, int version) {
		buffer.getUnsignedByte(353954938);
		buffer.getUnsignedByte(1916412397);
		this.frameCount = buffer.getUnsignedShort(-70631738) * -303046467;
		int trackCount = buffer.getUnsignedByte(2010379902);
		this.primaryTracks = new KeyframeTrack[GameOptionTable.primaryGroup(this.options, (byte)18).sizeChecked(-1733532724)][];
		this.secondaryTracks = new KeyframeTrack[this.options.secondaryCount(-1050258135)][];
		CellWriter[] writers = new CellWriter[trackCount];

		for (int index = 0; index < trackCount; ++index) {
			int categoryId = buffer.getUnsignedShort(394500515);
			SizeCategory category = (SizeCategory)EnumLookup.forId(RequestHandle.getStates(1583854869), categoryId, -701686699);
			if (category == null) {
				category = SizeCategory.ZERO;
			}

			int boneIndex = buffer.getSignedByte(-1649939275);
			SlotKind kind = DynamicModel.slotKindForId(buffer.getUnsignedShort(502584712), -877073698);
			KeyframeTrack track = new KeyframeTrack();
			track.readFrom(buffer, version, 2078855901);
			writers[index] = new CellWriter(this, track, category, kind, boneIndex);
			int slotCount = category.getMaxWeight(659781536);
			KeyframeTrack[][] target = null;
			if (category == SizeCategory.ONE) {
				target = this.primaryTracks;
			} else {
				target = this.secondaryTracks;
			}

			if (null == target[boneIndex]) {
				target[boneIndex] = new KeyframeTrack[slotCount];
			}

			if (category == SizeCategory.FOUR) {
				this.stepped = true;
			}
		}

		int perThread = trackCount / (-1248806185 * threadCount);
		int remainder = trackCount % (-1248806185 * threadCount);
		int end = 0;

		for (int thread = 0; thread < -1248806185 * threadCount; ++thread) {
			int begin = end;
			end += perThread;
			if (remainder > 0) {
				++end;
				--remainder;
			}

			if (end == begin) {
				break;
			}

			this.pendingTasks.add(executor.submit(new CurveLoadTask(this, begin, end, writers)));
		}

	}

	/**
	 * Queues a kind66 packet carrying text, a one-byte size from Buffer.cstringSize followed by
	 * the string, on the client's packet writer. Sends nothing while ResourceLoader.sequencer is
	 * null; in that case a check at or below -1655925877 throws instead.
	 */
	static final void sendStringPacket(String text, int check) {
		try {
			if (ResourceLoader.sequencer == null) {
				if (check <= -1655925877) {
					throw new IllegalStateException();
				}
				return;
			}

			PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind66, client.packetWriter.cipher, (byte)59);
			PacketBuffer2.writeByteStatic(packet.buffer, Buffer.cstringSize(text), 1155982096);
			packet.buffer.writeString(text, (byte)54);
			client.packetWriter.addNode(packet, 416445531);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fy.ng(" + ')');
		}
	}

	// Curve ids are stored one-based.
	public float sampleCurve(int curveId, float time) {
		return this.evaluateSpline(curveId - 1, time);
	}

	// Binary search for the key segment containing the given time; returns true when the cached segment changed.
	public boolean findSegment(int curve, int time, int start, int end) {
		int segment = this.segmentIndex[curve];
		// The cached segment is kept while keys[segment] ≤ time < keys[segment+1]; the bound on
		// segment+1 lets the last segment cover any later time.
		if (segment < 0 || this.keys[segment] > time || segment + 1 < end && this.keys[segment + 1] <= time) {
			if (end - start > 0) {
				int low = start;
				int high = end - 1;

				while (true) {
					// With keys 0, 10, 20, 30 and time 15, middle 1 lies below 15 and the next key
					// above it, so the segment is 1; time 20 moves low to 2 and then matches key 2
					// exactly.
					int middle = high + low >> 1;
					if (time >= this.keys[middle]) {
						if (time > this.keys[middle]) {
							if (time < this.keys[middle + 1]) {
								segment = middle;
								break;
							}

							low = middle + 1;
						} else {
							segment = middle;
							break;
						}
					} else if (time > this.keys[middle - 1]) {
						segment = middle - 1;
						break;
					} else {
						high = middle - 1;
					}

					if (low > high) {
						break;
					}
				}
			}

			assert segment != -1;

			// Writing only on change tells evaluateSpline when its cached coefficients must be
			// rebuilt.
			if (segment != this.segmentIndex[curve]) {
				this.segmentIndex[curve] = segment;
				return true;
			}
		}

		return false;
	}

	/**
	 * Samples one curve at time. Outside the key range it returns the end key's value for mode 0,
	 * or defers to extrapolate. Inside, it finds the segment, rebuilds cached coefficients only
	 * when the segment changed, and evaluates either the parametric Bezier or the Hermite cubic.
	 * Sampling writes to segmentIndex, curveCoeffs, segmentCoeffs and the static buffers.
	 */
	public float evaluateSpline(int curve, float time) {
		int start = this.segmentRange[curve * 2];
		int end = this.segmentRange[curve * 2 + 1];
		short firstKey = this.keys[start];
		short lastKey = this.keys[end - 1];
		if (time < (float)firstKey) {
			return this.extrapolation[curve * 2] == 0 ? this.points[start * 5 + 0] : this.extrapolate(curve, time, true);
		}

		if (time > (float)lastKey) {
			return this.extrapolation[curve * 2 + 1] == 0 ? this.points[(end - 1) * 5 + 0] : this.extrapolate(curve, time, false);
		}

		// The search runs on time truncated to an int, matching the short key times; the cubic
		// later uses the exact float time.
		boolean changed = this.findSegment(curve, (int)time, start, end);
		int segment = this.segmentIndex[curve];
		int coeffStart = this.curveStarts[curve];
		if (end - start <= 0) {
			return 0.0F;
		}

		float outTangentX = this.points[segment * 5 + 3];
		float outTangentY = this.points[segment * 5 + 4];
		boolean constant = false;
		boolean hold = false;
		// Both outgoing tangent parts at 0 mark a step segment that returns the key's own value.
		if (0.0F == outTangentX && 0.0F == outTangentY) {
			constant = true;
		} else if (Float.MAX_VALUE == outTangentX && Float.MAX_VALUE == outTangentY) {
			hold = true;
		} else if (segment + 1 < end) {
			// Coefficients are only rebuilt when the segment changes.
			if (changed) {
				float startTime = this.keys[segment];
				float startValue = this.points[segment * 5 + 0];
				// Control points sit a third of a tangent from their key; a key at time 10, value
				// 2 with outgoing tangent (3, 6) gives a first control at time 11, value 4.
				float control1Time = startTime + 0.33333334F * outTangentX;
				float control1Value = outTangentY * 0.33333334F + startValue;
				float endTime = this.keys[segment + 1];
				float endValue = this.points[(segment + 1) * 5 + 0];
				// segment*5+6 equals (segment+1)*5+1, the next key's incoming tangent x, paired
				// with its incoming y at offset 2.
				float control2Time = endTime - 0.33333334F * this.points[segment * 5 + 6];
				float control2Value = endValue - this.points[(segment + 1) * 5 + 2] * 0.33333334F;
				if (coeffStart != -1) {
					// Parametric Bezier form: time and value are both cubic in t.
					float duration = endTime - startTime;
					if (duration != 0.0F) {
						float offset1 = control1Time - startTime;
						float offset2 = control2Time - startTime;
						float t1 = offset1 / duration;
						float t2 = offset2 / duration;
						// Controls at exactly 1/3 and 2/3 of the segment, e.g. times 10 and 20 in
						// a segment from 0 to 30, reduce the time cubic to its parameter, so the
						// flag lets sampling skip the root solve.
						this.segmentCoeffs[coeffStart + 5] = t1 == 0.33333334F && t2 == 0.6666667F ? 1.0F : 0.0F;
						float originalT1 = t1;
						float originalT2 = t2;
						if (t1 < 0.0F) {
							t1 = 0.0F;
						}

						if (t2 > 1.0F) {
							t2 = 1.0F;
						}

						// Clamp the control points so the time curve stays monotonic.
						if (t1 > 1.0F || t2 < -1.0F) {
							float reverse = 1.0F - t2;
							if (reverse < 0.0F) {
								reverse = 0.0F;
							}

							if ((t1 > 1.0F || reverse > 1.0F) && 1.0F + t1 * (t1 - 2.0F + reverse) + (reverse - 2.0F) * reverse + epsilon > 0.0F) {
								if (epsilon + t1 < 1.3333334F) {
									float b = t1 - 2.0F;
									float c = t1 - 1.0F;
									// The allowed range for reverse lies between the roots of r² +
									// b·r + c² = 0; for t1 = 1.2, b = -0.8 and c = 0.2 give roots
									// near 0.054 and 0.746, and reverse is pulled one epsilon
									// inside them.
									float root = (float)Math.sqrt(b * b - c * 4.0F * c);
									float upper = (-b + root) * 0.5F;
									if (reverse + epsilon > upper) {
										reverse = upper - epsilon;
									} else {
										float lower = 0.5F * (-b - root);
										if (reverse < lower + epsilon) {
											reverse = lower + epsilon;
										}
									}
								} else {
									// From 4/3 upward the first control is pinned just below 4/3
									// and the second just below 1/3 from the end.
									t1 = 1.3333334F - epsilon;
									reverse = 0.33333334F - epsilon;
								}
							}

							t2 = 1.0F - reverse;
						}

						if (t1 != originalT1 && originalT1 != 0.0F) {
							// Scales the control's value offset by the same ratio as its time,
							// keeping its direction from the start key; t1 cut from 2 to just
							// under 4/3 shrinks the offset to about two thirds.
							control1Value = startValue + (control1Value - startValue) * t1 / originalT1;
						}

						if (t2 != originalT2 && originalT2 != 0.0F) {
							// Same scaling, measured back from the end key.
							control2Value = endValue - (endValue - control2Value) * (1.0F - t2) / (1.0F - originalT2);
						}

						this.curveCoeffs[curve * 5 + 4] = startTime;
						this.segmentCoeffs[coeffStart + 4] = endTime;
						// Power form of a Bezier with end times 0 and 1: for control deltas d0,
						// d1, d2 the coefficients are 3·d0, 3·(d1 - d0) and d2 - d1 - (d1 - d0);
						// controls at 1/3 and 2/3 give 1, 0, 0.
						float timeDelta0 = t1 - 0.0F;
						float timeDelta1 = t2 - t1;
						float timeDelta2 = 1.0F - t2;
						float timeDeltaDiff = timeDelta1 - timeDelta0;
						this.curveCoeffs[curve * 5 + 3] = timeDelta2 - timeDelta1 - timeDeltaDiff;
						this.curveCoeffs[curve * 5 + 2] = timeDeltaDiff + timeDeltaDiff + timeDeltaDiff;
						this.curveCoeffs[curve * 5 + 1] = timeDelta0 + timeDelta0 + timeDelta0;
						this.curveCoeffs[curve * 5 + 0] = 0.0F;
						// The value cubic uses the same formula, with startValue as its constant
						// term.
						float valueDelta0 = control1Value - startValue;
						float valueDelta1 = control2Value - control1Value;
						float valueDelta2 = endValue - control2Value;
						float valueDeltaDiff = valueDelta1 - valueDelta0;
						this.segmentCoeffs[coeffStart + 3] = valueDelta2 - valueDelta1 - valueDeltaDiff;
						this.segmentCoeffs[coeffStart + 2] = valueDeltaDiff + valueDeltaDiff + valueDeltaDiff;
						this.segmentCoeffs[coeffStart + 1] = valueDelta0 + valueDelta0 + valueDelta0;
						this.segmentCoeffs[coeffStart + 0] = startValue;
					}
				} else {
					// Hermite form: value is a cubic in elapsed time.
					this.curveCoeffs[curve * 5 + 4] = startTime;
					float duration = endTime - startTime;
					float valueDelta = endValue - startValue;
					float handle1 = control1Time - startTime;
					float slope1 = 0.0F;
					float slope2 = 0.0F;
					// A zero-length handle leaves its slope at 0 instead of dividing by zero.
					if (handle1 != 0.0F) {
						slope1 = (control1Value - startValue) / handle1;
					}

					float handle2 = endTime - control2Time;
					if (handle2 != 0.0F) {
						slope2 = (endValue - control2Value) / handle2;
					}

					// Cubic Hermite a·e³ + b·e² + slope1·e + startValue, which meets both end
					// values and slopes; start 0, end 10 over 10 frames with both slopes 1 gives a
					// = b = 0, a straight line.
					float inverseSquare = 1.0F / (duration * duration);
					float scaledSlope1 = duration * slope1;
					float scaledSlope2 = duration * slope2;
					this.curveCoeffs[curve * 5 + 0] = inverseSquare * (scaledSlope1 + scaledSlope2 - valueDelta - valueDelta) / duration;
					this.curveCoeffs[curve * 5 + 1] = (valueDelta + valueDelta + valueDelta - scaledSlope1 - scaledSlope1 - scaledSlope2) * inverseSquare;
					this.curveCoeffs[curve * 5 + 2] = slope1;
					this.curveCoeffs[curve * 5 + 3] = startValue;
				}
			}
		} else {
			// A curve's last key has no next key, so it keeps its own value.
			constant = true;
		}

		if (constant) {
			return this.points[segment * 5 + 0];
		}

		if (!hold) {
			if (coeffStart != -1) {
				float progress;
				// Exact matches at either end skip the division, so progress is exactly 0 or 1
				// there.
				if (this.curveCoeffs[curve * 5 + 4] == time) {
					progress = 0.0F;
				} else if (time == this.segmentCoeffs[coeffStart + 4]) {
					progress = 1.0F;
				} else {
					progress = (time - this.curveCoeffs[curve * 5 + 4]) / (this.segmentCoeffs[coeffStart + 4] - this.curveCoeffs[curve * 5 + 4]);
				}

				float parameter;
				if (this.segmentCoeffs[coeffStart + 5] != 0.0F) {
					parameter = progress;
				} else {
					// Solve the time cubic for the curve parameter.
					scratchCoeffs[3] = this.curveCoeffs[curve * 5 + 3];
					scratchCoeffs[2] = this.curveCoeffs[curve * 5 + 2];
					scratchCoeffs[1] = this.curveCoeffs[curve * 5 + 1];
					// With progress subtracted, the root of the time cubic is the parameter at
					// which normalized time equals progress.
					scratchCoeffs[0] = this.curveCoeffs[curve * 5 + 0] - progress;
					Arrays.fill(rootBuffer, 0.0F);
					// Roots are sought in 0 to 1 with both ends included; any count other than one
					// falls back to parameter 0.
					if (solveCubicRoots(scratchCoeffs, 3, 0.0F, true, 1.0F, true, rootBuffer) == 1) {
						parameter = rootBuffer[0];
					} else {
						parameter = 0.0F;
					}
				}

				// Horner evaluation of the value cubic at the parameter.
				return parameter * (this.segmentCoeffs[coeffStart + 1] + (parameter * this.segmentCoeffs[coeffStart + 3] + this.segmentCoeffs[coeffStart + 2]) * parameter) + this.segmentCoeffs[coeffStart + 0];
			}

			// Hermite path: the cubic runs in time elapsed since the segment's start key.
			float elapsed = time - this.curveCoeffs[curve * 5 + 4];
			return this.curveCoeffs[curve * 5 + 3] + elapsed * (this.curveCoeffs[curve * 5 + 2] + (this.curveCoeffs[curve * 5 + 1] + elapsed * this.curveCoeffs[curve * 5 + 0]) * elapsed);
		}

		// Hold segment: at the key time itself the key's value, otherwise the next key's value;
		// the last key returns its own.
		return this.keys[segment] != time && segment + 1 < end ? this.points[(segment + 1) * 5 + 0] : this.points[segment * 5 + 0];
	}

	// Evaluates the curve outside its key range according to the pre/post extrapolation mode.
	public float extrapolate(int curve, float time, boolean before) {
		byte startMode = this.extrapolation[curve * 2];
		byte endMode = this.extrapolation[curve * 2 + 1];
		int start = this.segmentRange[curve * 2];
		int end = this.segmentRange[curve * 2 + 1];
		float result = 0.0F;
		if (end - start != 0) {
			float firstTime = this.keys[start];
			float lastTime = this.keys[end - 1];
			float span = lastTime - firstTime;
			// Keys that all share one time leave no span to wrap, so the first value is returned.
			if (0.0F == span) {
				return this.points[start * 5 + 0];
			}

			float cycles;
			if (time > lastTime) {
				// Counts spans past the nearer end; keys 0 to 10 with time 23 give 1.3, localTime
				// 3 and cycleCount 2, and time -3 gives -0.3, localTime 3 and cycleCount 1.
				cycles = (time - lastTime) / span;
			} else {
				cycles = (time - firstTime) / span;
			}

			float wholeCycles = (int)cycles;
			float localTime = Math.abs(cycles - wholeCycles) * span;
			float cycleCount = Math.abs(wholeCycles + 1.0F);
			float half = cycleCount / 2.0F;
			// parity is 0.5 for an odd cycleCount and 0 for an even one; mode 4 uses it to choose
			// the direction.
			float parity = half - (int)half;
			if (before) {
				// Mode 4 mirrors the curve; before keys 0 to 10, time -3 with cycleCount 1 maps to
				// 3.
				if (startMode == 4) {
					if (0.0F != parity) {
						localTime += firstTime;
					} else {
						localTime = lastTime - localTime;
					}
				} else if (startMode != 2 && startMode != 3) {
					// Mode 1 extends along the first key's incoming tangent; a zero tangent x
					// returns the key's value.
					if (startMode == 1) {
						float delta = firstTime - time;
						float tangentX = this.points[start * 5 + 1];
						float tangentY = this.points[start * 5 + 2];
						float value = this.points[start * 5 + 0];
						if (0.0F != tangentX) {
							value -= tangentY * delta / tangentX;
						}

						return value;
					}
				} else {
					// Modes 2 and 3 wrap; before keys 0 to 10, time -3 maps to 10 - 3 = 7.
					localTime = lastTime - localTime;
				}
			} else if (endMode == 4) {
				if (parity != 0.0F) {
					localTime = lastTime - localTime;
				} else {
					localTime += firstTime;
				}
			} else if (endMode != 2 && endMode != 3) {
				// Mode 1 after the curve extends along the last key's outgoing tangent.
				if (endMode == 1) {
					float delta = time - lastTime;
					float tangentX = this.points[(end - 1) * 5 + 3];
					float tangentY = this.points[(end - 1) * 5 + 4];
					float value = this.points[(end - 1) * 5 + 0];
					if (0.0F != tangentX) {
						value += tangentY * delta / tangentX;
					}

					return value;
				}
			} else {
				// Modes 2 and 3 after the curve run forward; time 23 maps to 0 + 3 = 3.
				localTime += firstTime;
			}

			// For modes 2 to 4 the mapped time lies inside the key range, so this call samples the
			// spline without extrapolating again.
			float value = this.evaluateSpline(curve, localTime);
			if (before && startMode == 3) {
				// Mode 3 offsets each repeat by the value change across the curve; values 0 to 5
				// at time 23 after the end add 2 × 5 = 10.
				value -= cycleCount * (this.points[(end - 1) * 5 + 0] - this.points[start * 5 + 0]);
			} else if (!before && endMode == 3) {
				value += (this.points[(end - 1) * 5 + 0] - this.points[start * 5 + 0]) * cycleCount;
			}

			return value;
		}

		return result;
	}

	/**
	 * Delegates to Skeleton.findRoots with the same bounds and output array; evaluateSpline treats
	 * a result of 1 as one root in roots[0].
	 */
	public static int solveCubicRoots(float[] coefficients, int degree, float min, boolean includeMin, float max, boolean includeMax, float[] roots) {
		return Skeleton.findRoots(coefficients, degree, min, includeMin, max, includeMax, roots, -2127276057);
	}

	/**
	 * Maps a channel byte to a slot within a bone's nine: 1-9 give 0-8, 10-15 give 0-5, 16 gives
	 * 0, and 0 or any other value gives -1. parseBody drops results outside its stride, so
	 * singleMap only takes slot 0.
	 */
	public static int toBoneIndex(int channel) {
		if (channel >= 0 && channel <= 9) {
			return channel - 1;
		} else if (channel >= 10 && channel <= 15) {
			return channel - 10;
		} else {
			return channel == 16 ? 0 : -1;
		}
	}

	/**
	 * Returns the cached ConfigEntry for id, or reads file id of group 8 from ConfigEntry.archive,
	 * decodes it when present, and caches the result. A missing file still caches an undecoded
	 * entry, so later lookups for that id stop at the cache. Throws unless check is 581601438, on
	 * a cache hit or when data is found.
	 */
	public static ConfigEntry loadCached(int id, int check) {
		try {
			ConfigEntry cached = (ConfigEntry)ConfigEntry.cache.get(id);
			if (null != cached) {
				if (check != 581601438) {
					throw new IllegalStateException();
				}

				return cached;
			}

			byte[] data = Archive.takeFile(ConfigEntry.archive, 8, id, (byte)27);
			ConfigEntry entry = new ConfigEntry();
			if (data != null) {
				if (check != 581601438) {
					throw new IllegalStateException();
				}

				entry.decode(new PacketBuffer2(data), 984264039);
			}

			ConfigEntry.cache.put(entry, id);
			return entry;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fy.ao(" + ')');
		}
	}

	/**
	 * Same polling as checkLoaded, with no check argument.
	 */
	public boolean isLoadDone() {
		if (null == this.loadFuture && this.pendingTasks == null) {
			return true;
		} else {
			if (null != this.loadFuture) {
				if (!this.loadFuture.isDone()) {
					return false;
				}

				this.loadFuture = null;
			}

			boolean allDone = true;

			for (int index = 0; index < this.pendingTasks.size(); ++index) {
				if (!((Future)this.pendingTasks.get(index)).isDone()) {
					allDone = false;
				} else {
					this.pendingTasks.remove(index);
					--index;
				}
			}

			if (!allDone) {
				return false;
			} else {
				this.pendingTasks = null;
				return true;
			}
		}
	}

	/**
	 * Tests that both files exist without parsing them. The animation file comes from the upper
	 * and lower 16 bits of id, and header bytes 1 and 2 form the big-endian base id that the
	 * constructor reads after its first byte; bytes 0x01 and 0x2C name base 300.
	 */
	public static boolean hasArchiveEntry(Archive animArchive, Archive baseArchive, int id) {
		byte[] header = animArchive.getFile(id >> 16 & 65535, id & 65535, (byte)-123);
		if (header == null) {
			return false;
		} else {
			int baseId = (header[1] & 255) << 8 | header[2] & 255;
			byte[] base = baseArchive.getFile(baseId, 0, (byte)-6);
			return base != null;
		}
	}

	/**
	 * Same test as hasArchiveEntry.
	 */
	public static boolean hasSecondaryEntry(Archive animArchive, Archive baseArchive, int id) {
		byte[] header = animArchive.getFile(id >> 16 & 0xffff, id & 0xffff, (byte)-59);
		if (header == null) {
			return false;
		} else {
			int baseId = (header[1] & 0xff) << 8 | header[2] & 0xff;
			byte[] base = baseArchive.getFile(baseId, 0, (byte)-93);
			return base != null;
		}
	}

	/**
	 * Same polling as checkLoaded, with no check argument.
	 */
	public boolean isLoaded() {
		if (null == this.loadFuture && this.pendingTasks == null) {
			return true;
		} else {
			if (null != this.loadFuture) {
				if (!this.loadFuture.isDone()) {
					return false;
				}

				this.loadFuture = null;
			}

			boolean allDone = true;

			for (int index = 0; index < this.pendingTasks.size(); ++index) {
				if (!((Future)this.pendingTasks.get(index)).isDone()) {
					allDone = false;
				} else {
					this.pendingTasks.remove(index);
					--index;
				}
			}

			if (!allDone) {
				return false;
			} else {
				this.pendingTasks = null;
				return true;
			}
		}
	}

	public boolean isStepped2() {
		return this.stepped;
	}

	public boolean hasStepFlag() {
		return this.stepped;
	}

	public boolean hasStepKeys() {
		return this.stepped;
	}

	/**
	 * Decodes the stored frame count.
	 */
	public int getFrameCountRaw(int unused) {
		try {
			return this.frameCount * -147121515;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fy.af(" + ')');
		}
	}

	public int getFrameCount() {
		return this.frameCount * -147121515;
	}

	/**
	 * Curve counterpart of applyPose: time adds PrecisionTimer.progress to the frame, so frame 12
	 * with progress 0.25 samples at 12.25. Rotation, scale and then translation go into a pooled
	 * matrix that skeleton.assignRootBone receives.
	 */
	public void renderPose(int frame, Skeleton skeleton, int bone, int unused1, int unused2) {
		float time = (float)frame + (float)PrecisionTimer.progress;
		Mat4 pose = Mat4.obtain();
		this.applyRotationKeys(pose, bone, skeleton, time);
		this.applyScaleKeys(pose, bone, skeleton, time);
		this.applyOffsetKeys(pose, bone, skeleton, time);
		skeleton.assignRootBone(pose);
		pose.releaseChecked();
	}

	/**
	 * Takes base positions from skeleton.getPositionAt, replaces each axis with a curve id in
	 * boneMap slots 3-5 by its spline value at time, and writes the result into m12-m14.
	 */
	public void applyOffsetKeys(Mat4 matrix, int bone, Skeleton skeleton, float time) {
		float[] base = skeleton.getPositionAt(this.frameCount * -147121515);
		float x = base[0];
		float y = base[1];
		float z = base[2];
		int curveX = this.boneMap[bone * 9 + 3];
		int curveY = this.boneMap[bone * 9 + 4];
		int curveZ = this.boneMap[bone * 9 + 5];
		if (curveX != 0) {
			x = this.sampleCurve(curveX, time);
		}

		if (curveY != 0) {
			y = this.sampleCurve(curveY, time);
		}

		if (curveZ != 0) {
			z = this.sampleCurve(curveZ, time);
		}

		matrix.m12 = x;
		matrix.m13 = y;
		matrix.m14 = z;
	}

	/**
	 * Reads anim's frame count, decoded the same way as getFrameCount.
	 */
	public static int getFrameCountOf(AnimMaya anim, int check) {
		if (anim == null) {
			anim.getFrameCountRaw(check);
		}

		try {
			return anim.frameCount * -147121515;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fy.af(" + ')');
		}
	}
}
