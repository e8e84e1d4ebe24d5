/*
 * Decodes entity definitions from a config archive, caches them, and builds meshes from the model
 * ids they name. loadEntity and loadEntityAlt read record id from group 3 of the static archive,
 * then feed one opcode byte at a time to a decoder until a zero byte. Each result, including an
 * empty default when no data exists, goes into a 64-entry LruCache keyed by id. The build methods
 * load each referenced model from FontRegistry.fontArchive, merge the parts into one ModelMesh,
 * then apply recolor pairs and after them retexture pairs. The readiness methods ask that same
 * archive whether every id is loaded, so callers can poll before building; initWithArchive or
 * initForBuild must run first or uncached lookups return null.
 */
package unnamed;

public class EntityDefinition extends LinkNode{
    /**
     * Decoders store the read byte multiplied by -1612803565, and the match methods multiply by
     * -1544419301 before comparing, so any new writer or reader must use the same pair of
     * constants.
     */
    int typeId;
    /**
     * Stays null until opcode 2 is decoded; while it is null the modelIds build methods return
     * null and the modelIds readiness checks report true.
     */
    int[] modelIds;
    /**
     * Set only by opcode 3 and never cleared; no method in this class reads it.
     */
    public boolean flagged = false;
    /**
     * recolorFrom and recolorTo are parallel arrays allocated together by opcode 40 in
     * decodeField, so index i of one pairs with index i of the other.
     */
    short[] recolorFrom;
    short[] recolorTo;
    /**
     * Parallel pair filled by opcode 41 in decodeField; the build methods pass each pair to
     * ComponentFactory.replaceValue in array order.
     */
    short[] retextureFrom;
    short[] retextureTo;

    /**
     * Five equipment slots, with -1 marking an empty slot; decoders write slot opcode-60, and the
     * equipment build and readiness methods skip every -1 slot.
     */
    int[] equipIds = new int[]{-1, -1, -1, -1, -1};


