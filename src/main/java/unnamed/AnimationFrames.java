package unnamed;

import java.util.HashMap;

/**
 * One group of the frame archive: the frames of classic animations, each read against the skin
 * (GameOptionTable) its first two bytes name. frames is indexed by file id; Model.applyFrame
 * poses a model with one of them.
 */
public class AnimationFrames extends LinkNode {

	ModelDataReader[] frames;

	AnimationFrames(Archive frameArchive, Archive skinArchive, int group) {
		int[] files = frameArchive.listFileIds(group, 0);
		int size = 0;
		for (int index = 0; index < files.length; index++) {
			size = Math.max(size, files[index] + 1);
		}
		this.frames = new ModelDataReader[size];
		HashMap skins = new HashMap();
		for (int index = 0; index < files.length; index++) {
			byte[] data = frameArchive.getFile(group, files[index], (byte) 0);
			int skinId = (data[0] & 255) << 8 | data[1] & 255;
			GameOptionTable skin = (GameOptionTable) skins.get(skinId);
			if (skin == null) {
				skin = new GameOptionTable(skinId, skinArchive.getFile(skinId, 0, (byte) 0));
				skins.put(skinId, skin);
			}
			this.frames[files[index]] = new ModelDataReader(data, skin);
		}
	}

	/**
	 * True when the frame changes face alpha (a transform of type 5).
	 */
	static boolean affectsAlpha(AnimationFrames frames, int frame, int guard) {
		return frames.frames[frame].hasType5;
	}
}
