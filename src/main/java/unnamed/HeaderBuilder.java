/*
 * Collects HTTP request headers in a name-to-string map, and keeps a second map from content types
 * to quality weights from which the Accept header is rebuilt. Each accept change clamps the weight
 * into 0 to 1 and stores it, then drops Accept and regenerates it as a comma-joined,
 * comparator-sorted list, adding ";q=" for weights under 1. Authorization setters format the
 * scheme name and token as "name token" and store that through putHeader. The writers copy every
 * map entry onto an HttpsURLConnection as a request property. A static method also applies a
 * client setting by key, changing palette, brightness, ground level, volumes and client fields
 * according to the setting's type and stored value.
 */
package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

/**
 * General HTTP header collection with support for weighted accept headers.
 * 
 * <p>This class manages HTTP request headers including authentication,
 * content negotiation, and custom header management.
 * 
 * @see ContentType
 * @see AuthScheme
 */
public class HeaderBuilder {

	/**
	 * Map of header name-to-value pairs.
	 */
	final Map headers = new HashMap();
	
	/**
	 * Map of content types to their quality weights for Accept header.
	 */
	final Map acceptWeights = new HashMap();
	
	/**
	 * Number format for quality values in Accept headers.
	 */
	final DecimalFormat qualityFormat = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
	
	/**
	 * Standard HTTP header names.
	 */
	static final String acceptHeader = "Accept";
	public static final String contentTypeHeader = "Content-Type";

	/**
	 * The "0.##" pattern already allows at most two fraction digits, and this setter keeps that
	 * limit explicit, so a weight of 0.333 is written "0.33". The Locale.ROOT symbols keep the
	 * decimal separator a dot whatever the default locale is.
	 */
	public HeaderBuilder() {
		qualityFormat.setMaximumFractionDigits(2);
	}