    /**
     * Loads the model of each non-empty slot in slot order, packs the parts into the front of the
     * array, and merges them into one mesh before recoloring. For example, equipIds
     * {10,-1,12,-1,-1} gives parts[0] = model 10, parts[1] = model 12 and count 2. A seed at or
     * below 1020825481 throws at the first check reached, and the wrapper turns that into the
     * wrapped error.
     */
    public ModelMesh buildWithOptions(int seed) {
        try {
            ModelMesh[] parts = new ModelMesh[5];
            int count = 0;

            // The loop visits all five slots even when every slot is empty; in that case count
            // stays 0 and the mesh is built from no parts.
            for(int slot = 0; slot < 5; ++slot) {
                if (seed <= 1020825481) {
                    throw new IllegalStateException();
                }

                if (-1 != this.equipIds[slot]) {
                    if (seed <= 1020825481) {
                        throw new IllegalStateException();
                    }

                    parts[count++] = ModelMesh.loadModel(FontRegistry.fontArchive, this.equipIds[slot], 0);
                }
            }

            // count tells the constructor how many leading entries of parts are filled; the
            // entries after count stay null.
            ModelMesh mesh = new ModelMesh(parts, count);
            int index;
            // Recolors run before retextures, each pair in array order, so a later pair sees the
            // faces an earlier pair already changed.
            if (null != this.recolorFrom) {
                if (seed <= 1020825481) {
                    throw new IllegalStateException();
                }

                for(index = 0; index < this.recolorFrom.length; ++index) {
                    if (seed <= 1020825481) {
                        throw new IllegalStateException();
                    }

                    mesh.replaceFaceColor(this.recolorFrom[index], this.recolorTo[index]);
                }
            }

            if (this.retextureFrom != null) {
                if (seed <= 1020825481) {
                    throw new IllegalStateException();
                }

                for(index = 0; index < this.retextureFrom.length; ++index) {
                    if (seed <= 1020825481) {
                        throw new IllegalStateException();
                    }

                    ComponentFactory.replaceValue(mesh, this.retextureFrom[index], this.retextureTo[index]);
                }
            }

            return mesh;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jy.ax(" + ')');
        }
    }

    /**
     * Checks every slot without stopping early, so each non-empty slot is queried even after one
     * is found missing; all slots empty gives true.
     */
    public boolean allEquipReady(int seed) {
        try {
            boolean ready = true;

            for(int slot = 0; slot < 5; ++slot) {
                if (seed <= -1902693913) {
                    throw new IllegalStateException();
                }

                // Asks the shared fontArchive about the slot's id with second argument 0, the same
                // pair that loadModel is given when the mesh is built.
                if (this.equipIds[slot] != -1 && !FontRegistry.fontArchive.isLoaded(this.equipIds[slot], 0, 1367661278)) {
                    ready = false;
                }
            }

            return ready;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jy.ap(" + ')');
        }
    }

    /**
     * Config archive set by the init methods and cleared by resetStatics and resetAll; both
     * loaders read group 3 from it.
     */
    static Archive archive;
    /**
     * Holds the value archive.getVersion gives for argument 3, multiplied by a method-specific
     * constant.
     */
    public static int loadedCount;
    /**
     * Holds decoded EntityDefinition objects keyed by entity id, not meshes; it is built with
     * capacity 64.
     */
    static LruCache modelCache = new LruCache(64);
    /**
     * Equals the 7 that mode-1 matching adds to the requested id.
     */
    static final int ALT_TYPE_OFFSET = 7;
    /**
     * The match methods treat mode 1 as ALT_MODE and every other mode value as the base
     * comparison.
     */
    public static final int BASE_MODE = 0;
    static final int ALT_MODE = 1;

    /**
     * Same loop as allEquipReady, with no seed check and a different third argument to isLoaded.
     */
    public boolean allEquipLoaded() {
        boolean ready = true;

        for (int slot = 0; slot < 5; slot++) {
            if (this.equipIds[slot] != -1 && !FontRegistry.fontArchive.isLoaded(this.equipIds[slot], 0, -1571928043)) {
                ready = false;
            }
        }

        return ready;
    }
    /**
     * Same slot merge and recolor order as buildWithOptions, with no seed checks or error
     * wrapping, so failures reach the caller unwrapped.
     */
    public ModelMesh createEquipmentModel() {
        ModelMesh[] parts = new ModelMesh[5];
        int count = 0;

        for (int slot = 0; slot < 5; slot++) {
            if (-1 != this.equipIds[slot]) {
                parts[count++] = ModelMesh.loadModel(FontRegistry.fontArchive, this.equipIds[slot], 0);
            }
        }

        ModelMesh mesh = new ModelMesh(parts, count);

        if (null != this.recolorFrom) {
            for (int index = 0; index < this.recolorFrom.length; index++) {
                mesh.replaceFaceColor(this.recolorFrom[index], this.recolorTo[index]);
            }
        }

        if (this.retextureFrom != null) {
            for (int index = 0; index < this.retextureFrom.length; index++) {
                ComponentFactory.replaceValue(mesh, this.retextureFrom[index], this.retextureTo[index]);
            }
        }

        return mesh;
    }
    /**
     * Also overwrites the shared FontRegistry.fontArchive, which every build and readiness method
     * here reads, so models load from modelArchive afterwards.
     */
    public static void initWithArchive(Archive configArchive, Archive modelArchive) {
        archive = configArchive;
        FontRegistry.fontArchive = modelArchive;
        // The version value is taken after archive is assigned, so configArchive must not be null
        // here.
        loadedCount = archive.getVersion(3, 1378937678) * -1298029643;
    }

    /**
     * Same assignments as initWithArchive; only the constants used on the version differ.
     */
    public static void initForBuild(Archive configArchive, Archive modelArchive) {
        archive = configArchive;
        FontRegistry.fontArchive = modelArchive;
        loadedCount = archive.getVersion(3, 1277191484) * -1506109741;
    }

    /**
     * Opcode table: 1 reads one unsigned byte for typeId; 2 reads a count byte, then that many
     * unsigned shorts; 3 sets flagged; 40 and 41 read a count byte, then that many from/to pairs
     * of unsigned shorts; 60 to 69 read one unsigned short into a slot. Any other opcode reads
     * nothing, so the next byte is taken as the next opcode.
     */
    public static void decodeField(EntityDefinition definition, Buffer buffer, int opcode) {
        if (definition == null) {
            definition.decodeTail(buffer, opcode);
        } else {
            if (opcode == 1) {
                // The multiplier is applied on store; matchesType and its siblings undo it with
                // -1544419301 when comparing.
                definition.typeId = buffer.readUnsignedByte(234205572) * -1612803565;
            } else if (2 == opcode) {
                int count = buffer.readUnsignedByte(825982608);
                // Each opcode 2 allocates a fresh array, so a repeated opcode 2 keeps only the
                // last list.
                definition.modelIds = new int[count];
                for (int i = 0; i < count; i++) {
                    definition.modelIds[i] = buffer.readUnsignedShort(218239918);
                }
            } else if (opcode == 3) {
                definition.flagged = true;
            } else if (40 == opcode) {
                int count = buffer.readUnsignedByte(1218273104);
                // Allocating both arrays from the same count keeps recolorFrom and recolorTo the
                // same length, which the build loops rely on when they index recolorTo by
                // recolorFrom's length.
                definition.recolorFrom = new short[count];
                definition.recolorTo = new short[count];
                for (int i = 0; i < count; i++) {
                    // The cast keeps the low 16 bits, so an unsigned value of 40000 is stored as
                    // -25536.
                    definition.recolorFrom[i] = (short) buffer.readUnsignedShort(652893068);
                    definition.recolorTo[i] = (short) buffer.readUnsignedShort(-1362529216);
                }
            } else if (opcode == 41) {
                int count = buffer.readUnsignedByte(1181803993);
                // Same layout as opcode 40, stored in the retexture pair instead.
                definition.retextureFrom = new short[count];
                definition.retextureTo = new short[count];
                for (int i = 0; i < count; i++) {
                    definition.retextureFrom[i] = (short) buffer.readUnsignedShort(-182000616);
                    definition.retextureTo[i] = (short) buffer.readUnsignedShort(1593550058);
                }
            } else if (opcode >= 60 && opcode < 70) {
                // Equipment opcodes map directly onto slot index, for example opcode 62 fills
                // equipIds[2].
                definition.equipIds[opcode - 60] = buffer.readUnsignedShort(-430824066);
            }
        }
    }

    /**
     * Returns the cached object when present, so two calls with the same id give the same
     * instance. When archive is null it returns null and caches nothing; otherwise it reads,
     * decodes and caches even when no data exists.
     */
    public static EntityDefinition loadEntity(int id) {
        EntityDefinition definition = (EntityDefinition) modelCache.get(id);
        if (definition != null) {
            return definition;
        }
        else if (null == archive) {
            return null;
        } else {
            // Reads record id from group 3 of the config archive; a null result leaves the
            // definition at its constructor defaults.
            byte[] data = Archive.readFile(archive, 3, id, (byte) 23);
            definition = new EntityDefinition();
            if (null != data) {
                // readBody throws only for a seed at or below -1084337497, so 387735978 lets it
                // finish at the zero terminator.
                definition.readBody(new Buffer(data), 387735978);
            }

            // The object comes first and the key second in this put call.
            modelCache.put(definition, id);
            return definition;
        }
    }

    /**
     * Same path as loadEntity; only the byte passed to readFile and the seed passed to readBody
     * differ, and -193175538 also stays above the readBody limit.
     */
    public static EntityDefinition loadEntityAlt(int id) {
        EntityDefinition definition = (EntityDefinition) modelCache.get(id);
        if (definition != null) {
            return definition;
        }
        else if (null == archive) {
            return null;
        } else {
            byte[] data = Archive.readFile(archive, 3, id, (byte) 104);
            definition = new EntityDefinition();
            if (null != data) {
                definition.readBody(new Buffer(data), -193175538);
            }

            modelCache.put(definition, id);
            return definition;
        }
    }

    /**
     * Drops every cached definition so the next lookup reads and decodes again; archive and
     * fontArchive are left as they are.
     */
    public static void clearCache() {
        modelCache.clear();
    }

    /**
     * Clears the archives but not modelCache, so ids already cached are still returned while
     * uncached ids now give null.
     */
    public static void resetStatics() {
        archive = null;
        FontRegistry.fontArchive = null;
        loadedCount = 0;
    }

    /**
     * Builds the base model list of a definition: each id in modelIds is loaded from fontArchive,
     * and a single part is used directly instead of merged. The seed must equal -1297677170, but
     * it is checked only when recolor or retexture pairs exist, so a definition without them
     * builds with any seed.
     */
    public static ModelMesh buildFor(EntityDefinition definition, int seed) {
        if (definition == null) {
            return definition.buildWithAll(seed);
        } else {
            try {
                if (null == definition.modelIds) {
                    return null;
                } else {
                    // An empty modelIds array is not null, so it yields a mesh built from zero
                    // parts rather than null.
                    ModelMesh[] parts = new ModelMesh[definition.modelIds.length];

                    for (int i = 0; i < definition.modelIds.length; i++) {
                        parts[i] = ModelMesh.loadModel(FontRegistry.fontArchive, definition.modelIds[i], 0);
                    }

                    ModelMesh mesh;
                    if (1 == parts.length) {
                        // With one part the recolors below are applied to the same object
                        // loadModel returned.
                        mesh = parts[0];
                    } else {
                        mesh = new ModelMesh(parts, parts.length);
                    }

                    int index;
                    if (null != definition.recolorFrom) {
                        if (seed != -1297677170) {
                            throw new IllegalStateException();
                        }

                        for (index = 0; index < definition.recolorFrom.length; index++) {
                            if (seed != -1297677170) {
                                throw new IllegalStateException();
                            }

                            mesh.replaceFaceColor(definition.recolorFrom[index], definition.recolorTo[index]);
                        }
                    }

                    if (definition.retextureFrom != null) {
                        if (seed != -1297677170) {
                            throw new IllegalStateException();
                        }

                        for (index = 0; index < definition.retextureFrom.length; index++) {
                            if (seed != -1297677170) {
                                throw new IllegalStateException();
                            }

                            ComponentFactory.replaceValue(mesh, definition.retextureFrom[index], definition.retextureTo[index]);
                        }
                    }

                    return mesh;
                }
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrap(e, "jy.aa(" + ')');
            }
        }
    }

    public static void clearAllCache() {
        modelCache.clear();
    }

    /**
     * Sets typeId to a fixed constant; equipIds already starts as five -1 values and every array
     * field stays null until decoded.
     */
    EntityDefinition() {
        this.typeId = 1612803565;
    }

    // Reads the value of one opcode into the given definition.
    public static void decodeOpcode(EntityDefinition definition, Buffer buffer, int opcode, int seed) {
                if (definition == null) {
            definition.decodeOpcodeAlt(buffer, opcode, opcode);
            } else {
            try {
                // Same opcode table as decodeField. With seed 902068889 every opcode branch throws
                // before reading, except opcode 41, which decodes normally, and opcodes 60 and
                // above, which return without reading.
                if (opcode == 1) {
                    if (seed == 902068889) {
                        throw new IllegalStateException();
                    }

                    definition.typeId = buffer.readUnsignedByte(204888531) * -1612803565;
                } else if (2 == opcode) {
                    if (seed == 902068889) {
                        throw new IllegalStateException();
                    }

                    int count = buffer.readUnsignedByte(263469840);
                    definition.modelIds = new int[count];

                    for (int i = 0; i < count; i++) {
                        definition.modelIds[i] = buffer.readUnsignedShort(-280114728);
                    }
                } else if (opcode == 3) {
                    if (seed == 902068889) {
                        throw new IllegalStateException();
                    }

                    definition.flagged = true;
                } else if (40 == opcode) {
                    if (seed == 902068889) {
                        throw new IllegalStateException();
                    }

                    int count = buffer.readUnsignedByte(-291723698);
                    definition.recolorFrom = new short[count];
                    definition.recolorTo = new short[count];

                    for (int i = 0; i < count; i++) {
                        // The seed check inside the loop runs before any pair is read, so a
                        // failing seed leaves the new arrays allocated but unfilled.
                        if (seed == 902068889) {
                            throw new IllegalStateException();
                        }

                        definition.recolorFrom[i] = (short) buffer.readUnsignedShort(2094798642);
                        definition.recolorTo[i] = (short) buffer.readUnsignedShort(-657891632);
                    }
                } else if (opcode == 41) {
                    if (seed == 902068889) {
                        throw new IllegalStateException();
                    }

                    int count = buffer.readUnsignedByte(631888925);
                    definition.retextureFrom = new short[count];
                    definition.retextureTo = new short[count];

                    for (int i = 0; i < count; i++) {
                        definition.retextureFrom[i] = (short) buffer.readUnsignedShort(-1815428526);
                        definition.retextureTo[i] = (short) buffer.readUnsignedShort(1476601879);
                    }
                } else if (opcode >= 60) {
                    // An opcode from 60 up returns here for the rejected seed, so its payload
                    // stays unread in the buffer.
                    if (seed == 902068889) {
                        return;
                    }

                    // Opcodes of 70 and above fall through without reading anything.
                    if (opcode < 70) {
                        if (seed == 902068889) {
                            throw new IllegalStateException();
                        }

                        definition.equipIds[opcode - 60] = buffer.readUnsignedShort(1810915584);
                    }
                }
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrap(e, "jy.aq(" + ')');
            }
        }
    }

    /**
     * Reports true for a definition with no model list; otherwise it checks every id and returns
     * false if any one is not loaded.
     */
    public static boolean allModelsLoaded(EntityDefinition definition) {
        if (definition.modelIds == null) {
            return true;
        } else {
            boolean ready = true;

            for (int i = 0; i < definition.modelIds.length; i++) {
                if (!FontRegistry.fontArchive.isLoaded(definition.modelIds[i], 0, 662067376)) {
                    ready = false;
                }
            }

            return ready;
        }
    }

    public static boolean isReadyStatic(EntityDefinition definition) {
        if (definition == null) {
            definition.buildModelAlt();
        }

        // Checks every equipment slot with the same isLoaded query as allEquipLoaded, without
        // stopping at the first missing id.
        boolean ready = true;

        for (int slot = 0; slot < 5; slot++) {
            if (definition.equipIds[slot] != -1 && !FontRegistry.fontArchive.isLoaded(definition.equipIds[slot], 0, 83814083)) {
                ready = false;
            }
        }

        return ready;
    }

    /**
     * Decodes opcodes until a zero byte. The seed is checked only at that terminator, so a seed at
     * or below -1084337497 throws after every field has already been set. The seed 245563940 given
     * to decodeOpcode never trips its checks.
     */
    void readBody(Buffer buf, int seed) {
                try {
                    while (true) {
                        int opcode = buf.readUnsignedByte(-97960608);
                        if (0 == opcode) {
                        if (seed <= -1084337497) {
                        throw new IllegalStateException();
                    }

                            break;
                        }

                        decodeOpcode(this, buf, opcode, 245563940);
                    }
                    }  catch (RuntimeException e) {
                        throw ErrorWrapper.wrap(e, "jy.as(" + ')');
                    }
    }

    /**
     * Same zero-terminated loop as readBody, without the seed check or error wrapping; -1289537223
     * does not match the value decodeOpcode rejects.
     */
    void readAllOpcodes(Buffer buffer) {
                while (true) {
                    int opCode = buffer.readUnsignedByte(1509929025);
                    if (0 == opCode) {
                        return;
                    }

                    decodeOpcode(this, buffer, opCode, -1289537223);
                }
            }

    /**
     * Same zero-terminated loop; -391551880 passes the checks in decodeOpcode.
     */
    void readAllFrames(Buffer buffer) {
        while (true) {
            int opcode = buffer.readUnsignedByte(-96416735);
            if (0 == opcode) {
                break;
            }

            decodeOpcode(this, buffer, opcode, -391551880);
        }
    }

    /**
     * Same zero-terminated loop; 686602998 passes the checks in decodeOpcode.
     */
    void readTail(Buffer buffer) {
        while (true) {
            int opcode = buffer.readUnsignedByte(-359588566);
            if (0 == opcode) {
                break;
            }
            decodeOpcode(this, buffer, opcode, 686602998);
        }

            }

    // Recomputes the widget's size from its size modes and the given parent size,
    // then queues its resize listener when the size changed.
    static void resizeWidget(Widget3 widget, int parentWidth, int parentHeight, boolean notify, int guard) {
        try {
            // The old size is read through the same multipliers used for the comparison at the
            // end, so width and height can be compared in decoded form.
            int oldWidth = 624892547 * widget.width;
            int oldHeight = 1265510039 * widget.height;
            // Width modes: 0 uses the raw width as is, 1 subtracts it from the parent width, 2
            // treats it as a fraction out of 16384. For example, a parent width of 800 and a raw
            // value of 8192 give 800*8192>>14 = 400.
            if (widget.widthMode * -353052085 == 0) {
                // With any guard other than 1157939847, the first guarded branch reached either
                // throws or returns. A return skips every later step, including the listener.
                if (guard != 1157939847) {
                    throw new IllegalStateException();
                }

                widget.width = widget.rawWidth * -512889209;
            } else if (widget.widthMode * -353052085 == 1) {
                if (guard != 1157939847) {
                    throw new IllegalStateException();
                }

                widget.width = 1198097451 * (parentWidth - -1145846507 * widget.rawWidth);
            } else if (-353052085 * widget.widthMode == 2) {
                if (guard != 1157939847) {
                    return;
                }

                widget.width = (parentWidth * (-1145846507 * widget.rawWidth) >> 14) * 1198097451;
            }

            // Height uses the same three modes against parentHeight; mode 1 is the one branch here
            // with no guard check.
            if (0 == widget.heightMode * -974493223) {
                if (guard != 1157939847) {
                    throw new IllegalStateException();
                }

                widget.height = -1490583025 * widget.rawHeight;
            } else if (1 == widget.heightMode * -974493223) {
                widget.height = -772556505 * (parentHeight - widget.rawHeight * -1123159847);
            } else if (-974493223 * widget.heightMode == 2) {
                if (guard != 1157939847) {
                    throw new IllegalStateException();
                }

                widget.height = -772556505 * (-1123159847 * widget.rawHeight * parentHeight >> 14);
            }

            // Mode 4 takes the width from the height just computed times aspectWidth/aspectHeight,
            // so it must run after the height modes. For example, height 300 with aspect 4:3 gives
            // 400. Integer division truncates, and a zero aspectHeight throws an
            // ArithmeticException, which is wrapped.
            if (4 == widget.widthMode * -353052085) {
                if (guard != 1157939847) {
                    throw new IllegalStateException();
                }

                widget.width = 1198097451 * (1265510039 * widget.height * (widget.aspectWidth * 1322769529) / (307849569 * widget.aspectHeight));
            }

            // Height mode 4 uses the width as it stands at this point, including one set by width
            // mode 4 just above.
            if (4 == -974493223 * widget.heightMode) {
                widget.height = -772556505 * (624892547 * widget.width * (307849569 * widget.aspectHeight) / (1322769529 * widget.aspectWidth));
            }

            // Content type 1337 makes this widget client.activeWidget each time it is resized.
            if (1337 == 1611553321 * widget.contentType) {
                if (guard != 1157939847) {
                    throw new IllegalStateException();
                }

                client.activeWidget = widget;
            }

            // Type 12 widgets pass their new width and height to their text editor through
            // setCaretAndRange.
            if (12 == widget.type * 72144301) {
                if (guard != 1157939847) {
                    return;
                }

                widget.getTextEditor(-828724836).setCaretAndRange(624892547 * widget.width, widget.height * 1265510039, -2066494245);
            }

            // The listener is queued only when notify is set, a listener exists and the size
            // changed; an unchanged width and height returns early.
            if (notify) {
                if (guard != 1157939847) {
                    throw new IllegalStateException();
                }

                if (null != widget.resizeListener) {
                    if (guard != 1157939847) {
                        throw new IllegalStateException();
                    }

                    if (624892547 * widget.width == oldWidth) {
                        if (oldHeight == widget.height * 1265510039) {
                            return;
                        }

                        if (guard != 1157939847) {
                            return;
                        }
                    }

                    // The event is appended to client.scriptEvents rather than run here, carrying
                    // the widget as source and its listener as arguments.
                    ScriptEventData event = new ScriptEventData();
                    event.source = widget;
                    event.arguments = widget.resizeListener;
                    client.scriptEvents.append(event);
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jy.mk(" + ')');
        }
    }

    /**
     * Same opcode numbers and seed checks as decodeOpcode, but it uses different Buffer readers
     * and stores into this object. Opcodes 60 to 69 write into modelIds at opcode-60, so an
     * earlier opcode 2 must have allocated at least opcode-59 entries.
     */
    void decodeOpcodeAlt(Buffer buffer, int opcode, int seed) {
        try {
            if (opcode == 1) {
                if (seed == 902068889) {
                    throw new IllegalStateException();
                }

                this.typeId = buffer.readSmartOffset(204888531) * -1612803565;
            } else if (2 == opcode) {
                if (seed == 902068889) {
                    throw new IllegalStateException();
                }

                int count = buffer.readMediumSigned(263469840);
                this.modelIds = new int[count];

                for (int i = 0; i < count; i++) {
                    this.modelIds[i] = buffer.readIntMixed3(-280114728);
                }
            } else if (opcode == 3) {
                if (seed == 902068889) {
                    throw new IllegalStateException();
                }

                this.flagged = true;
            } else if (40 == opcode) {
                if (seed == 902068889) {
                    throw new IllegalStateException();
                }

                // The count comes from readIntLE, and both arrays are sized from it before any
                // pair is read.
                int count = buffer.readIntLE(-291723698);
                this.recolorTo = new short[count];
                this.recolorFrom = new short[count];

                for (int i = 0; i < count; i++) {
                    if (seed == 902068889) {
                        throw new IllegalStateException();
                    }

                    this.recolorTo[i] = (short) buffer.readShortSigned(2094798642);
                    this.recolorFrom[i] = (short) buffer.readMediumSigned(-657891632);
                }
            } else if (opcode == 41) {
                if (seed == 902068889) {
                    throw new IllegalStateException();
                }

                int count = buffer.readLargeSmart(631888925);
                this.retextureTo = new short[count];
                this.retextureFrom = new short[count];

                for (int i = 0; i < count; i++) {
                    this.recolorTo[i] = (short) buffer.readUnsignedShort(-1815428526);
                    this.retextureFrom[i] = (short) buffer.readShortChecked(1476601879);
                }
            } else if (opcode >= 60) {
                if (seed == 902068889) {
                    return;
                }

                if (opcode < 70) {
                    if (seed == 902068889) {
                        throw new IllegalStateException();
                    }

                    this.modelIds[opcode - 60] = buffer.readLargeSmart(1810915584);
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jy.aq(" + ')');
        }
    }

    /**
     * Instance decoder covering opcodes 1, 2, 3, 40, 41 and 60 to 69 with a different set of
     * Buffer readers; it has no seed checks or error wrapping.
     */
    void decodeInstance(Buffer buffer, int opcode) {
        if (opcode == 1) {
            this.typeId = buffer.readIntMixed3(234205572) * -1612803565;
        } else if (2 == opcode) {
            int count = buffer.readLargeSmart(825982608);
            this.modelIds = new int[count];

            for (int i = 0; i < count; i++) {
                this.modelIds[i] = buffer.readMediumChecked(218239918);
            }
        } else if (opcode == 3) {
            this.flagged = true;
        } else if (40 == opcode) {
            // Both arrays of the pair are allocated from one count, so they always have equal
            // length.
            int count = buffer.readSmartOrInt(1218273104);
            this.recolorFrom = new short[count];
            this.recolorTo = new short[count];

            for (int i = 0; i < count; i++) {
                this.recolorFrom[i] = (short) buffer.readLargeSmart(652893068);
                this.recolorTo[i] = (short) buffer.readMediumChecked(-1362529216);
            }
        } else if (opcode == 41) {
            int count = buffer.readShortSigned(1181803993);
            this.recolorTo = new short[count];
            this.retextureTo = new short[count];

            for (int i = 0; i < count; i++) {
                this.retextureFrom[i] = (short) buffer.readLargeSmart(-182000616);
                this.recolorTo[i] = (short) buffer.readShortChecked(1593550058);
            }
        } else if (opcode >= 60 && opcode < 70) {
            this.modelIds[opcode - 60] = buffer.readComplementUnsignedByte(-430824066);
        }
    }

    /**
     * Another reader set for the same opcode numbers; other opcodes read nothing here either.
     */
    void decodeTail(Buffer buffer, int opcode) {
        if (opcode == 1) {
            this.typeId = buffer.readShortSigned(234205572) * -1612803565;
        } else if (2 == opcode) {
            // A fresh modelIds array replaces any earlier list, and each entry comes from
            // readSmartOffset.
            int count = buffer.readMediumChecked(825982608);
            this.modelIds = new int[count];

            for (int i = 0; i < count; i++) {
                this.modelIds[i] = buffer.readSmartOffset(218239918);
            }
        } else if (opcode == 3) {
            this.flagged = true;
        } else if (40 == opcode) {
            int count = buffer.readUnsignedShort(1218273104);
            this.recolorFrom = new short[count];
            this.retextureTo = new short[count];

            for (int i = 0; i < count; i++) {
                this.retextureFrom[i] = (short) buffer.readShortSigned(652893068);
                this.recolorFrom[i] = (short) buffer.readShortChecked(-1362529216);
            }
        } else if (opcode == 41) {
            int count = buffer.readShortChecked(1181803993);
            this.recolorTo = new short[count];
            this.retextureFrom = new short[count];

            for (int i = 0; i < count; i++) {
                this.retextureTo[i] = (short) buffer.readMediumChecked(-182000616);
                this.retextureTo[i] = (short) buffer.readSmartOrInt(1593550058);
            }
        } else if (opcode >= 60 && opcode < 70) {
            this.modelIds[opcode - 60] = buffer.readShortChecked(-430824066);
        }
    }

    /**
     * Compares the stored typeId after its multiplier: mode 1 expects id plus 7, and any other
     * mode expects id itself. For example, a decoded type of 10 matches id 3 in mode 1 and id 10
     * in mode 0. Seed -997740216 throws, but only in mode 1.
     */
    public boolean matchesType(int id, int mode, int seed) {
        try {
            if (mode == 1) {
                if (seed == -997740216) {
                    throw new IllegalStateException();
                }

                return this.typeId * -1544419301 == 7 + id;
            } else {
                return this.typeId * -1544419301 == id;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jy.av(" + ')');
        }
    }

    /**
     * The seed must equal 973009229 when modelIds is null or has entries; an empty array skips the
     * loop and returns true for any seed.
     */
    public boolean allModelsReady(int seed) {
        try {
            if (this.modelIds == null) {
                if (seed != 973009229) {
                    throw new IllegalStateException();
                }

                return true;
            } else {
                boolean ready = true;

                for (int i = 0; i < this.modelIds.length; i++) {
                    if (seed != 973009229) {
                        throw new IllegalStateException();
                    }

                    if (!FontRegistry.fontArchive.isLoaded(this.modelIds[i], 0, -1897050042)) {
                        ready = false;
                    }
                }

                return ready;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jy.am(" + ')');
        }
    }

    /**
     * Same comparison as matchesType, with no seed check.
     */
    public boolean matchesFlag(int id, int mode) {
        if (mode == 1) {
            return this.typeId * -1544419301 == 7 + id;
        } else {
            return this.typeId * -1544419301 == id;
        }
    }

    /**
     * Same comparison as matchesFlag.
     */
    public boolean matchesFlagAlt(int id, int mode) {
        if (mode == 1) {
            return this.typeId * -1544419301 == 7 + id;
        } else {
            return this.typeId * -1544419301 == id;
        }
    }

    /**
     * Same resets as resetStatics; modelCache also keeps its entries here.
     */
    public static void resetAll() {
        archive = null;
        FontRegistry.fontArchive = null;
        loadedCount = 0;
    }

            /**
             * Unchecked form of buildFor's model path: it returns null without a model list,
             * reuses a single part directly, and applies recolors before retextures.
             */
            public ModelMesh buildModel() {
        if (null == this.modelIds) {
            return null;
        } else {
            ModelMesh[] parts = new ModelMesh[this.modelIds.length];

            for (int i = 0; i < this.modelIds.length; i++) {
                parts[i] = ModelMesh.loadModel(FontRegistry.fontArchive, this.modelIds[i], 0);
            }

            ModelMesh mesh;
            if (1 == parts.length) {
                mesh = parts[0];
            } else {
                mesh = new ModelMesh(parts, parts.length);
            }

            if (null != this.recolorFrom) {
                for (int index = 0; index < this.recolorFrom.length; index++) {
                    mesh.replaceFaceColor(this.recolorFrom[index], this.recolorTo[index]);
                }
            }

            if (this.retextureFrom != null) {
                for (int index = 0; index < this.retextureFrom.length; index++) {
                    ComponentFactory.replaceValue(mesh, this.retextureFrom[index], this.retextureTo[index]);
                }
            }

            return mesh;
        }
    }

    /**
     * Loads parts with ModelMesh.loadFromArchive instead of loadModel. It tests recolorTo and
     * retextureTo for null but loops over the From arrays' lengths, which match when decodeField
     * allocated them together. The seed must equal -1297677170 whenever either pair is present.
     */
    public ModelMesh buildWithAll(int seed) {
        try {
            if (null == this.modelIds) {
                return null;
            } else {
                ModelMesh[] parts = new ModelMesh[this.modelIds.length];

                for (int i = 0; i < this.modelIds.length; i++) {
                    parts[i] = ModelMesh.loadFromArchive(FontRegistry.fontArchive, this.modelIds[i], 0);
                }

                ModelMesh mesh;
                if (1 == parts.length) {
                    mesh = parts[0];
                } else {
                    mesh = new ModelMesh(parts, parts.length);
                }

                int index;
                if (null != this.recolorTo) {
                    if (seed != -1297677170) {
                        throw new IllegalStateException();
                    }

                    for (index = 0; index < this.recolorFrom.length; index++) {
                        if (seed != -1297677170) {
                            throw new IllegalStateException();
                        }

                        mesh.replaceFaceColor(this.recolorFrom[index], this.recolorTo[index]);
                    }
                }

                if (this.retextureTo != null) {
                    if (seed != -1297677170) {
                        throw new IllegalStateException();
                    }

                    for (index = 0; index < this.retextureFrom.length; index++) {
                        if (seed != -1297677170) {
                            throw new IllegalStateException();
                        }

                        ComponentFactory.replaceValue(mesh, this.retextureFrom[index], this.retextureTo[index]);
                    }
                }

                return mesh;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jy.aa(" + ')');
        }
    }

     /**
      * Same steps and loaders as buildModel.
      */
     public ModelMesh buildModelAlt() {
        if (null == this.modelIds) {
            return null;
        } else {
            ModelMesh[] parts = new ModelMesh[this.modelIds.length];

            for (int i = 0; i < this.modelIds.length; i++) {
                parts[i] = ModelMesh.loadModel(FontRegistry.fontArchive, this.modelIds[i], 0);
            }

            ModelMesh mesh;
            if (1 == parts.length) {
                mesh = parts[0];
            } else {
                mesh = new ModelMesh(parts, parts.length);
            }

            if (null != this.recolorFrom) {
                for (int index = 0; index < this.recolorFrom.length; index++) {
                    mesh.replaceFaceColor(this.recolorFrom[index], this.recolorTo[index]);
                }
            }

            if (this.retextureFrom != null) {
                for (int index = 0; index < this.retextureFrom.length; index++) {
                    ComponentFactory.replaceValue(mesh, this.retextureFrom[index], this.retextureTo[index]);
                }
            }

            return mesh;
        }
    }
    public static void decodeStatic(EntityDefinition definition, Buffer buffer, int opcode) {
                if (definition == null) {
            definition.allModelsReady(opcode);
        }

        // Same opcode table and readers as decodeField, applied to the given definition.
        if (opcode == 1) {
            definition.typeId = buffer.readUnsignedByte(205771515) * -1612803565;
        } else if (2 == opcode) {
            int count = buffer.readUnsignedByte(-51788571);
            definition.modelIds = new int[count];

            for (int i = 0; i < count; i++) {
                definition.modelIds[i] = buffer.readUnsignedShort(144292651);
            }
        } else if (opcode == 3) {
            definition.flagged = true;
        } else if (40 == opcode) {
            int count = buffer.readUnsignedByte(2136504147);
            definition.recolorFrom = new short[count];
            definition.recolorTo = new short[count];

            for (int i = 0; i < count; i++) {
                definition.recolorFrom[i] = (short) buffer.readUnsignedShort(156575270);
                definition.recolorTo[i] = (short) buffer.readUnsignedShort(-1652740533);
            }
        } else if (opcode == 41) {
            int count = buffer.readUnsignedByte(-487712939);
            definition.retextureFrom = new short[count];
            definition.retextureTo = new short[count];

            for (int i = 0; i < count; i++) {
                definition.retextureFrom[i] = (short) buffer.readUnsignedShort(735485402);
                definition.retextureTo[i] = (short) buffer.readUnsignedShort(1828373380);
            }
        } else if (opcode >= 60 && opcode < 70) {
            definition.equipIds[opcode - 60] = buffer.readUnsignedShort(-1700825367);
        }
    }
    public static boolean matchesStatic(EntityDefinition definition, int id, int mode) {
                if (definition == null) {
            definition.buildWithAll(id);
        }

        // Same mode rule as matchesType: mode 1 compares against id plus 7 and any other mode
        // compares against id.
        if (mode == 1) {
            return definition.typeId * -1544419301 == 7 + id;
        } else {
            return definition.typeId * -1544419301 == id;
        }
    }

    public static void decodeStaticAlt(EntityDefinition definition, Buffer buffer, int opcode) {
                if (definition == null) {
            definition.decodeInstance(buffer, opcode);
        } else {
            // Same opcode table and readers as decodeField; opcodes outside the table consume no
            // bytes.
            if (opcode == 1) {
                definition.typeId = buffer.readUnsignedByte(1791027231) * -1612803565;
            } else if (2 == opcode) {
                int count = buffer.readUnsignedByte(1304761343);
                definition.modelIds = new int[count];

                for (int i = 0; i < count; i++) {
                    definition.modelIds[i] = buffer.readUnsignedShort(-390187832);
                }
            } else if (opcode == 3) {
                definition.flagged = true;
            } else if (40 == opcode) {
                int count = buffer.readUnsignedByte(560635353);
                definition.recolorFrom = new short[count];
                definition.recolorTo = new short[count];

                for (int i = 0; i < count; i++) {
                    definition.recolorFrom[i] = (short) buffer.readUnsignedShort(799561066);
                    definition.recolorTo[i] = (short) buffer.readUnsignedShort(-1813925642);
                }
            } else if (opcode == 41) {
                int count = buffer.readUnsignedByte(-556431489);
                definition.retextureFrom = new short[count];
                definition.retextureTo = new short[count];

                for (int i = 0; i < count; i++) {
                    definition.retextureFrom[i] = (short) buffer.readUnsignedShort(-1977008565);
                    definition.retextureTo[i] = (short) buffer.readUnsignedShort(933665266);
                }
            } else if (opcode >= 60 && opcode < 70) {
                definition.equipIds[opcode - 60] = buffer.readUnsignedShort(1808542694);
            }
        }
    }

}
