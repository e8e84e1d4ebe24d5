package unnamed;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Runs on the provider's executor thread, so building the SecureRandom does not block the caller.
 */
public class SeedGenerator implements Callable {

	public static final int SEED_BYTES = 32;
	public static final int MAX_ATTEMPTS = 100;

	public static client clientRef;
	/**
	 * The render options of the 3D view: FriendList.renderWorld turns the rasterizer on with
	 * options.enabled (true) for the scene and off after it.
	 */
	static final RenderContext options = new RenderContext();

	SeedGenerator() {
	}

	@Override
	public Object call() {
		try {
			return Skeleton.newSecureRandom((byte)29);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "do.call(" + ')');
		}
	}

	static SecureRandom newSecureRandom() {
		SecureRandom rng = new SecureRandom();
		// Drawing one value makes the generator seed itself now rather than on first real use.
		rng.nextInt();
		return rng;
	}

	public Object createSeed() {
		return Skeleton.newSecureRandom((byte)84);
	}

	public static Map getMap(HttpResponse response) {
		if (response == null) {
			response.getContent();
		}

		return response.headers;
	}

	public Object createNonce() {
		return Skeleton.newSecureRandom((byte)28);
	}
}