	/**
	 * Returns the live map itself, so changes a caller makes to it show up in what the writers
	 * later send. The byte argument is not read.
	 */
	public Map getHeaders(byte guard) {
		try {
			return this.headers;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sx.an(" + ')');
		}
	}

	/**
	 * Null or empty names are ignored. A null value is stored as the empty string, so the writers
	 * never pass null to setRequestProperty. A second call with the same name replaces the earlier
	 * value.
	 */
	public void setHeaderPair(String name, String value) {
		if(null != name && !name.isEmpty()) {
			headers.put(name, null != value ? value : "");
		}
	}

	/**
	 * Each entry becomes one request property, and setRequestProperty replaces any value already
	 * set for that key. It must run before the connection connects, because URLConnection rejects
	 * request properties after that. HashMap iteration order is unspecified.
	 */
	public static void writeHeadersFor(HeaderBuilder target, HttpsURLConnection connection) {
		for(Map.Entry header : (Set<Map.Entry>)target.headers.entrySet()) {
			connection.setRequestProperty((String)header.getKey(), (String)header.getValue());
		}

	}

	public Map getHeaderData() {
		return headers;
	}

	/**
	 * Builds the value with "%s %s" from the scheme's name and the token: a scheme named X with
	 * token "abc" gives "X abc". The negative guard passed to putHeader is what makes it actually
	 * store the header.
	 */
	public static void setAuth(HeaderBuilder target, AuthScheme authScheme, String token) {
		if (target == null) {
			target.setBearerAuthValue(token);
			return;
		}

		putHeader(target, "Authorization", String.format("%s %s", new Object[] { AuthScheme.getNameStatic(authScheme, (byte)-49), token }), (byte) -94);
	}

	/**
	 * If the token is null, String.format writes the text "null" after the scheme name. The int
	 * argument is not read. Failures are wrapped with this method's label.
	 */
	void setAuthHeader(AuthScheme authScheme, String token, int guard) {
		try {
			putHeader(this, "Authorization", String.format("%s %s", new Object[] { AuthScheme.getNameStatic(authScheme, (byte) 93), token }), (byte) -84);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sx.as(" + ')');
		}
	}

	/**
	 * Stores the header only when the name is non-empty and the guard is negative; a guard of zero
	 * or more turns the call into a no-op. With a negative guard, a non-null value is stored as
	 * given and a null value becomes "".
	 */
	public static void putHeader(HeaderBuilder target, String name, String value, byte guard) {
		if (target == null) {
			target.putAcceptValue(name, name, guard);
		}

		try {
			if(null != name && !name.isEmpty()) {
				if (guard < 0) {
					Map map = target.headers;
					String stored = null != value ? (guard < 0 ? value : null) : "";
					map.put(name, stored);
				}

			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sx.ae(" + ')');
		}
	}

	/**
	 * The main path is the same as setAuth: "name token" stored under Authorization with a
	 * negative guard.
	 */
	public static void setAuthAlt(HeaderBuilder target, AuthScheme authScheme, String token) {
		if (target == null) {
			target.setHeaderAllowEmpty(token, token);
		}

		putHeader(target, "Authorization", String.format("%s %s", new Object[] { AuthScheme.getNameStatic(authScheme, (byte) -107), token }), (byte) -67);

	}

	/**
	 * The int parameter is ignored. The fixed number is passed on to setAuthHeader, which does not
	 * read it either.
	 */
	public void setBearerAuth(String token, int guard) {
		try {
			setAuthHeader(AuthScheme.BEARER, token, -875423214);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sx.av(" + ')');
		}
	}

	/**
	 * This and the one-line setters below only choose a scheme for setAuthHeader. The numbers they
	 * pass have no effect.
	 */
	public void setBasicAuthToken(String value) {
		setAuthHeader(AuthScheme.BASIC, value, -1185964954);
	}

	/**
	 * Works for any scheme. The guard -10 is negative, so putHeader stores the value.
	 */
	void setAuthScheme(AuthScheme scheme, String token) {
		putHeader(this, "Authorization", String.format("%s %s", new Object[]{AuthScheme.getNameStatic(scheme, (byte) -14), token}), (byte) -10);
	}

	public void setBearerAuthToken(String token) {
		setAuthHeader(AuthScheme.BEARER, token, 1234691357);
	}

	public void setBasicAuth(String token) {
		setAuthHeader(AuthScheme.BASIC, token, 249843597);
	}

	public void setBearerAuthValue(String token) {
		setAuthHeader(AuthScheme.BEARER, token, -949810014);
	}

	/**
	 * Outside the null branch, it behaves exactly like setAuth.
	 */
	public static void setAuthOrClear(HeaderBuilder target, AuthScheme authScheme, String token) {
		if (target == null) {
			target.clearContentTypeField();
			return;
		}

		putHeader(target, "Authorization", String.format("%s %s", new Object[] { AuthScheme.getNameStatic(authScheme, (byte) -39), token }), (byte) -104);
	}

	/**
	 * Replaces any earlier Content-Type with the type's MIME text. A null type throws
	 * NullPointerException, which is not wrapped here.
	 */
	public void setContentTypeValue(ContentType type) {
		headers.put(contentTypeHeader, type.getMimeTypeChecked((byte) -86));
	}

	/**
	 * Accept is removed first, so an empty weight map leaves no Accept header at all, and an
	 * Accept value set by hand through setHeader is overwritten or dropped. A guard equal to
	 * 16776960 throws IllegalStateException, which is then wrapped.
	 */
	public static void refreshAcceptHeader(HeaderBuilder target, int guard) {
		if (target == null) {
			target.refreshAcceptHeaderLocal(guard);
		}

		try {
			target.headers.remove(acceptHeader);
			if (!target.acceptWeights.isEmpty()) {
			   if (guard == 16776960) {
			      throw new IllegalStateException();
			   }

			   target.headers.put(acceptHeader, target.buildAcceptValue(-1516183525));
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sx.aw(" + ')');
		}
	}

	/**
	 * This and the other Content-Type removers below all remove the same key and do nothing if it
	 * is absent.
	 */
	public void clearContentTypeHeader() {
		headers.remove(contentTypeHeader);
	}

	/**
	 * Sorts a copy of the weight entries with EntryValueComparator and joins their MIME strings
	 * with commas. Only weights below 1 get a quality suffix: entries A at 1.0 and B at 0.5, in
	 * that sorted order, give "A,B;q=0.5", and a weight of 0 gives ";q=0". An empty map yields "".
	 */
	String buildAcceptHeader() {
		List weightedList = new ArrayList(acceptWeights.entrySet());
		Collections.sort(weightedList, new EntryValueComparator(this));
		StringBuilder sb = new StringBuilder();
		for(Map.Entry entry : (List<Map.Entry>)weightedList) {
			if(sb.length() > 0) {
				sb.append(",");
			}
			
			sb.append(((ContentType)entry.getKey()).getMimeTypeChecked((byte) 45));
			float weight = (Float)entry.getValue();
			if(weight < 1.0F) {
				String weightStr = qualityFormat.format(weight);
				sb.append(";q=").append(weightStr);
			}
		}
		
		return sb.toString();
	}

	/**
	 * Produces the same string as buildAcceptHeader. Only buildAcceptValue feeds the stored
	 * header.
	 */
	String buildAcceptString() {
		List weightedList = new ArrayList(acceptWeights.entrySet());
		Collections.sort(weightedList, new EntryValueComparator(this));
		StringBuilder sb = new StringBuilder();
		for(Object o : weightedList) {
			Map.Entry entry = (Map.Entry) o;
			if(sb.length() > 0) {
				sb.append(",");
			}

			sb.append(((ContentType)entry.getKey()).getMimeTypeChecked((byte) 3));
			float weight = (Float)entry.getValue();
			if(weight < 1.0F) {
				String weightStr = qualityFormat.format(weight);
				sb.append(";q=").append(weightStr);
			}
		}

		return sb.toString();
	}

	/**
	 * Weight 1.0 means this type carries no q parameter. Adding the same type again replaces its
	 * stored weight, and the Accept header is rebuilt either way.
	 */
	public void addAccept(ContentType type, byte guard) {
		try {
			putAcceptWeight(type, 1.0F, (byte)-5);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sx.ap(" + ')');
		}
	}

	public void addAcceptSimple(ContentType type) {
		putAcceptWeight(type, 1.0F, (byte) -15);
	}

	/**
	 * Same copying as writeHeadersFor, applied to this instance.
	 */
	public void writeAllHeaders(HttpsURLConnection connection) {
		for(Map.Entry header : (Set<Map.Entry>)headers.entrySet()) {
			connection.setRequestProperty((String)header.getKey(), (String)header.getValue());
		}
	}

	/**
	 * Same as writeAllHeaders, except that a RuntimeException from the connection comes back
	 * wrapped. The int is ignored.
	 */
	public void writeHeaders(HttpsURLConnection connection, int guard) {
		try {
			for(Map.Entry header : (Set<Map.Entry>)headers.entrySet()) {
				connection.setRequestProperty((String)header.getKey(), (String)header.getValue());
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sx.ao(" + ')');
		}
	}

	/**
	 * Clamps before storing: 1.7 becomes 1.0 and -0.2 becomes 0.0. The refresh guard passed here
	 * is not 16776960, so Accept is always rebuilt afterwards.
	 */
	void putAcceptWeight(ContentType contentType, float weight, byte guard) {
		try {
			acceptWeights.put(contentType, Math.max(0.0F, Math.min(1.0F, weight)));
			refreshAcceptHeader(this, -1841540176);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sx.ax(" + ')');
		}
	}

	/**
	 * The literal matches contentTypeHeader, so this removes the same header as clearContentType.
	 */
	public void removeContentTypeHeader(int guard) {
		try {
			this.headers.remove("Content-Type");
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sx.aa(" + ')');
		}
	}

	/**
	 * Another copy of the Accept string builder, with the same output for the same weights.
	 */
	String buildAcceptList() {
		List weightedList = new ArrayList(acceptWeights.entrySet());
		Collections.sort(weightedList, new EntryValueComparator(this));
		StringBuilder sb = new StringBuilder();
		for(Object o : weightedList) {
			Map.Entry entry = (Map.Entry) o;
			if (sb.length() > 0) {
				sb.append(",");
			}

			sb.append(((ContentType) entry.getKey()).getMimeTypeChecked((byte) 92));
			float weight = (Float) entry.getValue();
			if (weight < 1.0F) {
				String weightStr = qualityFormat.format(weight);
				sb.append(";q=").append(weightStr);
			}
		}

		return sb.toString();
	}

	/**
	 * Flattens four coordinates into one bit index using the strides held by cameraState. For
	 * example, strides 100, 10 and 2 with id 1, config 2, type 3 and flag 1 give 100+20+6+1 = 127.
	 * A negative result makes BitSet.get throw IndexOutOfBoundsException.
	 */
	public static boolean isFlagSet(CameraState cameraState, BitSet flagBits, int id, int config, int type, int flagIndex) {
		return flagBits.get(id * cameraState.idStride + config * cameraState.configStride + type * cameraState.typeStride + flagIndex);
	}

	/**
	 * Same rule as setHeaderPair: the name must be non-empty, and a null value is stored as "".
	 */
	public void setHeaderValue(String key, String value) {
		if(null != key && !key.isEmpty()) {
			headers.put(key, null != value ? value : "");
		}
	}

	/**
	 * Null or empty names are skipped. Removing an absent name does nothing.
	 */
	public void removeHeader(String headerName) {
		if(null != headerName && !headerName.isEmpty()) {
			headers.remove(headerName);
		}
	}

	/**
	 * A null name does nothing. For a non-null name, a guard of -1445092353 or more throws
	 * IllegalStateException, which is wrapped, so only smaller guards reach the removal.
	 */
	public void removeHeaderSafe(String headerName, int guard) {
		try {
			if (null != headerName) {
				if (guard >= -1445092353) {
					throw new IllegalStateException();
				}

				if (!headerName.isEmpty()) {
					headers.remove(headerName);
				}
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sx.af(" + ')');
		}
	}

	public void clearContentType() {
		headers.remove(contentTypeHeader);
	}

	/**
	 * Instance form of refreshAcceptHeader, with the same 16776960 check and the same wrapping
	 * label.
	 */
	void refreshAcceptHeaderLocal(int guard) {
		try {
			headers.remove(acceptHeader);
			if (!acceptWeights.isEmpty()) {
				if(guard == 16776960) {
					throw new IllegalStateException();
				}

				headers.put(acceptHeader, buildAcceptValue(-1516183525));
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sx.aw(" + ')');
		}
	}

	/**
	 * Despite its name, this writes into the general header map under acceptKey, not into the
	 * weight map, and it follows putHeader's negative-guard rule.
	 */
	public void putAcceptValue(String acceptKey, String value, byte guard) {
		try {
			if (null != acceptKey && !acceptKey.isEmpty()) {
				if (guard < 0) {
					Map map = headers;
					String stored = null != value ? (guard < 0 ? value : null) : "";
					map.put(acceptKey, stored);
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sx.ae(" + ')');
		}
	}

	/**
	 * The outer loop runs only once: the inner loop drains the sorted entries and then the method
	 * returns. A guard of 272101727 throws as soon as there is any entry. Otherwise the output
	 * matches buildAcceptHeader.
	 */
	String buildAcceptValue(int guard) {
		try {
			List weightedList = new ArrayList(acceptWeights.entrySet());
			Collections.sort(weightedList, new EntryValueComparator(this));
			StringBuilder sb = new StringBuilder();
			Iterator entryIterator = weightedList.iterator();

			while (true) {
				while (entryIterator.hasNext()) {
					if (guard == 272101727) {
						throw new IllegalStateException();
					}

					Map.Entry entry = (Map.Entry) entryIterator.next();
					if (sb.length() > 0) {
						sb.append(",");
					}

					sb.append(((ContentType) entry.getKey()).getMimeTypeChecked((byte) 31));
					float weight = (Float) entry.getValue();
					if (weight < 1.0F) {
						if (guard == 272101727) {
							throw new IllegalStateException();
						}

						String weightStr = qualityFormat.format(weight);
						sb.append(";q=").append(weightStr);
					}
				}

				return sb.toString();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sx.ar(" + ')');
		}
	}

	/**
	 * A third copy of the header writer, with no wrapping.
	 */
	public void writeHeadersTo(HttpsURLConnection connection) {
		for(Map.Entry header : (Set<Map.Entry>)this.headers.entrySet()) {
			connection.setRequestProperty((String)header.getKey(), (String)header.getValue());
		}
	}

	/**
	 * Like the other getters, this returns the live map.
	 */
	public Map getHeaderMap() {
		return headers;
	}

	/**
	 * This and the two static variants below are identical except for the guard they pass to
	 * refreshAcceptHeader. None passes 16776960, so Accept is always rebuilt.
	 */
	public static void putAcceptTypeClamped(HeaderBuilder target, ContentType contentType, float weight) {
		target.acceptWeights.put(contentType, Math.max(0.0F, Math.min(1.0F, weight)));
		refreshAcceptHeader(target, 1534733919);
	}

	public static void putAcceptTypeFast(HeaderBuilder target, ContentType contentType, float weight) {
		target.acceptWeights.put(contentType, Math.max(0.0F, Math.min(1.0F, weight)));
		refreshAcceptHeader(target, 355367736);
	}

	public void setBearerAuthString(String token) {
		setAuthHeader(AuthScheme.BEARER, token, -1394063297);
	}

	public static void putAcceptTypeSafe(HeaderBuilder target, ContentType contentType, float weight) {
		if (target == null) {
			target.buildAcceptList();
		}

		target.acceptWeights.put(contentType, Math.max(0.0F, Math.min(1.0F, weight)));
		refreshAcceptHeader(target, -1107801768);
	}

	/**
	 * Adds the type at full weight through putAcceptWeight, so it shares that method's clamping,
	 * refresh and wrapping.
	 */
	public static void putAcceptTypeDefault(HeaderBuilder target, ContentType contentType) {
		if (target == null) {
			target.clearContentTypeValue();
		}

		target.putAcceptWeight(contentType, 1.0F, (byte) -125);
	}

	public void clearContentTypeValue() {
		headers.remove(contentTypeHeader);
	}

	public void clearContentTypeField() {
		headers.remove(contentTypeHeader);
	}

	public void addAcceptOnly(ContentType type) {
		putAcceptWeight(type, 1.0F, (byte) -11);
	}

	public void setHeader(String headerName, String headerValue) {
		if(null != headerName && !headerName.isEmpty()) {
			headers.put(headerName, null != headerValue ? headerValue : "");
		}
	}

	/**
	 * The int is ignored. A failure in setAuthHeader is wrapped again with this method's own
	 * label.
	 */
	public void setBasicAuthValue(String value, int guard) {
		try {
			setAuthHeader(AuthScheme.BASIC, value, 50221519);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sx.aq(" + ')');
		}
	}

	/**
	 * Same as setContentTypeValue, except that a null type's NullPointerException is wrapped.
	 */
	public void setContentType(ContentType contentType, int guard) {
		try {
			headers.put(contentTypeHeader, contentType.getMimeTypeChecked((byte) -118));
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sx.am(" + ')');
		}
	}

	/**
	 * Rebuilds Accept like refreshAcceptHeader, but with no guard check and no wrapping. The
	 * literal "Accept" equals acceptHeader.
	 */
	public static void resetAcceptHeaderValue(HeaderBuilder target) {
		target.headers.remove("Accept");
		if (!target.acceptWeights.isEmpty()) {
			target.headers.put("Accept", target.buildAcceptValue(610982500));
		}
	}

	/**
	 * Stores an empty string for a null value, so a header with an empty value can be set
	 * deliberately.
	 */
	public void setHeaderAllowEmpty(String headerName, String headerValue) {
		if(null != headerName && !headerName.isEmpty()) {
			headers.put(headerName, null != headerValue ? headerValue : "");
		}
	}

	/**
	 * Identical to resetAcceptHeaderValue apart from the number passed to buildAcceptValue, which
	 * only reacts to 272101727.
	 */
	public static void resetAcceptHeader(HeaderBuilder target) {
		target.headers.remove("Accept");
		if (!target.acceptWeights.isEmpty()) {
			target.headers.put("Accept", target.buildAcceptValue(621907641));
		}
	}

	/**
	 * Applies the stored value of the given client setting.
	 */
	static final void applyClientSetting(int settingKey, byte guard) {
		// CameraState is notified, then visibility is refreshed, then every sound area that has a
		// definition is refreshed, all before the setting itself is read. A non-negative guard
		// makes most branches below throw IllegalStateException or return early.
		CameraState.onSettingChanged(settingKey);
		try {
			AbstractScene.refreshVisibility((byte) 1);
			// The list is walked with first() and then LinkList.next on the list itself, ending at
			// null. Areas without a definition are skipped.
			for(AmbientSoundArea soundArea = (AmbientSoundArea)AmbientSoundArea.soundAreas.first(); null != soundArea; soundArea = (AmbientSoundArea)LinkList.next(AmbientSoundArea.soundAreas)) {
				if (guard >= 0) {
					throw new IllegalStateException();
				}

				if (null != soundArea.definition) {
					if (guard >= 0) {
						return;
					}

					soundArea.refreshDefinition(-285639697);
				}
			}

			// The setting type comes from the cached definition's value multiplied by a constant.
			// Type 0 ends processing with no further change.
			int settingType = DelayedTask.getCachedDef(settingKey, -914854532).value * 1982505667;
			if (0 == settingType) {
				if (guard >= 0) {
					throw new IllegalStateException();
				}

			} else {
				// The stored value is indexed by the same setting key. The separate if blocks
				// below each test one type, so at most one of them runs.
				int settingValue = CollisionFlags.values[settingKey];
				// Values 1 to 4 map to factors 0.9, 0.8, 0.7 and 0.6. Each sets the palette and
				// brightness, refreshes the world map if it exists, clears ConfigType.cache and
				// passes the same factor to setVolumeLevelChecked. Any other value changes
				// nothing.
				if (settingType == 1) {
					if (1 == settingValue) {
						if (guard >= 0) {
							throw new IllegalStateException();
						}

						Rasterizer2.initPalette(0.9D);
						((ClientStore) Rasterizer2.state.imageSource).setBrightness(0.9D);
						if (null != OverlayState.worldMap) {
							if (guard >= 0) {
								return;
							}

							OverlayState.worldMap.refresh(-1074761347);
						}

						ConfigType.cache.clear();
						RenderableEntity.preferences.setVolumeLevelChecked(0.9D);
					}

					if (2 == settingValue) {
						if (guard >= 0) {
							throw new IllegalStateException();
						}

						Rasterizer2.initPalette(0.8D);
						((ClientStore) Rasterizer2.state.imageSource).setBrightness(0.8D);
						if (null != OverlayState.worldMap) {
							if (guard >= 0) {
								throw new IllegalStateException();
							}

							OverlayState.worldMap.refresh(102612324);
						}

						ConfigType.cache.clear();
						RenderableEntity.preferences.setVolumeLevelChecked(0.8D);
					}

					if (settingValue == 3) {
						if (guard >= 0) {
							throw new IllegalStateException();
						}

						Rasterizer2.initPalette(0.7D);
						((ClientStore) Rasterizer2.state.imageSource).setBrightness(0.7D);
						if (null != OverlayState.worldMap) {
							if (guard >= 0) {
								throw new IllegalStateException();
							}

							OverlayState.worldMap.refresh(-986391768);
						}

						ConfigType.cache.clear();
						RenderableEntity.preferences.setVolumeLevelChecked(0.7D);
					}

					if (settingValue == 4) {
						if (guard >= 0) {
							throw new IllegalStateException();
						}

						Rasterizer2.initPalette(0.6D);
						((ClientStore) Rasterizer2.state.imageSource).setBrightness(0.6D);
						if (OverlayState.worldMap != null) {
							if (guard >= 0) {
								throw new IllegalStateException();
							}

							OverlayState.worldMap.refresh(-1334825566);
						}

						ConfigType.cache.clear();
						RenderableEntity.preferences.setVolumeLevelChecked(0.6D);
					}
				}

				// Values 0 to 4 set the ground level to 255, 192, 128, 64 and 0, so a higher value
				// gives a lower level.
				if (3 == settingType) {
					if (settingValue == 0) {
						if (guard >= 0) {
							throw new IllegalStateException();
						}

						GroundTiles.setLevel(255, 30113021);
					}

					if (settingValue == 1) {
						if (guard >= 0) {
							return;
						}

						GroundTiles.setLevel(192, -678338556);
					}

					if (settingValue == 2) {
						if (guard >= 0) {
							throw new IllegalStateException();
						}

						GroundTiles.setLevel(128, -1098788093);
					}

					if (settingValue == 3) {
						GroundTiles.setLevel(64, -484917559);
					}

					if (4 == settingValue) {
						if (guard >= 0) {
							throw new IllegalStateException();
						}

						GroundTiles.setLevel(0, -404251455);
					}
				}

				// Values 0 to 4 set SoundControl volume to 127, 96, 64, 32 and 0. Values outside
				// that range leave the volume unchanged.
				if (settingType == 4) {
					if (guard >= 0) {
						throw new IllegalStateException();
					}

					if (0 == settingValue) {
						if (guard >= 0) {
							return;
						}

						SoundControl.setVolume(127, (byte) 22);
					}

					if (settingValue == 1) {
						if (guard >= 0) {
							throw new IllegalStateException();
						}

						SoundControl.setVolume(96, (byte) 42);
					}

					if (settingValue == 2) {
						if (guard >= 0) {
							throw new IllegalStateException();
						}

						SoundControl.setVolume(64, (byte) 64);
					}

					if (3 == settingValue) {
						if (guard >= 0) {
							throw new IllegalStateException();
						}

						SoundControl.setVolume(32, (byte) 19);
					}

					if (4 == settingValue) {
						SoundControl.setVolume(0, (byte) 108);
					}
				}

				if (5 == settingType) {
					if (guard >= 0) {
						throw new IllegalStateException();
					}

					// The flag is true only when the stored value is exactly 1.
					client.settingEnabled = 1 == settingValue;
				}

				if (6 == settingType) {
					client.settingLevel = 600847771 * settingValue;
				}

				// Type 9 has no effect with a negative guard.
				if (9 == settingType && guard >= 0) {
					return;
				}

				// Uses the same 127-to-0 steps as type 4, but applies them through
				// FrameRateTracker.
				if (settingType == 10) {
					if (guard >= 0) {
						return;
					}

					if (settingValue == 0) {
						if (guard >= 0) {
							throw new IllegalStateException();
						}

						FrameRateTracker.setVolume(127, 211151901);
					}

					if (settingValue == 1) {
						if (guard >= 0) {
							throw new IllegalStateException();
						}

						FrameRateTracker.setVolume(96, -892955768);
					}

					if (settingValue == 2) {
						FrameRateTracker.setVolume(64, 426421036);
					}

					if (settingValue == 3) {
						if (guard >= 0) {
							throw new IllegalStateException();
						}

						FrameRateTracker.setVolume(32, 1027077356);
					}

					if (4 == settingValue) {
						if (guard >= 0) {
							throw new IllegalStateException();
						}

						FrameRateTracker.setVolume(0, -1364550125);
					}
				}

				if (17 == settingType) {
					if (guard >= 0) {
						throw new IllegalStateException();
					}

					// Only the low 16 bits are kept before the multiply: a value of 0x12345
					// becomes 0x2345.
					client.settingWord = 534294859 * (settingValue & 0xffff);
				}

				if (settingType == 18) {
					if (guard >= 0) {
						return;
					}

					// The mode is looked up by the stored value among the default modes. When no
					// mode matches, MODE_ZERO is used, so primaryMode is never left null.
					client.primaryMode = (EnumKind) ResourceQueue.findMatchingNode(RegionLoader.getDefaultModes(-252095376), settingValue, 80568882);
					if (client.primaryMode == null) {
						if (guard >= 0) {
							throw new IllegalStateException();
						}

						client.primaryMode = EnumKind.MODE_ZERO;
					}
				}

				if (settingType == 19) {
					if (guard >= 0) {
						throw new IllegalStateException();
					}

					// -1 gets its own fixed constant. Any other value is masked to 11 bits first,
					// so 2050 becomes 2.
					if (settingValue == -1) {
						if (guard >= 0) {
							throw new IllegalStateException();
						}

						client.settingLimit = 1682783347;
					} else {
						client.settingLimit = -1682783347 * (settingValue & 2047);
					}
				}

				if (22 == settingType) {
					if (guard >= 0) {
						throw new IllegalStateException();
					}

					// Same lookup and MODE_ZERO fallback as type 18, but for secondaryMode.
					client.secondaryMode = (EnumKind) ResourceQueue.findMatchingNode(RegionLoader.getDefaultModes(-176804061), settingValue, 95680742);
					if (null == client.secondaryMode) {
						client.secondaryMode = EnumKind.MODE_ZERO;
					}
				}
			}
		} catch (RuntimeException e) {
			// Any RuntimeException is rethrown as whatever ErrorWrapper.wrap returns, tagged with
			// this method's label.
			throw ErrorWrapper.wrap(e, "sx.na(" + ')');
		}
	}

	/**
	 * This returns the same live map as getHeaders, getHeaderData and getHeaderMap.
	 */
	public Map getHeaderTable() {
		return headers;
	}

	public Map getAllHeaders() {
		return headers;
	}
}
