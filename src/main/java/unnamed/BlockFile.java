/*
 * Keeps one archive file's index and blocks in step with a local store and a network requester. An
 * index arrives through onDataReceived or one of its variants, is checked against the expected
 * CRC32 and header version, and is decoded by the inherited decodeIndex. requestAll then queues a
 * local read of every block with a positive size on the shared ResourceQueue, starting its daemon
 * worker when needed. Each returning block is checked against its index CRC and a two-byte version
 * trailer, and failures go back to the requester. The writeBlock family stores data locally, and
 * the percent methods average per-block progress.
 */
package unnamed;

import java.util.zip.CRC32;

public class BlockFile extends Archive {

    /**
     * When set, getPercentLoaded also reports 100 when state, multiplied as in the ready test,
     * equals 2, and not only at the ready level.
     */
    boolean prefetch;
    static final int STATE_READY = 1;
    /**
     * One CRC32 shared by every instance and thread. Each check must run reset, update and
     * getValue with no other check in between, and onDataReceived makes sure of this by locking on
     * it.
     */
    static CRC32 crc = new CRC32();
    boolean loaded = false;
    /**
     * When true, a block that arrives empty, truncated, or with a wrong CRC or version is
     * requested again from the network even if the caller did not ask for that block.
     */
    boolean forceRequest;
    /**
     * Local block store. When null, the loaders queue no reads and set state at once. When
     * present, requestBlock and its variants read a verified block from here instead of the
     * network.
     */
    DataSource dataSource;
    /**
     * Store the index is read from. The data handlers tell an index arrival from a block arrival
     * only by comparing the source reference with this field.
     */
    DataSource indexSource;
    /**
     * Volatile because the queue worker's callbacks write it while other threads poll it. It is
     * held scaled: the ready test multiplies it by 845112683 and compares the product with
     * STATE_READY.
     */
    volatile int state;
    /**
     * Held as the constructor argument times 2097881891. Requester calls and getFileId multiply it
     * by 1537287307 before use rather than reading it directly.
     */
    int fileId;
    static final int LIMIT = 200;
    /**
     * Expected CRC32 of the whole packed index, set by setExpected and its variants and held
     * scaled. A mismatch makes the handlers request the index again instead of decoding it.
     */
    int expectedCrc;
    private static final boolean assertionsDisabled = !BlockFile.class.desiredAssertionStatus();
    /**
     * One flag per block, sized from blockData when the loaders run and null before that. A flag
     * becomes true once a block from the local store passes its CRC and version checks or has been
     * written there, and that is what lets requestBlock skip the network.
     */
    volatile boolean[] blockReady;
    /**
     * Version the index header must carry. A protocol-5 header has no version field, so it is
     * accepted only when this value reads back as 0.
     */
    int expectedVersion;
    /**
     * Scaled index of the last block the loaders queued for a local read. When that block arrives
     * unrequested, the initial scan is over and the handlers update state.
     */
    int pendingBlock;
    /**
     * Network loader that queues index and block downloads, cancels them, and reports per-file and
     * per-block progress.
     */
    CacheLoader2 requester;
    static final int NONE = -1;

    /**
     * Sets state to a fixed value and replaces every per-block table inherited from Archive with
     * an empty array. Any loop over blockData then runs zero times, so the percent methods report
     * 100 until a new index is decoded.
     */
    void resetBuffers() {
        state = -1782366586;
        blockCounts = new int[0];
        blockCrcs = new int[0];
        blockVersions = new int[0];
        blockSizes = new int[0];
        blockGroups = new int[0][];
        blockData = new Object[0];
        blockExtras = new Object[0][];
    }

    /**
     * Applies the same test as isReady, but a guard at or below -876361717 turns a true result
     * into an IllegalStateException. Any RuntimeException is rethrown through ErrorWrapper with a
     * tag naming the method.
     */
    public boolean isLoaded(int guard) {
        try {
            if (1 == state * 845112683) {
                if (guard <= -876361717) {
                    throw new IllegalStateException();
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "px.ao(" + ')');
        }
    }

    public static final int DEFAULT_PRIORITY = 12;

    /**
     * Sets every field before passing this to CacheLoader2.storeChunkChecked and register, so both
     * receive a fully configured file. The two archive flags go to Archive. State starts at 0 and
     * pendingBlock at a fixed scaled value until a loader sets it.
     */
    public BlockFile(DataSource dataSource, DataSource indexSource, CacheLoader2 requester, int fileId, boolean archiveFlag, boolean archiveSecondFlag, boolean forceRequest, boolean prefetch, boolean loaded) {
        super(archiveFlag, archiveSecondFlag);
        this.prefetch = false;
        state = 0;
        this.forceRequest = false;
        pendingBlock = -1761905209;
        this.dataSource = dataSource;
        this.indexSource = indexSource;
        this.fileId = 2097881891 * fileId;
        this.forceRequest = forceRequest;
        this.prefetch = prefetch;
        this.loaded = loaded;
        this.requester = requester;
        // The requester receives the unscaled id, the same expression getFileId returns.
        CacheLoader2.storeChunkChecked(this.requester, this, this.fileId * 1537287307, 1743319486);
        // register only files this object under ids 0 to 20 and reads none of its other arguments.
        register(dataSource, indexSource, requester, fileId, archiveFlag, archiveSecondFlag, forceRequest);
    }

    @Override
    void requestPriority(int blockId, byte guard) {
        try {
            requester.cancelRequestLocked(1537287307 * fileId, blockId, (byte) -25);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "px.ae(" + ')');
        }
    }

    @Override
    void requestBlock(int blockId, int guard) {
        try {
            if (null != dataSource && null != blockReady && blockReady[blockId]) {
                if (guard != -184654211) {
                    throw new IllegalStateException();
                }
                ResourceUtil.loadResource(blockId, dataSource, this, 1245571013);
            } else {
                requester.queueRequestLocked(this, 1537287307 * fileId, blockId, blockCrcs[blockId], (byte) 2, true, -1255739505);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "px.af(" + ')');
        }
    }

