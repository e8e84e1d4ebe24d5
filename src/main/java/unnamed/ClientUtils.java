/*
 * Static client helpers. sendString builds a pooled packet holding a length byte and a C string,
 * then hands it to client.network. decodeImage and decodeImageCopy turn encoded image bytes into a
 * Model2 pixel array. copyFromDefinition copies definition values onto a SceneObject. matchName
 * hashes a name, and findByValue maps an id back to an OverlayState. Image reads are serialized on
 * the ImageIO class object.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ClientUtils {
	static final int TAB_COUNT = 34;
	public static final int VERSION = 1010;
	static Archive currentPanel;
	static final int RADIX = 4;
	static final int MAX_WIDTH = 600;
	static int cachedIndex;
	/**
	 * The pitch of the alternate camera (client.alternateCamera), written by
	 * FriendList.renderWorld. Stored encoded: written as pitch * -622849995.
	 */
	static int cameraPitch;

	/**
	 * Sends a string packet to the server.
	 */
	static final void sendString(String text, int channel) {
		try {
			// Empty text sends nothing: both branches return before a node is taken from the pool.
			if (text.equals("")) {
				if (channel == 855974454) return;
				return;
			}

			PooledNode node = GroundObjectImpl.obtainPoolEntry(TypeKind.kind40, client.network.cipher, (byte) 125);
			// The size from Buffer.cstringSize goes into the buffer as one byte ahead of the
			// string bytes, so it has to be written before writeCString.
			PacketBuffer2.writeByteStatic(node.buffer, Buffer.cstringSize(text), 2034457809);
			node.buffer.writeCString(text, (byte) 84);
			client.network.send(node, 40264035);
		} catch(RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bl.nw(" + ')');
		}
	}
	
	static {
		// Stops ImageIO from using temporary cache files on disk while it reads streams.
		ImageIO.setUseCache(false);
	}
	
	public static final Model2 decodeImage(byte [] d) {
		BufferedImage image = null;

		try {
			// Both decode methods lock the ImageIO class, so only one image read runs at a time
			// through them.
			synchronized(ImageIO.class) {
				image = ImageIO.read(new ByteArrayInputStream(d));
			}

			if (image != null) {
				int w = image.getWidth();
				int h = image.getHeight();

				int [] pixels = new int[w * h];

				// Pixels are grabbed in row-major order with scan width w, so pixel (x, y) lands
				// at pixels[y * w + x]. For example, a 3x2 image fills 6 entries.
				PixelGrabber grabber = new PixelGrabber(image, 0, 0, w, h, pixels, 0, w);
				grabber.grabPixels();

				return new Model2(pixels, w, h);
			}
		} catch(IOException e) {
			
		} catch(InterruptedException e) {
			
		}
		
		// An unrecognised format (ImageIO.read returns null), an I/O error or an interrupt all
		// give an empty 0x0 Model2 instead of an exception.
		return new Model2(0, 0);
	}
	
	public static Layout getLayout(SceneObject so) {
		return so.layout;
	}

	ClientUtils() throws Throwable {
		throw new Error();
	}
	
	static void copyFromDefinition(SceneObject object, int initial) {
		try {
			// Values pair up by position, not by name: definition.originZ goes to animDefault and
			// colorA goes to scaleX. Each value also passes through a fixed multiplier, so edit
			// both sides together.
			object.size = object.definition.size * 673597153;
			object.turnSpeed = object.definition.turnSpeed * -29323687;
			object.animDefault = object.definition.originZ * 802774751;
			object.sizeX = object.definition.rotationX * 1478240473;
			object.sizeY = object.definition.rotationY * 2129263117;
			object.sizeZ = object.definition.rotationZ * -8676771;
			object.movementSequence = object.definition.scaleX * -1920892093;
			object.nextAnim = object.definition.scaleY * 1450521479;
			object.animAlt = object.definition.scaleZ * 1842151357;
			object.offX = object.definition.offsetX * 105262767;
			object.offY = object.definition.offsetY * -325497153;
			object.offZ = object.definition.offsetZ * 1683420107;
			object.scaleX = object.definition.colorA * 1376017471;
			object.scaleY = object.definition.colorB * -1448143265;
			object.rotA = object.definition.colorC * -1259647169;
			object.rotB = object.definition.colorD * 310286715;
			object.rotC = object.definition.colorE * 1268497815;
		} catch(RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bl.ko(" + ')');
		}
	}
	

	static public final Model2 decodeImageCopy(byte[] data) {
		BufferedImage image = null;

		try {
			synchronized (ImageIO.class) {
				image = ImageIO.read(new ByteArrayInputStream(data));
			}

			if (image != null) {
				int width = image.getWidth();
				int height = image.getHeight();
				int[] pixels = new int[width * height];
				PixelGrabber grabber = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
				grabber.grabPixels();
				return new Model2(pixels, width, height);
			}
		} catch (IOException e) {
		} catch (InterruptedException e) {
		}

		return new Model2(0, 0);
	}

	public static int matchName(PreferencesStore store, String name) {
		if(store == null)
			return store.hashSettingC(name);

		// On this path only the name is used, and lowercasing it first makes names that differ
		// only in case hash alike.
		return CacheLoader2.hashString(name.toLowerCase(), (byte) 40);
	}

	public static OverlayState findByValue(int value, byte b) {
		try {
			OverlayState[] values = new OverlayState[]{ OverlayState.FIRST, OverlayState.SECOND, OverlayState.THIRD, OverlayState.FOURTH };

			for(int i = 0; i < values.length; i++) {
				if(b == 2) throw new IllegalStateException();

				OverlayState state = values[i];
				// Each state's id is multiplied before the compare, so value must already be in
				// that multiplied form. The first of the four fixed states that matches is
				// returned, and no match gives null.
				if((state.id * 250730267) == value) {
					if(b == 2) throw new IllegalStateException();
					return state;
				}
			}

			return null;
		} catch(RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bl.ao(" + ')');	
		}
	}
}
