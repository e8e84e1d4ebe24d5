/*
 * Turns JSON descriptions into a message made of images, text labels, a behaviour block and meta
 * values, and also builds child widgets and appends text to a layout. The parse entry points
 * (parseMessage, parseBody, parseMessageJson) choose a layout by msgType, then fill images,
 * labels, behaviour, meta and, for type 2, id and priority. Each section is read inside its own
 * try, so a broken section is emptied or set back to defaults while the sections already read are
 * kept. Image sources are queued as URL requests on the RequestWorker passed in. The reset methods
 * restore the same defaults that the parsers fall back to.
 */
package unnamed;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Message {
	static Archive context;
	/**
	 * GroundTiles entries, one per image object whose "src" parsed as a URL; an image with a
	 * malformed URL is skipped rather than added.
	 */
	ArrayList images;
	/**
	 * ModelInfo entries built from label objects: text, two alignment codes, font and placement
	 * floats.
	 */
	ArrayList labels;
	static final int PRIORITY_LIMIT = 1006;
	/**
	 * Taken from the behaviour object's required "endpoint" key; null after any reset or a failed
	 * behaviour parse.
	 */
	String endpoint;
	/**
	 * ConfigOption for integer or "true"/"false" behaviour values, PlayOption for any other string
	 * value.
	 */
	ArrayList behaviours = new ArrayList();
	/**
	 * Meta values that could not be read as an int and are neither "true" nor "false", kept as
	 * their string form.
	 */
	Map strings;
	/**
	 * Set only when a message of type 2 is parsed; null until then.
	 */
	String messageId;
	/**
	 * Holds the parsed priority multiplied by a constant; every getter multiplies it by another
	 * constant, so read it only through them.
	 */
	int priority;
	static final int SEGMENT_SIZE = 33;
	public static final int MAX_IMAGES = 64;
	static Model2[] styles;
	/**
	 * Four floats, assigned whole by readBehaviour; the resets write the defaults 0, 0, 1, 1 into
	 * it in place.
	 */
	float[] clickBounds;
	/**
	 * Meta integers, with "true" stored as 1 and "false" as 0.
	 */
	Map numbers;

	/**
	 * Multiplies the stored priority by a constant in int arithmetic, so the product wraps on
	 * overflow. getPriorityAlt, getPriorityValue, getPriorityChecked and priorityOf do the same.
	 */
	int getPriority() {
		return 6880969 * priority;
	}

	/**
	 * Reads one image object. A malformed "src" URL is swallowed and no image is added, but a
	 * missing "src" or placement key throws JSONException to the caller.
	 */
	public static void addImage(Message message, JSONObject object, RequestWorker rq) throws JSONException {
		if (message == null) {
			message.reset();
		} else {
			try {
				GroundTiles image = new GroundTiles(message);
				image.model = rq.queueRequestChecked(new URL(object.getString("src")), 308178076);
				image.offsets = DelayedTask.readFloatArray(object, "placement", 1779233253);
				message.images.add(image);
			} catch (MalformedURLException e) {
			}
		}
	}

	/**
	 * For each key, getInt is tried first, which also accepts a numeric string. Otherwise
	 * "true"/"false" become 1/0 in numbers and anything else goes to strings. For example
	 * {"a":3,"b":"true","c":"x"} gives numbers a=3, b=1 and strings c="x". An empty object never
	 * enters the loop, even though getNames returns null for it.
	 */
	public static void putAttributes(Message message, JSONObject object) throws JSONException {
		if (message == null) {
			message.reset();
		} else {
			// Keys are indexed by the loop bound object.length(), which matches the length of the
			// getNames array.
			String[] keys = JSONObject.getNames(object);
			for (int i = 0; i < object.length(); i++) {
				try {
					int value = object.getInt(keys[i]);
					message.numbers.put(keys[i], Integer.valueOf(value));
				} catch (Exception err) {
					try {
						String value = object.optString(keys[i]);
						if (value.equals("true")) {
							message.numbers.put(keys[i], Integer.valueOf(1));
						} else if (value.equals("false")) {
							message.numbers.put(keys[i], Integer.valueOf(0));
						} else {
							message.strings.put(keys[i], value);
						}
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * Static entry that parses into an existing message and returns false only when a type below 2
	 * lacks its "message" wrapper. Any other failure is absorbed per section, so true can come
	 * back with every section empty.
	 */
	public static boolean parseMessage(Message message, JSONObject object, int msgType, RequestWorker rq, int check) {
		if (message == null) {
			message.parseMessageJson(object, msgType, rq, msgType);
		}
		try {
			JSONObject jsonObject = object;
			// types below 2 wrap the content in a "message" object with image and label arrays
			if (msgType < 2) {
				// A check value other than the one the callers pass raises IllegalStateException,
				// which the outer catch wraps.
				if (check != -316456260) {
					throw new IllegalStateException();
				}
				try {
					jsonObject = jsonObject.getJSONObject("message");
				} catch (Exception e) {
					// Without the wrapper nothing can be read, so every section is reset before
					// reporting failure.
					message.clearAllFields(-2060160378);
					return false;
				}
				try {
					addImagesChecked(message, jsonObject.getJSONArray("images"), rq, -303349014);
				} catch (Exception e) {
					// Images queued before the failing element are discarded as well, so the list
					// is either fully read or empty.
					message.images.clear();
				}
				try {
					message.readLabels(jsonObject.getJSONArray("labels"), -1752243552);
				} catch (Exception e) {
					message.labels.clear();
				}
			} else {
				try {
					message.readImage(jsonObject.getJSONObject("image"), rq, 497689986);
				} catch (Exception e) {
					message.images.clear();
				}
				try {
					addLabelFrom(message, jsonObject.getJSONObject("label"), (byte) 0);
				} catch (Exception e) {
					message.labels.clear();
				}
			}
			// The behaviour block is read from whichever object was selected above, the wrapper
			// for types below 2 and the root otherwise.
			try {
				message.readBehaviour(jsonObject.getJSONObject("behaviour"), (byte) 5);
			} catch (Exception e) {
				// These are the same defaults as reset: no endpoint, bounds 0,0,1,1 and no
				// options.
				message.endpoint = null;
				message.clickBounds[0] = 0.0F;
				message.clickBounds[1] = 0.0F;
				message.clickBounds[2] = 1.0F;
				message.clickBounds[3] = 1.0F;
				message.behaviours.clear();
			}
			try {
				// A missing meta object leaves numbers and strings as they were, while a meta
				// object that fails to parse empties both.
				if (jsonObject.optJSONObject("meta") != null) {
					if (check != -316456260) {
						throw new IllegalStateException();
					}
					message.readMeta(jsonObject.getJSONObject("meta"), 1355529070);
				}
			} catch (Exception e) {
				message.numbers.clear();
				message.strings.clear();
			}
			if (2 == msgType) {
				if (check != -316456260) {
					throw new IllegalStateException();
				}
				try {
					// If "id" is read but "priority" fails to parse as an int, the new id is kept
					// and priority keeps its old value.
					message.messageId = jsonObject.getString("id");
					message.priority = Integer.parseInt(jsonObject.getString("priority")) * 768441209;
				} catch (Exception e) {
				}
			}
			return true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ig.aq(" + ')');
		}
	}

	/**
	 * A null array adds nothing. A non-object element or a missing "src" throws JSONException out
	 * of the loop, and the images added for earlier elements stay in the list.
	 */
	void loadImageEntries(JSONArray array, RequestWorker rq) throws JSONException {
		if (array == null) {
			return;
		}
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject jsonObject = array.getJSONObject(i);
				GroundTiles image = new GroundTiles(this);
				image.model = rq.queueRequestChecked(new URL(jsonObject.getString("src")), 592264397);
				image.offsets = DelayedTask.readFloatArray(jsonObject, "placement", -1209664152);
				images.add(image);
			} catch (MalformedURLException e) {
			}
		}
	}

	/**
	 * Adds at most one image. A malformed URL adds none, and JSON errors propagate as
	 * JSONException.
	 */
	void readImage(JSONObject object, RequestWorker rq, int check) throws JSONException {
		try {
			try {
				GroundTiles image = new GroundTiles(this);
				image.model = rq.queueRequestChecked(new URL(object.getString("src")), 13009688);
				image.offsets = DelayedTask.readFloatArray(object, "placement", 1429966317);
				images.add(image);
			} catch (MalformedURLException e) {
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ig.am(" + ')');
		}
	}

	/**
	 * Strict label reader: each element must have "text", "align_x", "align_y" and "font",
	 * otherwise getString or getInt throws and the remaining elements are not read. Labels already
	 * added stay until the caller clears them. If check differs from the expected value, a null
	 * array throws and a non-null one stops before its first element.
	 */
	void readLabels(JSONArray array, int check) throws JSONException {
		try {
			if (array == null) {
				if (check != -1752243552) {
					throw new IllegalStateException();
				}
			} else {
				for (int i = 0; i < array.length(); i++) {
					if (check != -1752243552) {
						break;
					}
					JSONObject jsonObject = array.getJSONObject(i);
					ModelInfo info = new ModelInfo(this);
					info.label = jsonObject.getString("text");
					// The alignment codes come from NodeBuffer.parseAlignment and are stored
					// multiplied by a constant, like the font in flags.
					info.scaleFactor = NodeBuffer.parseAlignment(jsonObject.getString("align_x"), 1948102363) * -663547887;
					info.baseIndex = NodeBuffer.parseAlignment(jsonObject.getString("align_y"), 1448560479) * 2114995511;
					info.flags = jsonObject.getInt("font") * -1846318231;
					info.matrix = DelayedTask.readFloatArray(jsonObject, "placement", 125522719);
					labels.add(info);
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ig.aa(" + ')');
		}
	}

	int getPriorityAlt() {
		return 6880969 * priority;
	}

	/**
	 * Same element handling as loadImageEntries, adding to the given message instead of this one.
	 */
	public static void addImagesStatic(Message message, JSONArray array, RequestWorker rq) throws JSONException {
		if (message == null) {
			message.loadImagesUnchecked(array, rq);
		} else if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				try {
					JSONObject jsonObject = array.getJSONObject(i);
					GroundTiles image = new GroundTiles(message);
					image.model = rq.queueRequestChecked(new URL(jsonObject.getString("src")), 1773813670);
					image.offsets = DelayedTask.readFloatArray(jsonObject, "placement", -1715694518);
					message.images.add(image);
				} catch (MalformedURLException e) {
				}
			}
		}
	}

	/**
	 * Replaces clickBounds from "clickbounds" before reading "endpoint", so a missing endpoint
	 * throws after the bounds have already changed. Every other key becomes an option. For example
	 * {"volume":5,"loop":"true","track":"x"} adds ConfigOption volume 5, ConfigOption loop 1 and
	 * PlayOption track "x". A value that is neither an int nor a string is skipped. Options follow
	 * the order of JSONObject.getNames, which need not match the order in the JSON text.
	 */
	void readBehaviour(JSONObject object, byte check) throws JSONException {
		try {
			if (object == null) {
				if (check == 1) {
					return;
				}
			} else {
				clickBounds = DelayedTask.readFloatArray(object, "clickbounds", -405715926);
				endpoint = object.getString("endpoint");
				String[] keys = JSONObject.getNames(object);
				for (int i = 0; i < object.length(); i++) {
					// Callers pass 5 or -57, so these guards on a check of 1 do not stop them.
					if (check == 1) {
						throw new IllegalStateException();
					}
					if (!keys[i].equals("clickbounds") && !keys[i].equals("endpoint")) {
						if (check == 1) {
							break;
						}
						try {
							int value = object.getInt(keys[i]);
							behaviours.add(new ConfigOption(this, keys[i], value));
						} catch (Exception err) {
							try {
								String text = object.getString(keys[i]);
								if (text.equals("true")) {
									if (check == 1) {
										throw new IllegalStateException();
									}
									behaviours.add(new ConfigOption(this, keys[i], 1));
								} else if (text.equals("false")) {
									behaviours.add(new ConfigOption(this, keys[i], 0));
								} else {
									behaviours.add(new PlayOption(this, keys[i], text));
								}
							} catch (Exception e) {
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ig.ax(" + ')');
		}
	}

	/**
	 * Same int, then boolean, then string split as putAttributes, stored in this message's maps.
	 * Later keys overwrite earlier entries of the same name. A check of 1735103960 stops the loop
	 * before any key is stored.
	 */
	void readMeta(JSONObject object, int check) throws JSONException {
		try {
			String[] keys = JSONObject.getNames(object);
			for (int i = 0; i < object.length(); i++) {
				if (check == 1735103960) {
					break;
				}
				try {
					int value = object.getInt(keys[i]);
					numbers.put(keys[i], Integer.valueOf(value));
				} catch (Exception err) {
					try {
						String value = object.optString(keys[i]);
						if (value.equals("true")) {
							if (check == 1735103960) {
								return;
							}
							numbers.put(keys[i], Integer.valueOf(1));
						} else if (value.equals("false")) {
							if (check == 1735103960) {
								throw new IllegalStateException();
							}
							numbers.put(keys[i], Integer.valueOf(0));
						} else {
							strings.put(keys[i], value);
						}
					} catch (Exception e) {
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ig.aw(" + ')');
		}
	}

	/**
	 * Returns four floats with per-slot defaults 0, 0, 1, 1. For example [0.25,0.5] gives
	 * {0.25,0.5,1.0,1.0}. A missing or non-array key gives the full default. optDouble also puts
	 * the default in for an element it cannot read as a number. parseRect and readRect compute the
	 * same result.
	 */
	static float[] readClickBounds(JSONObject object, String string) throws JSONException {
		float[] fs = new float[4];
		try {
			JSONArray array = object.getJSONArray(string);
			fs[0] = (float) array.optDouble(0, 0.0);
			fs[1] = (float) array.optDouble(1, 0.0);
			fs[2] = (float) array.optDouble(2, 1.0);
			fs[3] = (float) array.optDouble(3, 1.0);
		} catch (JSONException e) {
			fs[0] = 0.0F;
			fs[1] = 0.0F;
			fs[2] = 1.0F;
			fs[3] = 1.0F;
		}
		return fs;
	}

	static float[] parseRect(JSONObject object, String key) throws JSONException {
		float[] fs = new float[4];
		try {
			JSONArray array = object.getJSONArray(key);
			fs[0] = (float) array.optDouble(0, 0.0);
			fs[1] = (float) array.optDouble(1, 0.0);
			fs[2] = (float) array.optDouble(2, 1.0);
			fs[3] = (float) array.optDouble(3, 1.0);
		} catch (JSONException e) {
			fs[0] = 0.0F;
			fs[1] = 0.0F;
			fs[2] = 1.0F;
			fs[3] = 1.0F;
		}
		return fs;
	}

	/**
	 * Case-sensitive mapping: "centre" gives 1, "bottom" or "right" gives 2, and anything else
	 * gives 0, including "left", "top" and the spelling "center". A null key throws
	 * NullPointerException. parseAnchor and parseGravity behave the same way.
	 */
	static int parseAlignment(String key) {
		if (key.equals("centre")) {
			return 1;
		}
		if (key.equals("bottom") || key.equals("right")) {
			return 2;
		}
		return 0;
	}

	String getMessageId() {
		return messageId;
	}

	/**
	 * Same result as getPriority; check is not read.
	 */
	public static int priorityOf(Message message, int check) {
		if (message == null) {
			message.getPriorityChecked(check);
		}
		try {
			return 6880969 * message.priority;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ig.af(" + ')');
		}
	}

	/**
	 * Follows the same section order and fallbacks as parseMessage, with no check guards, so any
	 * msgType of 2 or more takes the single image and label layout. Returns false only when a type
	 * below 2 has no "message" object.
	 */
	boolean parseBody(JSONObject object, int msgType, RequestWorker rq) {
		JSONObject jsonObject = object;
		if (msgType < 2) {
			try {
				jsonObject = jsonObject.getJSONObject("message");
			} catch (Exception e) {
				clearAllFields(-2057345960);
				return false;
			}
			try {
				addImagesChecked(this, jsonObject.getJSONArray("images"), rq, -1512491885);
			} catch (Exception e) {
				images.clear();
			}
			try {
				readLabels(jsonObject.getJSONArray("labels"), -1752243552);
			} catch (Exception e) {
				labels.clear();
			}
		} else {
			try {
				readImage(jsonObject.getJSONObject("image"), rq, 1919545253);
			} catch (Exception e) {
				images.clear();
			}
			try {
				addLabelFrom(this, jsonObject.getJSONObject("label"), (byte) 0);
			} catch (Exception e) {
				labels.clear();
			}
		}
		try {
			// Passes a check other than 1, so readBehaviour parses every key.
			readBehaviour(jsonObject.getJSONObject("behaviour"), (byte) -57);
		} catch (Exception e) {
			endpoint = null;
			clickBounds[0] = 0.0F;
			clickBounds[1] = 0.0F;
			clickBounds[2] = 1.0F;
			clickBounds[3] = 1.0F;
			behaviours.clear();
		}
		try {
			if (jsonObject.optJSONObject("meta") != null) {
				readMeta(jsonObject.getJSONObject("meta"), -1549199527);
			}
		} catch (Exception e) {
			numbers.clear();
			strings.clear();
		}
		if (2 == msgType) {
			try {
				messageId = jsonObject.getString("id");
				priority = Integer.parseInt(jsonObject.getString("priority")) * 768441209;
			} catch (Exception e) {
			}
		}
		return true;
	}

	/**
	 * Restores the parse defaults while leaving messageId and priority unchanged. clearState,
	 * reset, resetAll and clearAllFields set the same state.
	 */
	public static void resetState(Message message) {
		if (message == null) {
			message.resetAll();
		} else {
			message.endpoint = null;
			message.clickBounds[0] = 0.0F;
			message.clickBounds[1] = 0.0F;
			message.clickBounds[2] = 1.0F;
			message.clickBounds[3] = 1.0F;
			message.behaviours.clear();
			message.images.clear();
			message.labels.clear();
			message.numbers.clear();
			message.strings.clear();
		}
	}

	int getPriorityValue() {
		return 6880969 * priority;
	}

	static int parseAnchor(String key) {
		if (key.equals("centre")) {
			return 1;
		}
		if (key.equals("bottom") || key.equals("right")) {
			return 2;
		}
		return 0;
	}

	static int parseGravity(String key) {
		if (key.equals("centre")) {
			return 1;
		}
		if (key.equals("bottom") || key.equals("right")) {
			return 2;
		}
		return 0;
	}

	public static void clearState(Message message) {
		if (message == null) {
			message.clearExceptId();
		} else {
			message.endpoint = null;
			message.clickBounds[0] = 0.0F;
			message.clickBounds[1] = 0.0F;
			message.clickBounds[2] = 1.0F;
			message.clickBounds[3] = 1.0F;
			message.behaviours.clear();
			message.images.clear();
			message.labels.clear();
			message.numbers.clear();
			message.strings.clear();
		}
	}

	/**
	 * Lenient label reader: optString and optInt give "" and 0 for missing keys instead of
	 * throwing. The placement lookup through DelayedTask.readFloatArray may still throw.
	 */
	public static void addLabel(Message message, JSONObject object) throws JSONException {
		if (message == null) {
			message.readAttributes(object);
		}
		ModelInfo info = new ModelInfo(message);
		info.label = object.optString("text");
		info.scaleFactor = NodeBuffer.parseAlignment(object.optString("align_x"), 1357558249) * -663547887;
		info.baseIndex = NodeBuffer.parseAlignment(object.optString("align_y"), 1675111313) * 2114995511;
		info.flags = object.optInt("font") * -1846318231;
		info.matrix = DelayedTask.readFloatArray(object, "placement", -1379597758);
		message.labels.add(info);
	}

	/**
	 * Same lenient reading as addLabel, with RuntimeExceptions wrapped with a tag string. The
	 * parsers call it for the single-label layout.
	 */
	public static void addLabelFrom(Message message, JSONObject object, byte check) throws JSONException {
		if (message == null) {
			message.readLabel(object, check);
		}
		try {
			ModelInfo info = new ModelInfo(message);
			info.label = object.optString("text");
			info.scaleFactor = NodeBuffer.parseAlignment(object.optString("align_x"), 1821493342) * -663547887;
			info.baseIndex = NodeBuffer.parseAlignment(object.optString("align_y"), 1888266783) * 2114995511;
			info.flags = object.optInt("font") * -1846318231;
			info.matrix = DelayedTask.readFloatArray(object, "placement", -695891018);
			message.labels.add(info);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ig.ap(" + ')');
		}
	}

	void reset() {
		endpoint = null;
		clickBounds[0] = 0.0F;
		clickBounds[1] = 0.0F;
		clickBounds[2] = 1.0F;
		clickBounds[3] = 1.0F;
		behaviours.clear();
		images.clear();
		labels.clear();
		numbers.clear();
		strings.clear();
	}

	String getId() {
		return messageId;
	}

	void resetAll() {
		endpoint = null;
		clickBounds[0] = 0.0F;
		clickBounds[1] = 0.0F;
		clickBounds[2] = 1.0F;
		clickBounds[3] = 1.0F;
		behaviours.clear();
		images.clear();
		labels.clear();
		numbers.clear();
		strings.clear();
	}

	static float[] readRect(JSONObject object, String key) throws JSONException {
		float[] fs = new float[4];
		try {
			JSONArray array = object.getJSONArray(key);
			fs[0] = (float) array.optDouble(0, 0.0);
			fs[1] = (float) array.optDouble(1, 0.0);
			fs[2] = (float) array.optDouble(2, 1.0);
			fs[3] = (float) array.optDouble(3, 1.0);
		} catch (JSONException e) {
			fs[0] = 0.0F;
			fs[1] = 0.0F;
			fs[2] = 1.0F;
			fs[3] = 1.0F;
		}
		return fs;
	}

	/**
	 * clickBounds starts as four zeros, not the 0,0,1,1 that the resets write, until a behaviour
	 * is parsed or a reset runs.
	 */
	Message() {
		images = new ArrayList();
		labels = new ArrayList();
		endpoint = null;
		clickBounds = new float[4];
		numbers = new HashMap();
		strings = new HashMap();
		priority = 0;
	}

	/**
	 * Same element handling as loadImageEntries: null adds nothing, a malformed URL skips the
	 * element, and other JSON errors stop the loop.
	 */
	void loadImages(JSONArray array, RequestWorker rq) throws JSONException {
		if (array == null) {
			return;
		}
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject jsonObject = array.getJSONObject(i);
				GroundTiles image = new GroundTiles(this);
				image.model = rq.queueRequestChecked(new URL(jsonObject.getString("src")), 422167944);
				image.offsets = DelayedTask.readFloatArray(jsonObject, "placement", 391494470);
				images.add(image);
			} catch (MalformedURLException e) {
			}
		}
	}

	void loadImagesFromArray(JSONArray array, RequestWorker rq) throws JSONException {
		if (array == null) {
			return;
		}
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject jsonObject = array.getJSONObject(i);
				GroundTiles image = new GroundTiles(this);
				image.model = rq.queueRequestChecked(new URL(jsonObject.getString("src")), 1045321873);
				image.offsets = DelayedTask.readFloatArray(jsonObject, "placement", -1827863983);
				images.add(image);
			} catch (MalformedURLException e) {
			}
		}
	}

	void loadImageArray(JSONArray array, RequestWorker rq) throws JSONException {
		if (array == null) {
			return;
		}
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject jsonObject = array.getJSONObject(i);
				GroundTiles image = new GroundTiles(this);
				image.model = rq.queueRequestChecked(new URL(jsonObject.getString("src")), 514684878);
				image.offsets = DelayedTask.readFloatArray(jsonObject, "placement", -1178329277);
				images.add(image);
			} catch (MalformedURLException e) {
			}
		}
	}

	/**
	 * Lenient single-label reader that adds to this message's labels.
	 */
	void addTextLabel(JSONObject object) throws JSONException {
		ModelInfo info = new ModelInfo(this);
		info.label = object.optString("text");
		info.scaleFactor = NodeBuffer.parseAlignment(object.optString("align_x"), 2102633747) * -663547887;
		info.baseIndex = NodeBuffer.parseAlignment(object.optString("align_y"), 1886830384) * 2114995511;
		info.flags = object.optInt("font") * -1846318231;
		info.matrix = DelayedTask.readFloatArray(object, "placement", 2032437886);
		labels.add(info);
	}

	/**
	 * Single-image reader. A malformed URL adds nothing, and a missing key throws.
	 */
	void addImageObject(JSONObject object, RequestWorker rq) throws JSONException {
		try {
			GroundTiles image = new GroundTiles(this);
			image.model = rq.queueRequestChecked(new URL(object.getString("src")), 1829018465);
			image.offsets = DelayedTask.readFloatArray(object, "placement", 652391155);
			images.add(image);
		} catch (MalformedURLException e) {
		}
	}

	/**
	 * Strict array version of the label readers, adding to the given message. A missing key aborts
	 * the remaining elements, and labels already added stay.
	 */
	public static void addLabels(Message message, JSONArray array) throws JSONException {
		if (message == null) {
			message.addTextLabels(array);
		}
		if (array == null) {
			return;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject jsonObject = array.getJSONObject(i);
			ModelInfo info = new ModelInfo(message);
			info.label = jsonObject.getString("text");
			info.scaleFactor = NodeBuffer.parseAlignment(jsonObject.getString("align_x"), 1733769216) * -663547887;
			info.baseIndex = NodeBuffer.parseAlignment(jsonObject.getString("align_y"), 2009219098) * 2114995511;
			info.flags = jsonObject.getInt("font") * -1846318231;
			info.matrix = DelayedTask.readFloatArray(jsonObject, "placement", -1375899170);
			message.labels.add(info);
		}
	}

	/**
	 * Uses optInt, which returns 0 instead of throwing for a value it cannot read as a number, so
	 * the value stored under a key comes from optInt.
	 */
	public static void putAttributeValues(Message message, JSONObject object) throws JSONException {
		if (message == null) {
			message.getIdentifier();
		}
		String[] keys = JSONObject.getNames(object);
		for (int i = 0; i < object.length(); i++) {
			try {
				int value = object.optInt(keys[i]);
				message.numbers.put(keys[i], Integer.valueOf(value));
			} catch (Exception err) {
				try {
					String value = object.optString(keys[i]);
					if (value.equals("true")) {
						message.numbers.put(keys[i], Integer.valueOf(1));
					} else if (value.equals("false")) {
						message.numbers.put(keys[i], Integer.valueOf(0));
					} else {
						message.strings.put(keys[i], value);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	void addImageFromJson(JSONObject object, RequestWorker rq) throws JSONException {
		try {
			GroundTiles image = new GroundTiles(this);
			image.model = rq.queueRequestChecked(new URL(object.getString("src")), 1895683001);
			image.offsets = DelayedTask.readFloatArray(object, "placement", -1435121405);
			images.add(image);
		} catch (MalformedURLException e) {
		}
	}

	/**
	 * Appends by inserting the string at index glyphs.size(), the current end of the layout's
	 * glyph list, and returns what insertText gives back.
	 */
	public static EncodedInt findEntry(TextLayout layout, String string, int value) {
		return layout.insertText(string, layout.glyphs.size(), value, 1783049041);
	}

	void addImageEntry(JSONObject object, RequestWorker rq) throws JSONException {
		try {
			GroundTiles image = new GroundTiles(this);
			image.model = rq.queueRequestChecked(new URL(object.getString("src")), 1760854436);
			image.offsets = DelayedTask.readFloatArray(object, "placement", -406685628);
			images.add(image);
		} catch (MalformedURLException e) {
		}
	}

	/**
	 * Strict array label reader for this message. The first element with a missing key stops the
	 * loop.
	 */
	void addTextLabels(JSONArray array) throws JSONException {
		if (array == null) {
			return;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject jsonObject = array.getJSONObject(i);
			ModelInfo info = new ModelInfo(this);
			info.label = jsonObject.getString("text");
			info.scaleFactor = NodeBuffer.parseAlignment(jsonObject.getString("align_x"), 1811674698) * -663547887;
			info.baseIndex = NodeBuffer.parseAlignment(jsonObject.getString("align_y"), 2140369751) * 2114995511;
			info.flags = jsonObject.getInt("font") * 987148023;
			info.matrix = DelayedTask.readFloatArray(jsonObject, "placement", -1897951881);
			labels.add(info);
		}
	}

	/**
	 * Restores the parse defaults, wrapping any RuntimeException with a tag string; check is not
	 * read.
	 */
	void clearAllFields(int check) {
		try {
			endpoint = null;
			clickBounds[0] = 0.0F;
			clickBounds[1] = 0.0F;
			clickBounds[2] = 1.0F;
			clickBounds[3] = 1.0F;
			behaviours.clear();
			images.clear();
			labels.clear();
			numbers.clear();
			strings.clear();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ig.as(" + ')');
		}
	}

	/**
	 * Same reading as readBehaviour with no check guards. A null object leaves every field
	 * unchanged.
	 */
	void readBehaviours(JSONObject object) throws JSONException {
		if (object == null) {
			return;
		}
		clickBounds = DelayedTask.readFloatArray(object, "clickbounds", 664762617);
		endpoint = object.getString("endpoint");
		String[] keys = JSONObject.getNames(object);
		for (int i = 0; i < object.length(); i++) {
			if (!keys[i].equals("clickbounds") && !keys[i].equals("endpoint")) {
				try {
					int value = object.getInt(keys[i]);
					behaviours.add(new ConfigOption(this, keys[i], value));
				} catch (Exception err) {
					try {
						String text = object.getString(keys[i]);
						if (text.equals("true")) {
							behaviours.add(new ConfigOption(this, keys[i], 1));
						} else if (text.equals("false")) {
							behaviours.add(new ConfigOption(this, keys[i], 0));
						} else {
							behaviours.add(new PlayOption(this, keys[i], text));
						}
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * Lenient single-label reader that adds to the given message.
	 */
	public static void appendLabel(Message message, JSONObject object) throws JSONException {
		if (message == null) {
			message.getMessageId();
		}
		ModelInfo info = new ModelInfo(message);
		info.label = object.optString("text");
		info.scaleFactor = NodeBuffer.parseAlignment(object.optString("align_x"), 1466694890) * -663547887;
		info.baseIndex = NodeBuffer.parseAlignment(object.optString("align_y"), 2017042594) * 2114995511;
		info.flags = object.optInt("font") * 833974261;
		info.matrix = DelayedTask.readFloatArray(object, "placement", -1688229635);
		message.labels.add(info);
	}

	/**
	 * Instance form of putAttributeValues, storing into this message's maps.
	 */
	void readAttributes(JSONObject object) throws JSONException {
		String[] keys = JSONObject.getNames(object);
		for (int i = 0; i < object.length(); i++) {
			try {
				int value = object.optInt(keys[i]);
				numbers.put(keys[i], Integer.valueOf(value));
			} catch (Exception err) {
				try {
					String value = object.optString(keys[i]);
					if (value.equals("true")) {
						numbers.put(keys[i], Integer.valueOf(1));
					} else if (value.equals("false")) {
						numbers.put(keys[i], Integer.valueOf(0));
					} else {
						strings.put(keys[i], value);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	void loadImageEntriesAlt(JSONArray array, RequestWorker rq) throws JSONException {
		if (array == null) {
			return;
		}
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject jsonObject = array.getJSONObject(i);
				GroundTiles image = new GroundTiles(this);
				image.model = rq.queueRequestChecked(new URL(jsonObject.getString("src")), 1161110970);
				image.offsets = DelayedTask.readFloatArray(jsonObject, "placement", -1996783463);
				images.add(image);
			} catch (MalformedURLException e) {
			}
		}
	}

	/**
	 * Same reading as readBehaviours: bounds are replaced first, then the endpoint is read, then
	 * each remaining key becomes a ConfigOption or PlayOption.
	 */
	void readBehaviourList(JSONObject object) throws JSONException {
		if (object == null) {
			return;
		}
		clickBounds = DelayedTask.readFloatArray(object, "clickbounds", -838686757);
		endpoint = object.getString("endpoint");
		String[] keys = JSONObject.getNames(object);
		for (int i = 0; i < object.length(); i++) {
			if (!keys[i].equals("clickbounds") && !keys[i].equals("endpoint")) {
				try {
					int value = object.getInt(keys[i]);
					behaviours.add(new ConfigOption(this, keys[i], value));
				} catch (Exception err) {
					try {
						String text = object.getString(keys[i]);
						if (text.equals("true")) {
							behaviours.add(new ConfigOption(this, keys[i], 1));
						} else if (text.equals("false")) {
							behaviours.add(new ConfigOption(this, keys[i], 0));
						} else {
							behaviours.add(new PlayOption(this, keys[i], text));
						}
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * Returns the stored id, null unless a type-2 parse set it; check is not read.
	 */
	public static String idOf(Message message, byte check) {
		if (message == null) {
			return message.getIdFor(check);
		}
		try {
			return message.messageId;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ig.ae(" + ')');
		}
	}

	/**
	 * Forwards to PacketRouter.cache.update(); check is not read, and RuntimeExceptions are
	 * wrapped.
	 */
	public static void refresh(int check) {
		try {
			PacketRouter.cache.update();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ig.ao(" + ')');
		}
	}

	/**
	 * Builds a visible widget whose ids and modes are the arguments multiplied by storage
	 * constants. Position and size are fractions of the parent: bounds[0] and bounds[2] scale the
	 * parent's width product, and bounds[1] and bounds[3] scale its height product. Each result is
	 * truncated to int before its own multiplier is applied. For example, a width product of 200
	 * with bounds[0] 0.25 gives an x offset of 50. bounds needs at least four elements, and a null
	 * parent throws.
	 */
	static Widget3 createLayout(int type, Widget3 parent, int index, int x, int y, int width, int height, float[] bounds, int check) {
		try {
			Widget3 widget = new Widget3();
			widget.type = -1221503451 * type;
			widget.parentId = 260407463 * parent.id;
			widget.childIndex = 871583011 * index;
			widget.visible = true;
			widget.sizeModeX = x * 493376943;
			widget.sizeModeY = y * -1359554155;
			widget.widthMode = 978427747 * width;
			widget.heightMode = height * 405505641;
			widget.xRef = (int) (bounds[0] * (parent.width * 624892547)) * -1623520107;
			widget.yRef = -1170291219 * (int) (1265510039 * parent.height * bounds[1]);
			widget.rawWidth = (int) (624892547 * parent.width * bounds[2]) * 1071145533;
			widget.rawHeight = 576163689 * (int) (bounds[3] * (parent.height * 1265510039));
			return widget;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ig.ao(" + ')');
		}
	}

	int getPriorityChecked(int check) {
		try {
			return 6880969 * priority;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ig.af(" + ')');
		}
	}

	/**
	 * A check at or above 1199030482 returns on a null array and throws IllegalStateException on a
	 * non-empty one. The parsers pass negative values, so they read every element.
	 */
	public static void addImagesChecked(Message message, JSONArray array, RequestWorker rq, int check) throws JSONException {
		if (message == null) {
			message.loadImagesChecked(array, rq, check);
		} else {
			try {
				if (array == null) {
					if (check >= 1199030482) {
						return;
					}
				} else {
					for (int i = 0; i < array.length(); i++) {
						if (check >= 1199030482) {
							throw new IllegalStateException();
						}
						try {
							JSONObject jsonObject = array.getJSONObject(i);
							GroundTiles image = new GroundTiles(message);
							image.model = rq.queueRequestChecked(new URL(jsonObject.getString("src")), 1497192584);
							image.offsets = DelayedTask.readFloatArray(jsonObject, "placement", 1427198734);
							message.images.add(image);
						} catch (MalformedURLException e) {
						}
					}
				}
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrap(e, "ig.av(" + ')');
			}
		}
	}

	/**
	 * Lenient single-label reader for this message, with the same lookups as addLabelFrom.
	 */
	void readLabel(JSONObject object, byte check) {
		try {
			ModelInfo info = new ModelInfo(this);
			info.label = object.optString("text");
			info.scaleFactor = NodeBuffer.parseAlignment(object.optString("align_x"), 1821493342) * -663547887;
			info.baseIndex = NodeBuffer.parseAlignment(object.optString("align_y"), 1888266783) * 2114995511;
			info.flags = object.optInt("font") * -1846318231;
			info.matrix = DelayedTask.readFloatArray(object, "placement", -695891018);
			labels.add(info);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ig.ap(" + ')');
		}
	}

	String getIdFor(byte check) {
		try {
			return messageId;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ig.ae(" + ')');
		}
	}

	/**
	 * Instance counterpart of parseMessage with the same check rule, section order and false
	 * return for a missing "message" object.
	 */
	boolean parseMessageJson(JSONObject object, int msgType, RequestWorker rq, int check) {
		try {
			JSONObject jsonObject = object;
			if (msgType < 2) {
				if (check != -316456260) {
					throw new IllegalStateException();
				}
				try {
					jsonObject = jsonObject.getJSONObject("message");
				} catch (Exception e) {
					clearAllFields(-2060160378);
					return false;
				}
				try {
					addImagesChecked(this, jsonObject.getJSONArray("images"), rq, -303349014);
				} catch (Exception e) {
					images.clear();
				}
				try {
					readLabels(jsonObject.getJSONArray("labels"), -1752243552);
				} catch (Exception e) {
					labels.clear();
				}
			} else {
				try {
					readImage(jsonObject.getJSONObject("image"), rq, 497689986);
				} catch (Exception e) {
					images.clear();
				}
				try {
					addLabelFrom(this, jsonObject.getJSONObject("label"), (byte) 0);
				} catch (Exception e) {
					images.clear();
				}
			}
			try {
				readBehaviour(jsonObject.getJSONObject("behaviour"), (byte) 5);
			} catch (Exception e) {
				endpoint = null;
				clickBounds[0] = 0.0F;
				clickBounds[1] = 0.0F;
				clickBounds[2] = 1.0F;
				clickBounds[3] = 1.0F;
				images.clear();
			}
			try {
				// Only a present meta object is checked against the expected check value before it
				// is read.
				if (jsonObject.optJSONObject("meta") != null) {
					if (check != -316456260) {
						throw new IllegalStateException();
					}
					readMeta(jsonObject.getJSONObject("meta"), 1355529070);
				}
			} catch (Exception e) {
				strings.clear();
				numbers.clear();
			}
			if (2 == msgType) {
				if (check != -316456260) {
					throw new IllegalStateException();
				}
				try {
					messageId = jsonObject.getString("id");
					priority = Integer.parseInt(jsonObject.getString("priority")) * 768441209;
				} catch (Exception e) {
				}
			}
			return true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ig.aq(" + ')');
		}
	}

	String getIdentifier() {
		return messageId;
	}

	/**
	 * Sets messageId to null and restores the bounds, lists and maps. endpoint and priority keep
	 * their values.
	 */
	void clearExceptId() {
		messageId = null;
		clickBounds[0] = 0.0F;
		clickBounds[1] = 0.0F;
		clickBounds[2] = 1.0F;
		clickBounds[3] = 1.0F;
		images.clear();
		behaviours.clear();
		labels.clear();
		numbers.clear();
		strings.clear();
	}

	/**
	 * Same element handling as addImagesStatic, adding to this message.
	 */
	void loadImagesUnchecked(JSONArray array, RequestWorker rq) {
		if (array == null) {
			return;
		}
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject jsonObject = array.getJSONObject(i);
				GroundTiles image = new GroundTiles(this);
				image.model = rq.queueRequestChecked(new URL(jsonObject.getString("src")), 1773813670);
				image.offsets = DelayedTask.readFloatArray(jsonObject, "placement", -1715694518);
				images.add(image);
			} catch (MalformedURLException e) {
			}
		}
	}

	/**
	 * Instance form of addImagesChecked with the same threshold on check and the same wrapping of
	 * RuntimeExceptions.
	 */
	void loadImagesChecked(JSONArray array, RequestWorker rq, int check) {
		try {
			if (array == null) {
				if (check >= 1199030482) {
					return;
				}
			} else {
				for (int i = 0; i < array.length(); i++) {
					if (check >= 1199030482) {
						throw new IllegalStateException();
					}
					try {
						JSONObject jsonObject = array.getJSONObject(i);
						GroundTiles image = new GroundTiles(this);
						image.model = rq.queueRequestChecked(new URL(jsonObject.getString("src")), 1497192584);
						image.offsets = DelayedTask.readFloatArray(jsonObject, "placement", 1427198734);
						images.add(image);
					} catch (MalformedURLException e) {
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ig.av(" + ')');
		}
	}

}