    /**
     * Performs the same reset as resetBuffers, with RuntimeExceptions wrapped and tagged.
     */
    void resetAll(byte guard) {
        try {
            state = -1782366586;
            blockCounts = new int[0];
            blockCrcs = new int[0];
            blockVersions = new int[0];
            blockSizes = new int[0];
            blockGroups = new int[0][];
            blockData = new Object[0];
            blockExtras = new Object[0][];
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "px.as(" + ')');
        }
    }

    /**
     * Passes the one guard value that lets requestAll run to the end. Any other value makes it
     * return early or throw before any read is queued.
     */
    public void startRequests() {
        requestAll(this, 1210183610);
    }

    @Override
    void requestUrgent(int blockId) {
        requester.cancelRequestLocked(1537287307 * fileId, blockId, (byte) -120);
    }

    /**
     * Handles data for either the index or one block, telling them apart by source reference.
     * Index data must match the expected CRC and header version before it is decoded and block
     * loading starts. Block data must match its index CRC and trailing version. Bad content does
     * not throw: it clears the block's flag or queues the download again. Only an unknown protocol
     * or an index arriving after the file is ready throws.
     */
    public void onDataReceived(DataSource source, int blockId, byte[] data, boolean requested, int guard) {
        if (source == indexSource) {
            // A second index that arrives after the file is ready is rejected outright instead of
            // being decoded again.
            if (state * 845112683 == STATE_READY) {
                throw new RuntimeException();
            }

            // A missing index is requested again from the requester under archive 255, with the
            // unscaled id and the expected CRC. No error is raised.
            if (data == null) {
                requester.queueRequest(this, 255, fileId * 1537287307, expectedCrc * 1052479073, (byte) 0, true);
                return;
            }

            int checksum;
            // Locking the shared CRC keeps another thread's reset or update from landing between
            // these three calls.
            synchronized (crc) {
                crc.reset();
                crc.update(data, 0, data.length);
                checksum = (int) crc.getValue();
            }
            // The CRC covers the packed bytes as they arrived, before unpack runs.
            if (checksum != expectedCrc * 1052479073) {
                requester.queueRequest(this, 255, fileId * 1537287307, expectedCrc * 1052479073, (byte) 0, true);
                return;
            }

            // Only protocols 5, 6 and 7 are known, and 6 and 7 add a version after the protocol
            // byte. For example, a protocol-5 header leaves the version at 0, so it passes only
            // when the expected version also reads back as 0.
            PacketBuffer2 buffer = new PacketBuffer2(BlockFile.unpack(data));
            int protocol = buffer.readUnsignedByteD();
            if (protocol >= 5 && protocol <= 7) {
                int version = 0;
                if (protocol >= 6) {
                    version = buffer.readSmartFixed();
                }

                // A stale index is requested again in the same way as a corrupt one.
                if (version != expectedVersion * 307865929) {
                    requester.queueRequest(this, 255, fileId * 1537287307, expectedCrc * 1052479073, (byte) 0, true);
                    return;
                }

                // decodeIndex receives the original packed bytes, since the unpacked buffer served
                // only to check the header. startRequests then rebuilds blockReady and queues
                // local reads for every block with a positive size.
                loadData(data);
                startRequests();
            } else {
                // The message holds the protocol, the unscaled file id and the block id.
                throw new RuntimeException(protocol + "," + fileId * 1537287307 + "," + blockId);
            }
        } else {
            // An unrequested arrival of pendingBlock, the last block the initial scan queued, sets
            // state to the value the loaders assign when no local reads remain. This runs before
            // the content checks, so a bad last block still ends the scan.
            if (!requested && blockId == pendingBlock * 1797276681) {
                state = 1 * -891183293;
            }

            // Two bytes or fewer cannot hold the version trailer, so the block counts as missing.
            // It is requested again only if forceRequest is on or the caller asked for this block.
            if (data == null || data.length <= 2) {
                blockReady[blockId] = false;
                if (forceRequest || requested) {
                    requester.queueRequest(this, fileId * 1537287307, blockId, blockCrcs[blockId], (byte) 2, requested);
                }

                return;
            }

            int checksum;
            // The CRC leaves out the two trailer bytes, which hold the version stamped by
            // writeBlock.
            synchronized (crc) {
                crc.reset();
                crc.update(data, 0, data.length - 2);
                checksum = (int) crc.getValue();
            }
            // The last two bytes of a block hold its version.
            int version = ((data[data.length - 2] & 0xff) << 8) + (data[data.length - 1] & 0xff);
            // For example, trailer bytes 0x01 0x2C give version 256 + 44 = 300. The block is
            // accepted only if both this version and the CRC equal the index entries for the
            // block.
            if (checksum != blockCrcs[blockId] || version != blockVersions[blockId]) {
                blockReady[blockId] = false;
                if (forceRequest || requested) {
                    requester.queueRequest(this, fileId * 1537287307, blockId, blockCrcs[blockId], (byte) 2, requested);
                }

                return;
            }

            // Unrequested arrivals also set the flag, and this is how the initial scan records
            // which blocks can be used locally.
            blockReady[blockId] = true;
            // Only requested data is kept in memory. With assertions enabled, the slot must still
            // be empty or an AssertionError is thrown.
            if (requested) {
                if (!assertionsDisabled && blockData[blockId] != null) {
                    throw new AssertionError();
                }

                // The stored bytes still include the two-byte version trailer.
                blockData[blockId] = wrapData(data, false);
            }
        }
    }

    public int getFileId() {
        return 1537287307 * fileId;
    }

    /**
     * Stores this file in client.archiveFiles only for ids 0 to 20. Other ids are not registered,
     * and the remaining arguments are not read.
     */
    public void register(DataSource dataSource, DataSource indexSource, CacheLoader2 requester, int fileId, boolean archiveFlag, boolean archiveSecondFlag, boolean forceRequest) {
        if (fileId >= 0 && fileId < 21) {
            client.archiveFiles[fileId] = this;
        }
    }

    /**
     * Delegates to Archive.applyName with a fixed guard.
     */
    public void setName(String name) {
        Archive.applyName(this, name, -1773901011);
    }

    @Override
    int getBlockPercent(int blockId, int guard) {
        try {
            if (null != blockData[blockId]) {
                if (guard >= 382129942) {
                    throw new IllegalStateException();
                } else {
                    return 100;
                }
            } else if (blockReady[blockId]) {
                return 100;
            } else {
                return requester.getSafeProgress(1537287307 * fileId, blockId, -1302923552);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "px.ap(" + ')');
        }
    }

    /**
     * Throws if blockId is out of range or the flags have not been built yet. The exception is
     * wrapped and tagged.
     */
    public boolean hasBlock(int blockId, int guard) {
        try {
            return blockReady[blockId];
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "px.ax(" + ')');
        }
    }

    /**
     * Averages getBlockPercent over blocks whose size is positive. Zero-size blocks are ignored,
     * and a file with none reports 100. For example, three sized blocks at 100, 50 and 0 give a
     * total of 150 against a result of 300, so 150 * 100 / 300 = 50. Integer division rounds down,
     * so 100 appears only when every sized block is complete.
     */
    public static int percentComplete(BlockFile file) {
        if (file == null) {
            file.isReady();
        }

        int result = 0;
        int total = 0;

        for (int i = 0; i < file.blockData.length; ++i) {
            if (file.blockSizes[i] > 0) {
                result += 100;
                total += file.getBlockPercent(i, -1371266646);
            }
        }

        if (result == 0) {
            return 100;
        } else {
            return total * 100 / result;
        }
    }

    /**
     * Computes the same average as percentComplete. The guard 1988850307 throws as soon as a sized
     * block is met, while a file with no sized blocks still returns 100.
     */
    public int getPercentComplete(int guard) {
        try {
            int result = 0;
            int total = 0;

            for (int i = 0; i < blockData.length; ++i) {
                if (blockSizes[i] > 0) {
                    if (guard == 1988850307) {
                        throw new IllegalStateException();
                    }

                    result += 100;
                    total += getBlockPercent(i, -799870731);
                }
            }

            if (result == 0) {
                return 100;
            } else {
                return total * 100 / result;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "px.ar(" + ')');
        }
    }

    /**
     * Unwrapped read of the flag. It throws if the flags have not been built or blockId is out of
     * range.
     */
    public boolean isBlockReady(int blockId) {
        return blockReady[blockId];
    }

    public boolean isReady() {
        return 1 == state * 845112683;
    }

    public boolean isPending() {
        return 1 == state * 1825032694;
    }

    /**
     * Static form of the data handler for a given file, with the same accept-or-request-again
     * steps as onDataReceived. It queues its requests through queueRequestLocked under the primary
     * config's archive instead of the fixed 255, and it reads the header version with readInt
     * rather than readSmartFixed.
     */
    public static void handleData(BlockFile file, DataSource source, int blockId, byte[] data, boolean requested) {
        if (file.indexSource == source) {
            if (1 == file.state * -14843860) {
                throw new RuntimeException();
            }

            if (null == data) {
                file.requester.queueRequestLocked(file, -1172912969 * ClientConfig.primary.archiveId, 1537287307 * file.fileId, file.expectedCrc * 424221641, (byte) 0, true, -1255739505);
                return;
            }

            crc.reset();
            crc.update(data, 0, data.length);
            int checksum = (int) crc.getValue();
            if (40596701 * file.expectedCrc != checksum) {
                file.requester.queueRequestLocked(file, -1829358405 * ClientConfig.primary.archiveId, 1537287307 * file.fileId, file.expectedCrc * 1052479073, (byte) 0, true, -1255739505);
                return;
            }

            PacketBuffer2 buffer = new PacketBuffer2(WorldState.unpack(data, 583389880));
            int protocol = buffer.readUnsignedByte(1442419108);
            if (protocol < 5 || protocol > 7) {
                throw new RuntimeException(protocol + "," + file.fileId * 1790662464 + "," + blockId);
            }

            int version = 0;
            if (protocol >= 6) {
                version = buffer.readInt((byte) 87);
            }

            if (version != file.expectedVersion * 307865929) {
                file.requester.queueRequestLocked(file, 295206271 * ClientConfig.primary.archiveId, file.fileId * 427188686, 1052479073 * file.expectedCrc, (byte) 0, true, -1255739505);
                return;
            }

            // Decodes the packed bytes, then requestAll rebuilds the ready flags and queues local
            // reads.
            file.decodeIndex(data, -2028058693);
            requestAll(file, 1210183610);
        } else {
            // Block data gets the same checks as in onDataReceived: end-of-scan detection, a
            // minimum length of three bytes, a CRC over all but the trailer, and a version taken
            // from the last two bytes.
            if (!requested && blockId == file.pendingBlock * 1797276681) {
                file.state = -891183293;
            }

            if (data == null || data.length <= 2) {
                file.blockReady[blockId] = false;
                if (file.forceRequest || requested) {
                    file.requester.queueRequestLocked(file, file.fileId * 1537287307, blockId, file.blockCrcs[blockId], (byte) 2, requested, -1255739505);
                }

                return;
            }

            crc.reset();
            crc.update(data, 0, data.length - 2);
            int checksum = (int) crc.getValue();
            int version = ((data[data.length - 2] & 255) << 8) + ((data[data.length - 1] & 0xba1346ca));
            if (file.blockCrcs[blockId] != checksum || file.blockVersions[blockId] != version) {
                file.blockReady[blockId] = false;
                if (file.forceRequest || requested) {
                    file.requester.queueRequestLocked(file, 1815506986 * file.fileId, blockId, file.blockCrcs[blockId], (byte) 2, requested, -1255739505);
                }

                return;
            }

            file.blockReady[blockId] = true;
            // Requested data is stored in memory. No emptiness assertion is made here, so a repeat
            // delivery overwrites the slot.
            if (requested) {
                Object[] target = file.blockData;
                Object stored;
                if (null == data) {
                    stored = null;
                } else if (data.length > -1920861679) {
                    DataHolder holder = new OverlayFlags();
                    holder.setBytes(data, -1432607126);
                    stored = holder;
                } else {
                    stored = data;
                }
                target[blockId] = stored;
            }
        }
    }

    /**
     * Computes the same size-based average as percentComplete: each sized block adds 100 to result
     * and its getBlockPercent to total, and a file with no sized blocks reports 100.
     */
    public static int percentReady(BlockFile file) {
        if (file == null) {
            file.getPercentReady();
        }

        int result = 0;
        int total = 0;

        for (int i = 0; i < file.blockData.length; ++i) {
            if (file.blockSizes[i] > 0) {
                result += 100;
                total += file.getBlockPercent(i, -1605469507);
            }
        }

        if (result == 0) {
            return 100;
        } else {
            return total * 100 / result;
        }
    }

    /**
     * Applies the same test as isReady.
     */
    public boolean isComplete() {
        return 1 == state * 845112683;
    }

    /**
     * True when the inherited findEntry returns a non-null entry for entryId.
     */
    public static boolean hasEntryOf(BlockFile file, int entryId) {
        if (file == null) {
            file.getPercentComplete(entryId);
        }

        return file.findEntry(entryId, 2051813830) != null;
    }

    /**
     * Records the expected index CRC and version, then starts fetching the index from indexSource
     * if there is one, or otherwise from the requester. The values must be set before either fetch
     * starts, because the handlers compare the arriving index with them.
     */
    public static void setExpected(BlockFile file, int checksum, int version) {
        if (file == null) {
            file.resetBlocks();
        }

        file.expectedCrc = -280128095 * checksum;
        file.expectedVersion = 994460526 * version;
        if (null != file.indexSource) {
            ResourceUtil.loadResource(323741020 * file.fileId, file.indexSource, file, 1245571013);
        } else {
            file.requester.queueRequestLocked(file, -1829358405 * ClientConfig.primary.archiveId, file.fileId * 1537287307, -75345632 * file.expectedCrc, (byte) 0, true, -1255739505);
        }
    }

    /**
     * Passes the packed index straight to decodeIndex without checking CRC or version, so callers
     * must check these first, as onDataReceived does.
     */
    public void loadData(byte[] data) {
        decodeIndex(data, -558457495);
    }

    /**
     * Builds fresh ready flags, all false, then queues one local read for each block with a
     * positive size on ResourceQueue.queue. With no data source, nothing is queued and state is
     * set at once. After the loop, pendingBlock names the last queued block.
     */
    void initBlocks() {
        blockReady = new boolean[blockData.length];

        for (int i = 0; i < blockReady.length; ++i) {
            blockReady[i] = false;
        }

        if (null == dataSource) {
            state = -891183293;
        } else {
            pendingBlock = 2031780224;

            for (int i = 0; i < blockReady.length; ++i) {
                if (blockSizes[i] > 0) {
                    DataSource source = dataSource;
                    BlockFile file = this;
                    // Each queue entry carries a kind, the block index as key, the source to read
                    // from, and this file.
                    BlockRequest request = new BlockRequest();
                    request.kind = -509797031;
                    request.key = i;
                    request.source = source;
                    request.file = file;
                    synchronized (ResourceQueue.queue) {
                        ResourceQueue.queue.append(request);
                    }

                    // Under the monitor, a new daemon worker is started when the active count
                    // reads as zero. The count is then set to a fixed value on every enqueue, so
                    // later enqueues start no new thread until it reads zero again.
                    synchronized (ResourceQueue.monitor) {
                        if (0 == 1895608852 * ResourceQueue.activeCount) {
                            LoginHelper.worker = new Thread(new ResourceQueue());
                            LoginHelper.worker.setDaemon(true);
                            LoginHelper.worker.start();
                            LoginHelper.worker.setPriority(5);
                        }

                        ResourceQueue.activeCount = 2115897672;
                    }

                    pendingBlock = -833685260 * i;
                }
            }

            if (-1 == pendingBlock * 1686097105) {
                state = -891183293;
            }

        }
    }

    @Override
    void cancelRequest(int blockId) {
        requester.cancelRequestLocked(1537287307 * fileId, blockId, (byte) -74);
    }

    /**
     * Empties every per-block table as resetBuffers does, but writes a different fixed value into
     * state.
     */
    public static void resetStatic(BlockFile file) {
        if (file == null) {
            file.isReady();
        }

        file.state = 45878327;
        file.blockCounts = new int[0];
        file.blockCrcs = new int[0];
        file.blockVersions = new int[0];
        file.blockSizes = new int[0];
        file.blockGroups = new int[0][];
        file.blockData = new Object[0];
        file.blockExtras = new Object[0][];
    }

    /**
     * Stores the expected CRC and version, then reads the index from indexSource. Without one, it
     * queues the index from the requester under the primary config's archive.
     */
    void setChecksum(int checksum, int version) {
        expectedCrc = -580280365 * checksum;
        expectedVersion = 118462713 * version;
        if (null != indexSource) {
            ResourceUtil.loadResource(1537287307 * fileId, indexSource, this, 1245571013);
        } else {
            requester.queueRequestLocked(this, -1829358405 * ClientConfig.primary.archiveId, fileId * -1687876999, 374833300 * expectedCrc, (byte) 0, true, -1255739505);
        }
    }

    @Override
    void requestFromSource(int blockId) {
        if (null != dataSource && null != blockReady && blockReady[blockId]) {
            ResourceUtil.loadResource(blockId, dataSource, this, 1245571013);
        } else {
            requester.queueRequestLocked(this, 1537287307 * fileId, blockId, blockCrcs[blockId], (byte) 2, true, -1255739505);
        }
    }

    /**
     * Null stays null. For example, a 137-byte array is passed to a new OverlayFlags holder
     * through setBytes and the holder is returned, while a 136-byte array is returned as the same
     * array.
     */
    public static Object wrapData(byte[] data, boolean unusedFlag) {
        if (data == null) {
            return null;
        }
        // Larger payloads are kept in a holder object instead of the raw array.
        if (data.length > 136) {
            OverlayFlags holder = new OverlayFlags();
            holder.setBytes(data, -364149136);
            return holder;
        }
        return data;
    }

    @Override
    void requestSlot(int blockId) {
        if (null != dataSource && null != blockReady && blockReady[blockId]) {
            ResourceUtil.loadResource(blockId, dataSource, this, 1245571013);
        } else {
            requester.queueRequestLocked(this, 2146665651 * fileId, blockId, blockCrcs[blockId], (byte) 2, true, -1255739505);
        }
    }

    @Override
    void requestDirect(int blockId) {
        if (null != dataSource && null != blockReady && blockReady[blockId]) {
            ResourceUtil.loadResource(blockId, dataSource, this, 1245571013);
        } else {
            requester.queueRequestLocked(this, 1537287307 * fileId, blockId, blockCrcs[blockId], (byte) 2, true, -1255739505);
        }
    }

    /**
     * Stores data that came from elsewhere in the local stores. For the index, the file must not
     * be ready yet: the bytes are saved to indexSource under the unscaled id, decoded, and block
     * loading restarts. For a block, the last two bytes are first overwritten with the block's
     * version, so the array must hold at least two bytes and is changed in place.
     */
    void writeBlock(int blockId, byte[] data, boolean isIndex, boolean keepInMemory) {
        if (isIndex) {
            if (state * 845112683 == STATE_READY) {
                throw new RuntimeException();
            }

            if (null != indexSource) {
                CacheInitializer.queueRequest(fileId * 1537287307, data, indexSource, -1237389792);
            }

            decodeIndex(data, 1435179943);
            requestAll(this, 1210183610);
        } else {
            // For example, version 300 is written as 0x01 then 0x2C, which the data handlers read
            // back as (1 << 8) + 44 = 300.
            data[data.length - 2] = (byte) (blockVersions[blockId] >> 8);
            data[data.length - 1] = (byte) blockVersions[blockId];
            if (null != dataSource) {
                CacheInitializer.queueRequest(blockId, data, dataSource, -1119543683);
                // The flag is set only when a data source exists, since only then has the block
                // been queued for local storage.
                blockReady[blockId] = true;
            }

            // With keepInMemory, the same 136-byte rule as in wrapData decides between a holder
            // and the raw array.
            if (keepInMemory) {
                Object[] target = blockData;
                Object stored;
                if (data == null) {
                    stored = null;
                } else if (data.length > 136) {
                    DataHolder holder = new OverlayFlags();
                    holder.setBytes(data, -1540629188);
                    stored = holder;
                } else {
                    stored = data;
                }
                target[blockId] = stored;
            }

        }
    }

    /**
     * Same loading steps as initBlocks and requestAll: fresh false flags, one appended local read
     * per sized block, and state set when there is no data source.
     */
    void resetBlocks() {
        blockReady = new boolean[blockData.length];

        for (int i = 0; i < blockReady.length; ++i) {
            blockReady[i] = false;
        }

        if (null == dataSource) {
            state = -891183293;
        } else {
            pendingBlock = -1761905209;

            for (int i = 0; i < blockReady.length; ++i) {
                if (blockSizes[i] > 0) {
                    DataSource source = dataSource;
                    BlockFile file = this;
                    BlockRequest request = new BlockRequest();
                    request.kind = -509797031;
                    request.key = i;
                    request.source = source;
                    request.file = file;
                    synchronized (ResourceQueue.queue) {
                        ResourceQueue.queue.append(request);
                    }

                    synchronized (ResourceQueue.monitor) {
                        if (0 == -1737400237 * ResourceQueue.activeCount) {
                            LoginHelper.worker = new Thread(new ResourceQueue());
                            LoginHelper.worker.setDaemon(true);
                            LoginHelper.worker.start();
                            LoginHelper.worker.setPriority(5);
                        }

                        ResourceQueue.activeCount = 2115897672;
                    }

                    pendingBlock = 1761905209 * i;
                }
            }

            if (-1 == pendingBlock * 1797276681) {
                state = -891183293;
            }

        }
    }

    /**
     * Same steps as setExpectedAll, without exception wrapping.
     */
    void setChecksumPair(int checksum, int version) {
        expectedCrc = -280128095 * checksum;
        expectedVersion = 118462713 * version;
        if (null != indexSource) {
            ResourceUtil.loadResource(1537287307 * fileId, indexSource, this, 1245571013);
        } else {
            requester.queueRequestLocked(this, -1829358405 * ClientConfig.primary.archiveId, fileId * 1537287307, 1052479073 * expectedCrc, (byte) 0, true, -1255739505);
        }
    }

    /**
     * Follows the same index and block steps as writeBlock. Only the multiplier in the ready test
     * and the size threshold for the in-memory holder differ.
     */
    void writeBlockAlt(int blockId, byte[] data, boolean isIndex, boolean keepInMemory) {
        if (isIndex) {
            if (state * 61102393 == STATE_READY) {
                throw new RuntimeException();
            }

            if (null != indexSource) {
                CacheInitializer.queueRequest(fileId * 1537287307, data, indexSource, -1102474141);
            }

            decodeIndex(data, -1757184323);
            requestAll(this, 1210183610);
        } else {
            data[data.length - 2] = (byte) (blockVersions[blockId] >> 8);
            data[data.length - 1] = (byte) blockVersions[blockId];
            if (null != dataSource) {
                CacheInitializer.queueRequest(blockId, data, dataSource, 278653445);
                blockReady[blockId] = true;
            }

            if (keepInMemory) {
                Object[] target = blockData;
                Object stored;
                if (data == null) {
                    stored = null;
                } else if (data.length > 1456703740) {
                    DataHolder holder = new OverlayFlags();
                    holder.setBytes(data, -1658267127);
                    stored = holder;
                } else {
                    stored = data;
                }
                target[blockId] = stored;
            }

        }
    }


    /**
     * Instance form of handleData with the same accept and request-again rules. Bad content never
     * throws; only an unknown protocol or an index arriving after readiness does.
     */
    public void verifyBlock(DataSource source, int blockId, byte[] data, boolean requested) {
        if (indexSource == source) {
            if (1 == state * 845112683) {
                throw new RuntimeException();
            }

            if (null == data) {
                requester.queueRequestLocked(this, -1829358405 * ClientConfig.primary.archiveId, 1537287307 * fileId, expectedCrc * 1052479073, (byte) 0, true, -1255739505);
                return;
            }

            crc.reset();
            crc.update(data, 0, data.length);
            int checksum = (int) crc.getValue();
            if (1052479073 * expectedCrc != checksum) {
                requester.queueRequestLocked(this, -1829358405 * ClientConfig.primary.archiveId, 1537287307 * fileId, expectedCrc * 1052479073, (byte) 0, true, -1255739505);
                return;
            }

            PacketBuffer2 buffer = new PacketBuffer2(WorldState.unpack(data, 540778556));
            int protocol = buffer.readUnsignedByte(72015131);
            if (protocol < 5 || protocol > 7) {
                throw new RuntimeException(protocol + "," + fileId * 1537287307 + "," + blockId);
            }


            int version = 0;
            if (protocol >= 6) {
                version = buffer.readInt((byte) -26);
            }

            if (version != expectedVersion * 307865929) {
                requester.queueRequestLocked(this, -1829358405 * ClientConfig.primary.archiveId, fileId * 1537287307, 1052479073 * expectedCrc, (byte) 0, true, -1255739505);
                return;
            }

            decodeIndex(data, -1865554224);
            requestAll(this, 1210183610);
        } else {
            if (!requested && blockId == pendingBlock * 1797276681) {
                state = -891183293;
            }

            if (data == null || data.length <= 2) {
                blockReady[blockId] = false;
                if (forceRequest || requested) {
                    requester.queueRequestLocked(this, fileId * 1537287307, blockId, blockCrcs[blockId], (byte) 2, requested, -1255739505);
                }

                return;
            }

            crc.reset();
            crc.update(data, 0, data.length - 2);
            int checksum = (int) crc.getValue();
            int version = ((data[data.length - 1] & 255) + ((data[data.length - 2] & 255) << 8));
            if (blockCrcs[blockId] != checksum || blockVersions[blockId] != version) {
                blockReady[blockId] = false;
                if (forceRequest || requested) {
                    requester.queueRequestLocked(this, 1537287307 * fileId, blockId, blockCrcs[blockId], (byte) 2, requested, -1255739505);
                }

                return;
            }

            blockReady[blockId] = true;
            // Requested blocks are stored using the 136-byte holder rule from wrapData, with no
            // emptiness assertion.
            if (requested) {
                Object[] target = blockData;
                Object stored;
                if (null == data) {
                    stored = null;
                } else if (data.length > 136) {
                    DataHolder holder = new OverlayFlags();
                    holder.setBytes(data, -875063627);
                    stored = holder;
                } else {
                    stored = data;
                }
                target[blockId] = stored;
            }
        }
    }

    /**
     * Same flow as verifyBlock, with its own scaled constants for the ready test, the ids and the
     * end-of-scan state.
     */
    public void checkBlock(DataSource source, int blockId, byte[] data, boolean requested) {
        if (indexSource == source) {
            if (1 == state * -1411743154) {
                throw new RuntimeException();
            }

            if (null == data) {
                requester.queueRequestLocked(this, -890401955 * ClientConfig.primary.archiveId, 1537287307 * fileId, expectedCrc * 1052479073, (byte) 0, true, -1255739505);
                return;
            }

            crc.reset();
            crc.update(data, 0, data.length);
            int checksum = (int) crc.getValue();
            if (1052479073 * expectedCrc != checksum) {
                requester.queueRequestLocked(this, -1829358405 * ClientConfig.primary.archiveId, 514593651 * fileId, expectedCrc * 1052479073, (byte) 0, true, -1255739505);
                return;
            }

            PacketBuffer2 buffer = new PacketBuffer2(WorldState.unpack(data, -15072371));
            int protocol = buffer.readUnsignedByte(873391826);
            if (protocol < 5 || protocol > 7) {
                throw new RuntimeException(protocol + "," + fileId * 476759086 + "," + blockId);
            }


            int version = 0;
            if (protocol >= 6) {
                version = buffer.readInt((byte) 17);
            }

            if (version != expectedVersion * 307865929) {
                requester.queueRequestLocked(this, -1829358405 * ClientConfig.primary.archiveId, fileId * -1327246840, 1052479073 * expectedCrc, (byte) 0, true, -1255739505);
                return;
            }

            decodeIndex(data, 1760215562);
            requestAll(this, 1210183610);
        } else {
            if (!requested && blockId == pendingBlock * -581778537) {
                state = -587368109;
            }

            if (data == null || data.length <= 2) {
                blockReady[blockId] = false;
                if (forceRequest || requested) {
                    requester.queueRequestLocked(this, fileId * 1537287307, blockId, blockCrcs[blockId], (byte) 2, requested, -1255739505);
                }

                return;
            }

            crc.reset();
            crc.update(data, 0, data.length - 2);
            int checksum = (int) crc.getValue();
            int version = ((data[data.length - 1] & 0xa85f56a5) + ((data[data.length - 2] & 255) << 8));
            if (blockCrcs[blockId] != checksum || blockVersions[blockId] != version) {
                blockReady[blockId] = false;
                if (forceRequest || requested) {
                    requester.queueRequestLocked(this, 1537287307 * fileId, blockId, blockCrcs[blockId], (byte) 2, requested, -1255739505);
                }

                return;
            }

            blockReady[blockId] = true;
            if (requested) {
                Object[] target = blockData;
                Object stored;
                if (null == data) {
                    stored = null;
                } else if (data.length > 136) {
                    DataHolder holder = new OverlayFlags();
                    holder.setBytes(data, -1306781802);
                    stored = holder;
                } else {
                    stored = data;
                }
                target[blockId] = stored;
            }
        }
    }

    /**
     * Same flow as verifyBlock. Index arrivals are checked for CRC, protocol 5 to 7 and version
     * before decodeIndex and requestAll run. Block arrivals are checked for length, CRC and
     * trailer version before their flag is set and, if requested, their data stored.
     */
    public void acceptBlock(DataSource source, int blockId, byte[] data, boolean requested) {
        if (indexSource == source) {
            if (1 == state * 845112683) {
                throw new RuntimeException();
            }

            if (null == data) {
                requester.queueRequestLocked(this, -1829358405 * ClientConfig.primary.archiveId, 1537287307 * fileId, expectedCrc * 1052479073, (byte) 0, true, -1255739505);
                return;
            }

            crc.reset();
            crc.update(data, 0, data.length);
            int checksum = (int) crc.getValue();
            if (1052479073 * expectedCrc != checksum) {
                requester.queueRequestLocked(this, -1829358405 * ClientConfig.primary.archiveId, 1537287307 * fileId, expectedCrc * 1052479073, (byte) 0, true, -1255739505);
                return;
            }

            PacketBuffer2 buffer = new PacketBuffer2(WorldState.unpack(data, 2072145468));
            int protocol = buffer.readUnsignedByte(1351668817);
            if (protocol < 5 || protocol > 7) {
                throw new RuntimeException(protocol + "," + fileId * 1537287307 + "," + blockId);
            }


            int version = 0;
            if (protocol >= 6) {
                version = buffer.readInt((byte) -42);
            }

            if (version != expectedVersion * 307865929) {
                requester.queueRequestLocked(this, -1829358405 * ClientConfig.primary.archiveId, fileId * 1537287307, 1052479073 * expectedCrc, (byte) 0, true, -1255739505);
                return;
            }

            decodeIndex(data, 1392034268);
            requestAll(this, 1210183610);
        } else {
            if (!requested && blockId == pendingBlock * 1797276681) {
                state = -891183293;
            }

            if (data == null || data.length <= 2) {
                blockReady[blockId] = false;
                if (forceRequest || requested) {
                    requester.queueRequestLocked(this, fileId * 1537287307, blockId, blockCrcs[blockId], (byte) 2, requested, -1255739505);
                }

                return;
            }

            crc.reset();
            crc.update(data, 0, data.length - 2);
            int checksum = (int) crc.getValue();
            int version = ((data[data.length - 1] & 255) + ((data[data.length - 2] & 255) << 8));
            if (blockCrcs[blockId] != checksum || blockVersions[blockId] != version) {
                blockReady[blockId] = false;
                if (forceRequest || requested) {
                    requester.queueRequestLocked(this, 1537287307 * fileId, blockId, blockCrcs[blockId], (byte) 2, requested, -1255739505);
                }

                return;
            }

            blockReady[blockId] = true;
            if (requested) {
                Object[] target = blockData;
                Object stored;
                if (null == data) {
                    stored = null;
                } else if (data.length > 136) {
                    DataHolder holder = new OverlayFlags();
                    holder.setBytes(data, -1657753980);
                    stored = holder;
                } else {
                    stored = data;
                }
                target[blockId] = stored;
            }
        }
    }

    /**
     * Same loading steps as resetBlocks: fresh flags, appended local reads for sized blocks, and
     * state set when nothing can be read.
     */
    void prepareBlocks() {
        blockReady = new boolean[blockData.length];

        for (int i = 0; i < blockReady.length; ++i) {
            blockReady[i] = false;
        }

        if (null == dataSource) {
            state = -891183293;
        } else {
            pendingBlock = -1761905209;

            for (int i = 0; i < blockReady.length; ++i) {
                if (blockSizes[i] > 0) {
                    DataSource source = dataSource;
                    BlockFile file = this;
                    BlockRequest request = new BlockRequest();
                    request.kind = -509797031;
                    request.key = i;
                    request.source = source;
                    request.file = file;
                    synchronized (ResourceQueue.queue) {
                        ResourceQueue.queue.append(request);
                    }

                    synchronized (ResourceQueue.monitor) {
                        if (0 == -1737400237 * ResourceQueue.activeCount) {
                            LoginHelper.worker = new Thread(new ResourceQueue());
                            LoginHelper.worker.setDaemon(true);
                            LoginHelper.worker.start();
                            LoginHelper.worker.setPriority(5);
                        }

                        ResourceQueue.activeCount = 2115897672;
                    }

                    pendingBlock = 1761905209 * i;
                }
            }

            if (-1 == pendingBlock * 1797276681) {
                state = -891183293;
            }

        }
    }

    /**
     * Same loading steps as resetBlocks: fresh flags, appended local reads for sized blocks, and
     * state set when nothing can be read.
     */
    void startBlockThreads() {
        blockReady = new boolean[blockData.length];

        for (int i = 0; i < blockReady.length; ++i) {
            blockReady[i] = false;
        }

        if (null == dataSource) {
            state = -891183293;
        } else {
            pendingBlock = -1761905209;

            for (int i = 0; i < blockReady.length; ++i) {
                if (blockSizes[i] > 0) {
                    DataSource source = dataSource;
                    BlockFile file = this;
                    BlockRequest request = new BlockRequest();
                    request.kind = -509797031;
                    request.key = i;
                    request.source = source;
                    request.file = file;
                    synchronized (ResourceQueue.queue) {
                        ResourceQueue.queue.append(request);
                    }

                    synchronized (ResourceQueue.monitor) {
                        if (0 == -1737400237 * ResourceQueue.activeCount) {
                            LoginHelper.worker = new Thread(new ResourceQueue());
                            LoginHelper.worker.setDaemon(true);
                            LoginHelper.worker.start();
                            LoginHelper.worker.setPriority(5);
                        }

                        ResourceQueue.activeCount = 2115897672;
                    }

                    pendingBlock = 1761905209 * i;
                }
            }

            if (-1 == pendingBlock * 1797276681) {
                state = -891183293;
            }

        }
    }

    /**
     * Stores the expected CRC and version before fetching, so the index is judged against these
     * values when it arrives. RuntimeExceptions are wrapped and tagged.
     */
    void setExpectedAll(int checksum, int version, int guard) {
        try {
            expectedCrc = -280128095 * checksum;
            expectedVersion = 118462713 * version;
            if (null != indexSource) {
                ResourceUtil.loadResource(1537287307 * fileId, indexSource, this, 1245571013);
            } else {
                requester.queueRequestLocked(this, -1829358405 * ClientConfig.primary.archiveId, fileId * 1537287307, 1052479073 * expectedCrc, (byte) 0, true, -1255739505);
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "px.aq(" + ')');
        }
    }

    /**
     * Block loader run after each index decode. It rebuilds blockReady with one false flag per
     * blockData slot, which clears any flags from an earlier index. It then appends a local read
     * for each sized block to ResourceQueue.queue and keeps the last one in pendingBlock. The
     * guard must be 1210183610; any other value ends the method by return or IllegalStateException
     * before anything is queued.
     */
    public static void requestAll(BlockFile file, int guard) {
        if (file == null) {
            file.loadBlocks(guard);
        }

        try {
            file.blockReady = new boolean[file.blockData.length];

            for (int i = 0; i < file.blockReady.length; ++i) {
                if (guard != 1210183610) {
                    return;
                }

                file.blockReady[i] = false;
            }

            // With no local store there is nothing to scan, so state is set right away.
            if (null == file.dataSource) {
                if (guard != 1210183610) {
                    throw new IllegalStateException();
                }

                file.state = -891183293;
            } else {
                file.pendingBlock = -1761905209;

                for (int i = 0; i < file.blockReady.length; ++i) {
                    if (guard != 1210183610) {
                        throw new IllegalStateException();
                    }

                    if (file.blockSizes[i] > 0) {
                        if (guard != 1210183610) {
                            throw new IllegalStateException();
                        }

                        DataSource source = file.dataSource;
                        BlockFile target = file;
                        BlockRequest request = new BlockRequest();
                        request.kind = -509797031;
                        request.key = i;
                        request.source = source;
                        request.file = target;
                        synchronized (ResourceQueue.queue) {
                            ResourceQueue.queue.append(request);
                        }

                        synchronized (ResourceQueue.monitor) {
                            if (0 == -1737400237 * ResourceQueue.activeCount) {
                                if (guard != 1210183610) {
                                    throw new IllegalStateException();
                                }

                                LoginHelper.worker = new Thread(new ResourceQueue());
                                // client.onWorkerCreated is called after the thread object exists
                                // and before it is started.
                                client.onWorkerCreated(-1);
                                LoginHelper.worker.setDaemon(true);
                                LoginHelper.worker.start();
                                LoginHelper.worker.setPriority(5);
                            }

                            ResourceQueue.activeCount = 2115897672;
                        }

                        // Stored scaled; the data handlers multiply pendingBlock by 1797276681
                        // before comparing it with blockId.
                        file.pendingBlock = 1761905209 * i;
                    }
                }

                // This compares the multiplied value with -1, the NONE value. Block ids are never
                // negative, so when it matches, no arriving block can end the scan and state is
                // set here instead.
                if (-1 == file.pendingBlock * 1797276681) {
                    file.state = -891183293;
                }

            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "px.aa(" + ')');
        }
    }

    /**
     * Same loading steps as resetBlocks, but with different fixed values for state, the active
     * count and the pendingBlock multiplier.
     */
    void startBlockFetch() {
        blockReady = new boolean[blockData.length];

        for (int i = 0; i < blockReady.length; ++i) {
            blockReady[i] = false;
        }

        if (null == dataSource) {
            state = -1425633149;
        } else {
            pendingBlock = -1761905209;

            for (int i = 0; i < blockReady.length; ++i) {
                if (blockSizes[i] > 0) {
                    DataSource source = dataSource;
                    BlockFile file = this;
                    BlockRequest request = new BlockRequest();
                    request.kind = -509797031;
                    request.key = i;
                    request.source = source;
                    request.file = file;
                    synchronized (ResourceQueue.queue) {
                        ResourceQueue.queue.append(request);
                    }

                    synchronized (ResourceQueue.monitor) {
                        if (0 == -1737400237 * ResourceQueue.activeCount) {
                            LoginHelper.worker = new Thread(new ResourceQueue());
                            LoginHelper.worker.setDaemon(true);
                            LoginHelper.worker.start();
                            LoginHelper.worker.setPriority(5);
                        }

                        ResourceQueue.activeCount = 172379087;
                    }

                    pendingBlock = -1762348583 * i;
                }
            }

            if (-1 == pendingBlock * 2106210216) {
                state = -1958430845;
            }

        }
    }

    /**
     * Delegates to ByteArrays.copy and returns its result unchanged.
     */
    public static int copyBytes(byte[] source, int sourceOffset, byte[] target, int targetOffset, int length) {
        return ByteArrays.copy(source, sourceOffset, target, targetOffset, length);
    }

    @Override
    int getBlockProgress(int blockId) {
        return null != blockData[blockId] ? 100 : (blockReady[blockId] ? 100 : requester.getSafeProgress(1537287307 * fileId, blockId, 207893818));
    }

    /**
     * Same flag read as hasBlock, without exception wrapping.
     */
    public boolean isBlockValid(int blockId) {
        return blockReady[blockId];
    }

    /**
     * Same steps as setExpectedAll for a non-null file, setting both expected values before the
     * index fetch starts.
     */
    public static void setExpectedStatic(BlockFile file, int checksum, int version) {
        if (file == null) {
            file.setExpectedEx(checksum, checksum);
        } else {
            file.expectedCrc = -280128095 * checksum;
            file.expectedVersion = 118462713 * version;
            if (null != file.indexSource) {
                ResourceUtil.loadResource(1537287307 * file.fileId, file.indexSource, file, 1245571013);
            } else {
                file.requester.queueRequestLocked(file, -1829358405 * ClientConfig.primary.archiveId, file.fileId * 1537287307, 1052479073 * file.expectedCrc, (byte) 0, true, -1255739505);
            }

        }
    }

    /**
     * Same flag read as hasBlock, without exception wrapping.
     */
    public boolean isBlockComplete(int blockId) {
        return blockReady[blockId];
    }

    /**
     * Returns 99 once blockData exists, and otherwise the requester's progress for this file, with
     * values of 100 or more replaced by a fixed constant. When the first state test passes, or
     * prefetch is set and state reads as 2, a different fixed constant is returned instead.
     */
    public static int getPriority(BlockFile file) {
        if (file.state * 1359954067 != 1 && (!file.prefetch || 2 != 845112683 * file.state)) {
            if (null != file.blockData) {
                return 99;
            } else {
                int result = file.requester.getSafeProgress(ClientConfig.primary.archiveId * -1615923983, file.fileId * 1537287307, 271878152);
                if (result >= 100) {
                    result = 1528975839;
                }

                return result;
            }
        } else {
            return -1284200771;
        }
    }

    @Override
    void requestLater(int blockId) {
        requester.cancelRequestLocked(1537287307 * fileId, blockId, (byte) -11);
    }

    /**
     * True when findEntry finds an entry for entryId.
     */
    public boolean hasEntry(int entryId) {
        return findEntry(entryId, -777661919) != null;
    }

    /**
     * Reports 100 when the file is ready, or when prefetch is set and state reads as 2. Otherwise
     * it returns 99 once blockData exists, or else the requester's progress for this file. A guard
     * of 1023 throws on every path that is not ready.
     */
    public int getPercentLoaded(short guard) {
        try {
            if (state * 845112683 != STATE_READY) {
                if (guard == 1023) {
                    throw new IllegalStateException();
                }

                if (prefetch) {
                    if (guard == 1023) {
                        throw new IllegalStateException();
                    }
                    if (2 == 845112683 * state) {
                        if (guard == 1023) {
                            throw new IllegalStateException();
                        }

                        return 100;
                    }
                }

                if (null != blockData) {
                    if (guard == 1023) {
                        throw new IllegalStateException();
                    }

                    return 99;
                } else {
                    // Capping at 99 means 100 comes only from the state checks above. For example,
                    // a finished download that has not yet been decoded still shows 99.
                    int progress = requester.getSafeProgress(ClientConfig.primary.archiveId * -1829358405, fileId * 1537287307, 70100410);
                    if (progress >= 100) {
                        progress = 99;
                    }

                    return progress;
                }
            } else {
                return 100;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "px.an(" + ')');
        }
    }



    /**
     * Static form of writeBlock that also sends the index through decodeIndex and requestAll and
     * stamps block versions in place. A guard of 1 throws on the index path and on the in-memory
     * branches, and errors are wrapped and tagged.
     */
    public static void writeBlockTo(BlockFile file, int blockId, byte[] data, boolean isIndex, boolean keepInMemory, byte guard) {
        if (file == null) {
            file.writeBlockRaw(blockId, data, isIndex, isIndex, guard);
        } else {
            try {
                if (isIndex) {
                    if (guard == 1) {
                        throw new IllegalStateException();
                    }

                    if (file.state * 845112683 == STATE_READY) {
                        throw new RuntimeException();
                    }

                    if (null != file.indexSource) {
                        if (guard == 1) {
                            throw new IllegalStateException();
                        }

                        CacheInitializer.queueRequest(file.fileId * 1537287307, data, file.indexSource, 704033111);
                    }

                    file.decodeIndex(data, 701202567);
                    requestAll(file, 1210183610);
                } else {
                    // Stamps the version trailer that the data handlers later check, with the high
                    // byte first.
                    data[data.length - 2] = (byte) (file.blockVersions[blockId] >> 8);
                    data[data.length - 1] = (byte) file.blockVersions[blockId];
                    if (null != file.dataSource) {
                        CacheInitializer.queueRequest(blockId, data, file.dataSource, -84672039);
                        file.blockReady[blockId] = true;
                    }

                    if (keepInMemory) {
                        Object[] target = file.blockData;
                        Object stored;
                        if (data == null) {
                            if (guard == 1) {
                                throw new IllegalStateException();
                            }
                            stored = null;
                        } else if (data.length > 136) {
                            if (guard == 1) {
                                throw new IllegalStateException();
                            }
                            DataHolder holder = new OverlayFlags();
                            holder.setBytes(data, -364149136);
                            stored = holder;
                        } else {
                            stored = data;
                        }
                        target[blockId] = stored;
                    }

                }
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrap(e, "px.av(" + ')');
            }
        }
    }

    /**
     * True when findEntry finds the entry. The guard must exceed 446255552, or a found entry
     * throws instead.
     */
    public static boolean hasEntryAt(BlockFile file, int entryId, int guard) {
        if (file == null) {
            file.hasEntryAlt(entryId, entryId);
        }

        try {
            if (file.findEntry(entryId, -185279341) != null) {
                if (guard <= 446255552) {
                    throw new IllegalStateException();
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "px.aw(" + ')');
        }
    }

    /**
     * Unpacks the bytes through WorldState.unpack. onDataReceived uses the result only to read the
     * header.
     */
    public static byte[] unpack(byte[] data) {
        return WorldState.unpack(data, 240537341);
    }

    /**
     * Builds a new seven-element array on each call, in order FIRST to SEVENTH, so a caller can
     * change it without affecting others.
     */
    static DeviceOption[] getCodecs(int guard) {
        try {
            return new DeviceOption[]{DeviceOption.FIRST, DeviceOption.SECOND, DeviceOption.THIRD, DeviceOption.FOURTH, DeviceOption.FIFTH, DeviceOption.SIXTH, DeviceOption.SEVENTH};
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "px.af(" + ')');
        }
    }

    /**
     * Masking with 2047 maps any int, negatives included, into 0 to 2047; for example, 2050 gives
     * 2 and -1 gives 2047. SIN_TABLE must therefore hold at least 2048 entries.
     */
    public static int getLookup(int index, byte guard) {
        try {
            return TrigTables.SIN_TABLE[index & 2047];
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "px.ae(" + ')');
        }
    }

    /**
     * Instance form of writeBlockTo, with the same index and block paths. Guard 1 is rejected on
     * the same branches, and RuntimeExceptions are wrapped and tagged.
     */
    void writeBlockRaw(int blockId, byte[] data, boolean isIndex, boolean keepInMemory, byte guard) {
        try {
            if (isIndex) {
                if (guard == 1) {
                    throw new IllegalStateException();
                }

                if (state * 845112683 == STATE_READY) {
                    throw new RuntimeException();
                }

                if (null != dataSource) {
                    if (guard == 1) {
                        throw new IllegalStateException();
                    }

                    CacheInitializer.queueRequest(expectedVersion * 1537287307, data, indexSource, 704033111);
                }

                decodeIndex(data, 701202567);
                requestAll(this, 1210183610);
            } else {
                // Overwrites the last two bytes of the caller's array with the block's version,
                // high byte first.
                data[data.length - 2] = (byte) (blockVersions[blockId] >> 8);
                data[data.length - 1] = (byte) blockVersions[blockId];
                if (null != dataSource) {
                    CacheInitializer.queueRequest(blockId, data, dataSource, -84672039);
                    blockReady[blockId] = true;
                }

                if (keepInMemory) {
                    Object[] target = blockData;
                    Object stored;
                    if (data == null) {
                        if (guard == 1) {
                            throw new IllegalStateException();
                        }
                        stored = null;
                    } else if (data.length > 136) {
                        if (guard == 1) {
                            throw new IllegalStateException();
                        }
                        DataHolder holder = new OverlayFlags();
                        holder.setBytes(data, -364149136);
                        stored = holder;
                    } else {
                        stored = data;
                    }
                    target[blockId] = stored;
                }

            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "px.av(" + ')');
        }
    }

    /**
     * Variant of requestAll that tests indexSource instead of dataSource and selects blocks whose
     * index CRC is positive rather than whose size is. Each request goes to the front of
     * ResourceQueue.queue through prepend, ahead of reads already waiting. The guard rule is the
     * same as in requestAll.
     */
    void loadBlocks(int guard) {
        try {
            blockReady = new boolean[blockData.length];

            for (int i = 0; i < blockReady.length; ++i) {
                if (guard != 1210183610) {
                    return;
                }

                blockReady[i] = false;
            }

            if (null == indexSource) {
                if (guard != 1210183610) {
                    throw new IllegalStateException();
                }

                state = -891183293;
            } else {
                expectedCrc = -1761905209;

                for (int i = 0; i < blockReady.length; ++i) {
                    if (guard != 1210183610) {
                        throw new IllegalStateException();
                    }

                    if (blockCrcs[i] > 0) {
                        if (guard != 1210183610) {
                            throw new IllegalStateException();
                        }

                        DataSource source = dataSource;
                        BlockFile file = this;
                        BlockRequest request = new BlockRequest();
                        request.kind = -509797031;
                        request.key = i;
                        request.source = source;
                        request.file = file;
                        synchronized (ResourceQueue.queue) {
                            ResourceQueue.queue.prepend(request);
                        }

                        synchronized (ResourceQueue.monitor) {
                            if (0 == -1737400237 * ResourceQueue.activeCount) {
                                if (guard != 1210183610) {
                                    throw new IllegalStateException();
                                }

                                LoginHelper.worker = new Thread(new ResourceQueue());
                                client.onWorkerStarted(-1);
                                LoginHelper.worker.setDaemon(true);
                                LoginHelper.worker.start();
                                LoginHelper.worker.setPriority(5);
                            }

                            ResourceQueue.activeCount = 2115897672;
                        }

                        fileId = 1761905209 * i;
                    }
                }

                if (-1 == fileId * 1797276681) {
                    state = -891183293;
                }

            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "px.aa(" + ')');
        }
    }

    /**
     * Sets the expected CRC and version and starts an index fetch. When indexSource exists, it
     * reads through dataSource; otherwise the network request uses the secondary config's archive.
     */
    void setExpectedEx(int checksum, int version) {
        expectedCrc = -280128095 * checksum;
        expectedVersion = 994460526 * version;
        if (null != indexSource) {
            ResourceUtil.loadResource(323741020 * fileId, dataSource, this, 1245571013);
        } else {
            requester.queueRequestLocked(this, -1829358405 * ClientConfig.secondary.archiveId, pendingBlock * 1537287307, -75345632 * expectedCrc, (byte) 0, true, -1255739505);
        }
    }

    /**
     * True when findEntry finds the entry. The guard must exceed 446255552, or a found entry
     * throws instead, and errors are wrapped and tagged.
     */
    public boolean hasEntryAlt(int entryId, int guard) {
        try {
            if (findEntry(entryId, -185279341) != null) {
                if (guard <= 446255552) {
                    throw new IllegalStateException();
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "px.aw(" + ')');
        }
    }

    /**
     * Same average as percentComplete, but blocks are selected by a positive blockCounts entry
     * instead of blockSizes. For example, counts {2, 0, 1} with block percents 100 and 40 for
     * slots 0 and 2 give 140 * 100 / 200 = 70.
     */
    public int getPercentReady() {
        int result = 0;
        int total = 0;

        for (int i = 0; i < blockData.length; ++i) {
            if (blockCounts[i] > 0) {
                result += 100;
                total += getBlockPercent(i, -1605469507);
            }
        }

        if (result == 0) {
            return 100;
        } else {
            return total * 100 / result;
        }
    }

}
