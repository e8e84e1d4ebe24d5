/*
 * Holds one remote configuration. A URL is queued as a fetch through a RequestWorker. Repeated
 * dispatch calls then poll that fetch and parse the returned JSON into a Message, either directly
 * or through the shared NameTable when the document's version is 2, and then wait for the
 * Message's image models. Progress lives in the state field, which is stored scaled and read back
 * by multiplying by 1158180329; 0 survives that scaling and marks a queued fetch. Callers set a
 * source first and then dispatch repeatedly, and the getters read fields of the parsed Message, so
 * data must be non-null. Many methods rethrow runtime failures through ErrorWrapper.wrap with a
 * fixed tag.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

public class ConfigSource {
    public static final int FORMAT_2 = 2;

    /**
     * Document version as read from the JSON, kept multiplied by 1335833793; every reader
     * multiplies it by 1720933185 before comparing it or passing it on.
     */
    int version;
    /**
     * Load progress, kept scaled; readers multiply by 1158180329. Zero is unchanged by the
     * scaling, so assigning 0 after queuing a fetch makes every dispatcher take its case 0 and
     * call loadState.
     */
    int state;

    /**
     * One polling step: case 0 waits for and parses the fetched document, and case 1 waits for the
     * image models. Any other decoded state matches no case, so the call does nothing.
     */
    public void dispatchState(RequestWorker worker) {
        switch (state * 1158180329) {
            case 0:
                loadState(worker, -727754131);
                break;
            case 1:
                checkResources(-769769224);
                break;
        }
    }
    /**
     * Logger built by the init methods; it stays null until one of them runs.
     */
    Logger tracker;
    Message data;
    String url;
    String name;
    String key;
    /**
     * Pending fetch returned by RequestWorker.queueRequestChecked. It is nulled once its data is
     * consumed or the load fails, which makes loadState return early on later calls.
     */
    UrlResource resource;
    /**
     * Copies every field of src except resource, so the copy shares src's Message and tracker
     * objects but has no fetch in flight. With a null src it keeps the initial state value and
     * version 0.
     */
    public ConfigSource(ConfigSource src) {
        this.state = 873252263;
        this.version = 0;

        if (src == null) {
            return;
        }

        this.tracker = src.tracker;
        this.data = src.data;
        this.state = 1 * src.state;
        this.url = src.url;
        this.name = src.name;
        this.key = src.key;
        // The fetch is not carried over: a copy taken while src is at state 0 finds no resource in
        // loadState and stays at that state until a new source is set.
        this.resource = null;
        this.version = src.version * 1;
    }

    public ConfigSource() {
        this(null);
    }

    /**
     * Creates a fresh Logger and initializes it with source as its name; the name field is
     * assigned first, so the field and the Logger agree. Any earlier tracker is simply
     * overwritten.
     */
    public void initTracker(String source, String endpoint, String clientId) {
        tracker = HashCache.create(1695722059);
        name = source;
        tracker.init(name, endpoint, clientId, 427511073);
    }

    /**
     * Same steps as initTracker, with different arguments to create and init.
     */
    public void createTracker(String source, String endpoint, String clientId) {
        tracker = HashCache.create(1986463870);
        name = source;
        tracker.init(name, endpoint, clientId, -2005202393);
    }

    /**
     * As initTracker, but a RuntimeException from creation or init comes back wrapped with tag
     * ij.ae(); idx is not read.
     */
    public void initTrackerWith(String source, String endpoint, String clientId, int idx) {
        try {
            tracker = HashCache.create(918439892);
            name = source;
            tracker.init(name, endpoint, clientId, -374893917);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ij.ae()");
        }
    }

    public static void initTrackerOf(ConfigSource obj, String source, String endpoint, String clientId, int mode) {
        if (obj == null) {
            obj.initTrackerWith(source, source, source, mode);
            return;
        }
        // Performs the same steps as initTrackerWith on obj's fields; mode is not read on this
        // path.
        try {
            obj.tracker = HashCache.create(918439892);
            obj.name = source;
            obj.tracker.init(obj.name, endpoint, clientId, -374893917);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ij.ae()");
        }
    }

    /**
     * Same flow as loadSource, guarded by `mode`: any mode of 7 or below throws
     * IllegalStateException. That exception is then rethrown through ErrorWrapper.wrap like any
     * other runtime failure.
     */
    public boolean setSource(String sourceUrl, String key, RequestWorker worker, byte mode) {
        try {
            if (null != sourceUrl) {
                if (mode <= 7)
                    throw new IllegalStateException();
                if (!sourceUrl.isEmpty()) {
                    if (null == worker) {
                        if (mode <= 7)
                            throw new IllegalStateException();
                        return false;
                    }
                    // Drops any earlier fetch before the new one is queued, so at most one fetch
                    // is tracked.
                    releaseResource(-1453364073);

                    try {
                        this.url = sourceUrl;
                        this.resource = worker.queueRequestChecked(new URL(url), 1109735877);
                        state = 0;
                    } catch (MalformedURLException e) {
                        releaseResource(-844936481);
                        state = 801958244;
                        return false;
                    }

                    // key must be non-null here; an empty key leaves the previously stored key in
                    // place.
                    if (!key.isEmpty()) {
                        if (mode <= 7)
                            throw new IllegalStateException();
                        this.key = key;
                    }

                    return true;
                }
            }

            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ij.an()");
        }
    }

    /**
     * Starts a fetch of sourceUrl. A null or empty URL, or a null worker, returns false and leaves
     * every field untouched. Otherwise the old fetch is dropped, the request is queued and state
     * becomes 0, so the next dispatch polls it.
     */
    public boolean loadSource(String sourceUrl, String key, RequestWorker worker) {
        if (null != sourceUrl && !sourceUrl.isEmpty()) {
            if (null == worker) {
                return false;
            }
            releaseResource(-969289847);
            try {
                // url is assigned before the URL is parsed, so after a MalformedURLException it
                // still holds the rejected string while state records the failure.
                this.url = sourceUrl;
                this.resource = worker.queueRequestChecked(new URL(url), 1545854769);
                state = 0;
            } catch (MalformedURLException e) {
                releaseResource(-397756152);
                state = 801958244;
                return false;
            }
            // key must not be null; an empty key keeps the earlier one. For example, loadSource(u,
            // "", w) after loadSource(u, "a", w) still looks up "a" in loadState.
            if (!key.isEmpty()) {
                this.key = key;
            }
            return true;
        }
        return false;
    }

    /**
     * Identical steps to loadSource apart from call arguments. A true result means a fetch was
     * queued, not that it succeeded.
     */
    public boolean requestSource(String sourceUrl, String key, RequestWorker worker) {
        if (null != sourceUrl && !sourceUrl.isEmpty()) {
            if (null == worker) {
                return false;
            }
            releaseResource(-518971519);
            try {
                this.url = sourceUrl;
                this.resource = worker.queueRequestChecked(new URL(url), 2132207486);
                state = 0;
            } catch (MalformedURLException e) {
                releaseResource(77199019);
                state = 801958244;
                return false;
            }
            if (!key.isEmpty()) {
                this.key = key;
            }
            return true;
        }
        return false;
    }

    /**
     * Parses an in-memory JSON string instead of a fetched one. json is encoded with the platform
     * default charset and wrapped in JsonContent, and its "version" field and Message are read
     * into this object.
     */
    public boolean parseJson(String json, RequestWorker worker) {
        try {
            byte[] jsonBytes = json.getBytes();
            JsonContent content = new JsonContent(jsonBytes);
            JSONObject root = content.jsonOrThrow(2031667241);
            try {
                this.version = root.getInt("version") * 1335833793;
            } catch (Exception e) {
                this.releaseResource(-164186504);
                this.state = -944546282;
                return false;
            }
            // A new Message is created, so earlier data is discarded even if parsing then fails.
            this.data = new Message();
            if (!Message.parseMessage(data, root, this.version * 1720933185, worker, -316456260)) {
                this.state = -944546282;
            }
            // The stored state is flag 1 when images were found and 2 when the list is empty,
            // scaled by -873252263.
            this.state = (!this.data.images.isEmpty() ? 1 : 2) * -873252263;
        } catch (UnsupportedEncodingException e) {
            this.state = -944546282;
        }
        // True when the decoded state is below 3.
        return 1158180329 * this.state < 3;
    }

    /**
     * Static variant that parses into target's existing Message rather than a new one, so
     * target.data must already be set. A mode at or above -962242448 turns a parse failure or a
     * non-empty image list into IllegalStateException, which comes back wrapped with tag ij.ay().
     */
    public static boolean parseJsonInto(ConfigSource target, String json, RequestWorker worker, int mode) {
        if (target == null) {
            target.parseJsonStrict(json, worker, mode);
        }

        try {
            try {
                byte[] jsonBytes = json.getBytes();
                JsonContent content = new JsonContent(jsonBytes);
                JSONObject root = content.jsonOrThrow(-624536596);
                try {
                    target.version = root.getInt("version") * 1335833793;
                } catch (Exception e) {
                    target.releaseResource(-1029503847);
                    target.state = -944546282;
                    return false;
                }
                if (!Message.parseMessage(target.data, root, target.version * 1720933185, worker, -316456260)) {
                    if (mode >= -962242448)
                        throw new IllegalStateException();
                    target.state = -944546282;
                }
                int flag;
                if (!target.data.images.isEmpty()) {
                    if (mode >= -962242448)
                        throw new IllegalStateException();
                    flag = 1;
                } else {
                    flag = 2;
                }
                target.state = flag * -873252263;
            } catch (UnsupportedEncodingException e) {
                target.state = -944546282;
            }
            return target.state * 1158180329 < 3;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ij.ay()");
        }
    }

    /**
     * Instance form of parseJsonInto, with the same mode rule and the same reliance on an existing
     * data object.
     */
    public boolean parseJsonStrict(String json, RequestWorker worker, int mode) {
        try {
            try {
                byte[] jsonBytes = json.getBytes();
                JsonContent content = new JsonContent(jsonBytes);
                JSONObject root = content.jsonOrThrow(-624536596);
                try {
                    this.version = root.getInt("version") * 1335833793;
                } catch (Exception e) {
                    this.releaseResource(-1029503847);
                    this.state = -944546282;
                    return false;
                }
                if (!Message.parseMessage(data, root, this.version * 1720933185, worker, -316456260)) {
                    if (mode >= -962242448)
                        throw new IllegalStateException();
                    this.state = -944546282;
                }
                int flag;
                if (!this.data.images.isEmpty()) {
                    if (mode >= -962242448)
                        throw new IllegalStateException();
                    flag = 1;
                } else {
                    flag = 2;
                }
                this.state = flag * -873252263;
            } catch (UnsupportedEncodingException e) {
                this.state = -944546282;
            }
            return 1158180329 * this.state < 3;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ij.ay()");
        }
    }

    /**
     * Same dispatch as dispatchState; only the argument passed to checkResources differs.
     */
    public void dispatchStateAlt(RequestWorker worker) {
        switch (this.state * 1158180329) {
            case 0:
                loadState(worker, -727754131);
                break;
            case 1:
                checkResources(1856989277);
                break;
        }
    }

    /**
     * Dispatches on the scaled `state` field, like dispatchState.
     */
    public void dispatchLoad(RequestWorker worker, int mode) {
        // mode is not read. A failure from either step comes back wrapped with tag ij.af().
        try {
            switch (this.state * 1158180329) {
                case 0:
                    this.loadState(worker, -727754131);
                    break;
                case 1:
                    this.checkResources(1467222920);
                    break;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ij.af()");
        }
    }

    /**
     * Static form of dispatchLoad that switches on obj's state.
     */
    public static void dispatchLoadOf(ConfigSource obj, RequestWorker worker, int mode) {
        if (obj == null) {
            obj.dispatchLoad(worker, mode);
        }
        try {
            switch (obj.state * 1158180329) {
                case 0:
                    obj.loadState(worker, -727754131);
                    break;
                case 1:
                    obj.checkResources(1467222920);
                    break;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ij.af()");
        }
    }

    /**
     * Static form of dispatchState with no wrapping; obj must be non-null.
     */
    public static void dispatchStateOf(ConfigSource obj, RequestWorker worker) {
        switch (obj.state * 1158180329) {
            case 0:
                obj.loadState(worker, -727754131);
                break;
            case 1:
                obj.checkResources(-1742071071);
                break;
        }
    }

    /**
     * Polls the pending fetch and parses its bytes once resource reports a change. Documents below
     * version 2 are parsed into a new Message; a version 2 document is loaded into the shared
     * NameTable and the Message is looked up by key. Failures null the resource and store a
     * failure state, and success also nulls it, so each fetch is consumed once. The mode guards
     * fire only for values other than -727754131, which every dispatcher passes.
     */
    void loadState(RequestWorker worker, int mode) {
        try {
            if (null == resource)
                return;
            // Until the fetch reports a change, the call returns without touching state, so
            // callers simply keep dispatching.
            if (resource.isChanged(1069362501)) {
                byte[] resourceData = resource.getDataBytes(-1310019913);

                // No bytes after a change means the fetch produced nothing. State gets the same
                // value the source setters store for a malformed URL.
                if (null == resourceData) {
                    releaseResource(-1934278939);
                    this.state = 801958244;
                    return;
                }

                try {
                    JSONObject root = new JsonContent(resourceData).jsonOrThrow(892177722);
                    // A null root returns while leaving resource set and state unchanged.
                    if (null == root) {
                        if (mode != -727754131)
                            throw new IllegalStateException();
                        return;
                    }
                    try {
                        // A missing or non-integer version is handled like unreadable data: the
                        // fetch is dropped and state gets the parse-failure value.
                        version = root.getInt("version") * 1335833793;
                    } catch (Exception e) {
                        releaseResource(-101084107);
                        state = -944546282;
                        return;
                    }
                    // Decoded versions below 2 take the direct path and exactly 2 takes the
                    // NameTable path. Higher versions match neither branch, so the previous data
                    // is kept.
                    if (1720933185 * version < 2) {
                        if (mode != -727754131)
                            return;
                        // Each fetch parses into a new message, as version 2's lookup gives one.
                        data = new Message();
                        if (!Message.parseMessage(data, root, version * 1720933185, worker, -316456260)) {
                            if (mode != -727754131)
                                throw new IllegalStateException();
                            state = -944546282;
                        }
                    } else if (2 == 1720933185 * version) {
                        if (mode != -727754131)
                            throw new IllegalStateException();
                        // NameTable.instance is shared, so load replaces whatever another caller
                        // loaded into it. The lookup follows immediately and uses this object's
                        // key.
                        NameTable parser = NameTable.instance;
                        parser.load(root, version * 1720933185, worker, (byte) -12);
                        data = parser.lookup(key, 1068184557);
                        // When a Message is found for key, its images are checked at once before
                        // state is set. A missing key stores a distinct not-found state and leaves
                        // data null.
                        if (null != data) {
                            if (mode != -727754131)
                                throw new IllegalStateException();
                            checkResources(-1774239747);
                            state = -873252263;
                        } else {
                            state = -1817798545;
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    releaseResource(486393874);
                    state = -944546282;
                    return;
                }

                // Whenever data is present this overrides any state set above, so the outcome
                // follows the image list: flag 1 with images, 2 without, scaled by -873252263.
                if (null != data) {
                    state = (!data.images.isEmpty() ? 1 : 2) * -873252263;
                }

                // Clearing resource marks the fetch as consumed, so later dispatches of case 0
                // return at the null check.
                resource = null;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ij.al()");
        }
    }

    /**
     * Static counterpart of loadState without mode guards or wrapping. Below version 2 it parses
     * into obj's existing Message instead of a new one, so obj.data must already be set. Its error
     * paths store different state values.
     */
    public static void loadStateOf(ConfigSource obj, RequestWorker worker) {
        if (null != obj.resource && obj.resource.isChanged(1069362501)) {
            byte[] resourceData = obj.resource.getDataBytes(1149669636);

            if (null == resourceData) {
                obj.releaseResource(348958337);
                obj.state = 801958244;
                return;
            }

            try {
                JSONObject root = new JsonContent(resourceData).jsonOrThrow(-2063434802);
                if (null == root) {
                    return;
                }
                try {
                    obj.version = root.getInt("version") * 1335833793;
                } catch (Exception e) {
                    obj.releaseResource(336313548);
                    obj.state = -2068449415;
                    return;
                }
                if (1720933185 * obj.version < 2) {
                    if (!Message.parseMessage(obj.data, root, obj.version * 1720933185, worker, -316456260)) {
                        obj.state = -944546282;
                    }
                } else if (2 == 1720933185 * obj.version) {
                    NameTable parser = NameTable.instance;
                    parser.load(root, 1720933185 * obj.version, worker, (byte) -116);
                    obj.data = parser.lookup(obj.key, 1106144969);
                    if (null != obj.data) {
                        obj.checkResources(1157280258);
                        obj.state = 684489979;
                    } else {
                        obj.state = -1817798545;
                    }
                }
            } catch (UnsupportedEncodingException e) {
                obj.releaseResource(-801803917);
                obj.state = 30070095;
                return;
            }

            if (null != obj.data) {
                obj.state = (!obj.data.images.isEmpty() ? 1 : 2) * -873252263;
            }

            obj.resource = null;
        }
    }

    /**
     * Only drops the reference; nothing is called on the fetch itself.
     */
    void resetResource() {
        resource = null;
    }

    void clearResource() {
        resource = null;
    }

    void releaseResourceAll() { resource = null; }

    /**
     * mode is not read. Callers pass varying values, and the only effect is nulling resource.
     */
    void releaseResource(int mode) {
        try {
            resource = null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ij.aj()");
        }
    }

    /**
     * Static form that nulls obj.resource.
     */
    public static void clearResourceOf(ConfigSource obj) {
        if (obj == null) {
            obj.releaseResourceAll();
        }

        obj.resource = null;
    }

    /**
     * Waits for every image model, then picks an outcome. The first pass returns early while any
     * non-null model has not reported a change, leaving state as it was so the next dispatch
     * retries. data must be non-null, or the NullPointerException comes back wrapped with tag
     * ij.ac().
     */
    void checkResources(int mode) {
        try {
            for (Object entry : data.images) {
                // These mode guards fire only for -2088540685, which none of the calls in this
                // class pass.
                if (mode == -2088540685)
                    throw new IllegalStateException();
                GroundTiles image = (GroundTiles) entry;
                if (image.model != null) {
                    if (mode == -2088540685)
                        return;
                    if (!image.model.isChanged(1069362501)) {
                        if (mode == -2088540685)
                            throw new IllegalStateException();
                        return;
                    }
                }
            }

            // The second pass sets a success state as soon as any model yields a non-empty byte
            // array. Example: image A has a null model and image B's model changed but returned
            // zero bytes. A is skipped in both passes and B's bytes are empty, so control reaches
            // the fallback below.
            for (Object entry : data.images) {
                if (mode == -2088540685)
                    throw new IllegalStateException();
                GroundTiles image = (GroundTiles) entry;
                if (null == image.model)
                    continue;
                if (mode == -2088540685)
                    throw new IllegalStateException();
                byte[] bytes = image.model.getDataBytes(-2145930172);
                if (null != bytes) {
                    if (mode == -2088540685)
                        throw new IllegalStateException();
                    if (bytes.length > 0) {
                        if (mode == -2088540685)
                            return;
                        this.state = -1746504526;
                        return;
                    }
                }
            }

            // Reached when no model yielded bytes, including an empty image list or all-null
            // models. The fetch is dropped and a different state is stored.
            this.releaseResource(-1531415672);
            this.state = -71294019;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ij.ac()");
        }
    }

    /**
     * Returns data's labels list itself, so changes the caller makes show up in data. data must be
     * non-null.
     */
    public ArrayList getGroups() {
        return data.labels;
    }

    public ArrayList getGroupList() {
        return data.labels;
    }

    public ArrayList getGroups(byte mode) {
        try {
            return data.labels;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ij.aa()");
        }
    }

    public ArrayList getEntries(int mode) {
        try {
            return data.labels;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ij.ax()");
        }
    }

    /**
     * Returns data's behaviours list directly. The four item getters return the same list.
     */
    public ArrayList getItems() {
        return data.behaviours;
    }

    public ArrayList getItemList() {
        return data.behaviours;
    }

    public ArrayList getItemEntries() {
        return data.behaviours;
    }

    public ArrayList getItemValues() {
        return data.behaviours;
    }

    /**
     * Static form returning obj's behaviours; mode is not read on this path.
     */
    public static ArrayList getItemsOf(ConfigSource obj, byte mode) {
        if (obj == null) {
            obj.getGroups(mode);
        }
        try {
            return obj.data.behaviours;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ij.ap()");
        }
    }

    /**
     * Returns `images`.
     */
    public ArrayList getImagesRaw(byte mode) {
        // mode is not read; the list is returned uncopied.
        try {
            return data.images;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ij.aa()");
        }
    }

    public static ArrayList getImagesRawOf(ConfigSource obj, byte mode) {
        if (obj == null) {
            obj.getImagesRaw(mode);
        }
        try {
            return obj.data.images;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ij.aa()");
        }
    }

    /**
     * Delegates to Message.idOf with this object's Message. The four payload getters differ only
     * in the byte they pass.
     */
    public String getPayload() {
        Message data = this.data;
        byte def = -8;
        return Message.idOf(data, def);
    }

    public String getRawPayload() {
        Message data = this.data;
        byte mode = (byte) -126;
        return Message.idOf(data, mode);
    }

    public String getPayloadAt(int mode) {
        try {
            return Message.idOf(data, (byte) -25);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ij.au()");
        }
    }

    public static String getPayloadOf(ConfigSource obj, int mode) {
        if (obj == null) {
            obj.getPayloadAt(mode);
        }
        try {
            return Message.idOf(obj.data, (byte) -25);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ij.au()");
        }
    }

    /**
     * Returns the string mapped to field in data, or null when the key is absent. A present
     * non-String value would fail the cast with ClassCastException.
     */
    public String getStringEntry(String field) {
        return data.strings.containsKey(field) ? (String) data.strings.get(field) : null;
    }

    public String getStringValue(String field) {
        return data.strings.containsKey(field) ? (String) data.strings.get(field) : null;
    }

    /**
     * Checks containsKey first. With the key present, a mode at or below 1272847521 throws
     * IllegalStateException, wrapped as ij.am(), so only larger modes read the value. An absent
     * key returns null for any mode.
     */
    public String getStringValueAt(String field, int mode) {
        try {
            Object value;
            if (data.strings.containsKey(field)) {
                if (mode <= 1272847521)
                    throw new IllegalStateException();
                value = data.strings.get(field);
            } else {
                value = null;
            }
            return (String) value;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ij.am()");
        }
    }

    public static String getStringValue(ConfigSource obj, String field) {
        return obj.data.strings.containsKey(field) ? ((String) obj.data.strings.get(field)) : null;
    }

    /**
     * Returns the number for field, or NO_VALUE (-1) when the key is absent, so a stored -1 looks
     * the same as a missing key.
     */
    public int getIntValue(String field) {
        return data.numbers.containsKey(field) ? (int) data.numbers.get(field) : NO_VALUE;
    }

    public int findIntValue(String field) {
        return data.numbers.containsKey(field) ? (int) data.numbers.get(field) : NO_VALUE;
    }

    /**
     * As getIntValue, but a present key with mode at or above -1644187115 throws. For example,
     * mode 0 with a present key throws, while mode -2000000000 returns the stored value.
     */
    public int getIntValueAt(String field, int mode) {
        try {
            int value;
            if (data.numbers.containsKey(field)) {
                if (mode >= -1644187115)
                    throw new IllegalStateException();
                value = (Integer) data.numbers.get(field);
            } else {
                value = -1;
            }
            return value;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ij.av()");
        }
    }

    public static int getIntValueOf(ConfigSource obj, String field, int mode) {
        if (obj == null) {
            obj.getIntValueAt(field, mode);
        }
        try {
            int value;
            if (obj.data.numbers.containsKey(field)) {
                if (mode >= -1644187115)
                    throw new IllegalStateException();
                value = (Integer) obj.data.numbers.get(field);
            } else {
                value = -1;
            }
            return value;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ij.av()");
        }
    }

    /**
     * Returns data's clickBounds array itself, not a copy.
     */
    public float[] getFloatArray() {
        return data.clickBounds;
    }

    public float[] getClickBounds() {
        return data.clickBounds;
    }

    public float[] getFloatArrayAt(int mode) {
        try {
            return data.clickBounds;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ij.ar()");
        }
    }

    public static float[] getFloatArrayOf(ConfigSource obj, int mode) {
        if (obj == null) {
            obj.getFloatArrayAt(mode);
        }
        try {
            return obj.data.clickBounds;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ij.ar()");
        }
    }

    /**
     * Every tracker getter returns the same field, which is null until an init method runs.
     */
    public Logger getTracker() {
        return tracker;
    }

    public Logger getMainTracker() {
        return tracker;
    }

    public Logger getActiveTracker() {
        return tracker;
    }

    public Logger getCurrentTracker() {
        return tracker;
    }

    public Logger getTrackerAt(int mode) {
        try {
            return tracker;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ij.ao()");
        }
    }

    /**
     * Returns data's endpoint string; data must be non-null.
     */
    public String getDisplayTitle() {
        return data.endpoint;
    }

    public String getTitle(int mode) {
        try {
            return data.endpoint;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ij.aw()");
        }
    }

    /**
     * Decodes state the same way the dispatchers do, so the value returned matches the case they
     * switch on.
     */
    public int getStateCode() {
        return this.state * 1158180329;
    }

    public int getStateByte(byte mode) {
        try {
            return this.state * 1158180329;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ij.as()");
        }
    }

    public static int getStateOf(ConfigSource obj, byte mode) {
        if (obj == null) {
            return obj.getStateByte(mode);
        }
        try {
            return obj.state * 1158180329;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ij.as()");
        }
    }

    public int getStateValue() {
        return this.state * 1158180329;
    }

    /**
     * True once a Message has been assigned. Only the version 2 lookups in loadState and
     * loadStateOf can set data back to null.
     */
    public boolean hasData() {
        return null != data;
    }

    /**
     * When data is present, mode 485707944 throws IllegalStateException, wrapped as ij.aq(); any
     * other mode returns true. With data null the result is false for every mode.
     */
    public boolean hasDataAt(int mode) {
        try {
            boolean present;
            if (data != null) {
                if (mode == 485707944)
                    throw new IllegalStateException();
                present = true;
            } else {
                present = false;
            }
            return present;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ij.aq()");
        }
    }

    public static boolean hasDataOf(ConfigSource obj, int mode) {
        if (obj == null) {
            obj.hasDataAt(mode);
        }
        try {
            boolean present;
            if (obj.data != null) {
                if (mode == 485707944)
                    throw new IllegalStateException();
                present = true;
            } else {
                present = false;
            }
            return present;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ij.aq()");
        }
    }

    /**
     * `mode` is ignored. This resets the shared Initializer cache for every instance, not just this
     * one.
     */
    public static void resetInitializer(int mode) {
        try {
            Initializer.cache.reset();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ij.ao()");
        }
    }

    /**
     * Subtracts 1560734455 from the shared CacheRegistry.uidCounter and returns the updated value
     * multiplied by -1230698183, minus 1. Each call changes the counter for all users, and int
     * overflow wraps silently; mode is not read.
     */
    static int decrementCounter(int mode) {
        try {
            return (CacheRegistry.uidCounter -= 1560734455) * -1230698183 - 1;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ij.ao()");
        }
    }

    static final int MAX_ATTEMPTS = 4;
    public static final int DEFAULT_CODE = 65;
    /**
     * Returned by getIntValue and findIntValue when the field is absent.
     */
    public static final int NO_VALUE = -1;
    static final int FLAG_ONE = 1;
}
