/*
 * Stores each archive as a chain of 520-byte sectors in the store file, found through a 6-byte
 * entry per id in the util file that holds a 3-byte length and a 3-byte first sector. Readers walk
 * the chain and check each sector header's id, part number, next pointer and tag byte before
 * copying its payload. Writers either reuse the old chain's sectors, failing on a header mismatch,
 * or append sectors past the end of the store, and they write the index entry last. Ids above
 * 65535 use 10-byte headers with 510 payload bytes; other ids use 8-byte headers with 512. File
 * work runs under the store's lock and shares the static 520-byte buffer.
 */
package unnamed;

import java.io.IOException;

/**
 * Stores archives as chains of 520-byte sectors in a data file, located through
 * 6-byte entries (length and first sector) in an index file.
 */
public final class DataSource {

    /**
     * Data file of 520-byte sectors; sector n starts at byte n * 520, and length / 520 gives the
     * highest sector number the bound checks accept. Every sector and index operation in this
     * class runs inside synchronized on this object.
     */
    final BlockStore store;

    public static final int FORMAT_ID = 7;

    /**
     * Upper bound on content length, kept in scaled form: every check compares against limit *
     * 1711893417, never the raw field. The constructor always replaces this initializer.
     */
    int limit = -1341259864;

    /**
     * Index file: the entry for id n occupies bytes 6n to 6n+5, so an entry exists only when the
     * file is at least 6n + 6 bytes long.
     */
    final BufferedFile util;

    /**
     * Kept in scaled form. The product -1511958321 * tag is written as the last header byte of
     * every sector, and a read must find that product in the same byte.
     */
    int tag;

    //constructors

    public DataSource(int tag, BlockStore store, BufferedFile util,
                      int limit) {
        // Both tag and limit are stored multiplied by a constant. Each later use multiplies the
        // field by a second constant (-1511958321 for tag, 1711893417 for limit), so any code that
        // reads these fields must apply that same product.
        this.tag = tag * 326938159;
        this.store = store;
        this.util = util;
        this.limit = limit * -523081575;
    }


    /**
     * Reads the content of the given archive id.
     *
     * @param id    - id of the archive
     * @param guard - must be positive, otherwise an IllegalStateException is thrown
     * @return the content, or null if the index or a sector header is invalid
     */
    public byte[] readGuarded(int id, byte guard) {
        // Any RuntimeException, including the guard's IllegalStateException, leaves through
        // ErrorWrapper.wrap. I/O failures come back as null instead.
        try {
            // The lock keeps the index read, the seeks on store and the use of the shared buffer
            // together as one step with respect to the other methods that lock this store.
            synchronized (store) {
                try {
                    // For example, id 3 needs an index of at least 24 bytes. A shorter index means
                    // the id has no entry, which gives null, or an IllegalStateException when
                    // guard is not positive.
                    if (util.getFileLength(799751547) < id * 6 + 6) {
                        // Each guard check in this method throws when guard is zero or negative.
                        // The first such check reached decides the result, and the outer catch
                        // wraps that exception.
                        if (guard <= 0) {
                            throw new IllegalStateException();
                        }
                        return null;
                    }
                    util.seek(id * 6);
                    util.readBytes(buffer, 0, 6, 286363254);
                    // Both fields are 3-byte big-endian values, so each lies in 0..16777215. For
                    // example, bytes 00 04 00 give length 1024.
                    int length = (buffer[2] & 0xff)
                            + (((buffer[1] & 0xff) << 8)
                            + ((buffer[0] & 0xff) << 16));
                    int sector = (buffer[5] & 0xff)
                            + (((buffer[4] & 0xff) << 8)
                            + ((buffer[3] & 0xff) << 16));
                    if (length >= 0) {
                        // An entry that claims more than the scaled limit is refused before any
                        // array is allocated.
                        if (length > limit * 1711893417) {
                            if (guard <= 0) {
                                throw new IllegalStateException();
                            }
                            return null;
                        }
                        // Writers in this class never start a chain at sector 0, because an empty
                        // store bumps the start to 1. A first sector of 0 therefore means no
                        // chain, and it falls through to the null at the end of this branch.
                        if (sector > 0) {
                            if (guard <= 0) {
                                throw new IllegalStateException();
                            }
                            // The start may not exceed the store length divided by 520 with the
                            // remainder dropped. For example, a 2600-byte store accepts sectors up
                            // to 5.
                            if (sector > store.length(-2082629016) / 520L) {
                                if (guard <= 0) {
                                    throw new IllegalStateException();
                                }
                                return null;
                            }
                            // A zero length gives an empty array and reads no sector.
                            byte[] content = new byte[length];
                            int offset = 0;
                            int part = 0;
                            // Each pass consumes one sector and advances offset by its payload.
                            // For example, length 1000 with id 5 takes 512 bytes from part 0, then
                            // 488 bytes from part 1.
                            while (offset < length) {
                                // A next pointer of 0 while bytes are still missing means the
                                // chain ends before the length the index gave.
                                if (sector == 0) {
                                    if (guard <= 0) {
                                        throw new IllegalStateException();
                                    }
                                    return null;
                                }
                                // Multiplying by a long keeps the byte offset exact: sector
                                // 16777215 lies near 8.7 billion bytes, beyond the int range.
                                store.seekTo(sector * 520L);
                                // Starts as the bytes still missing and is capped below to the
                                // payload one sector can hold.
                                int chunk = length - offset;
                                int headerSize;
                                int blockId;
                                int partNumber;
                                int next;
                                int indexId;
                                // ids above 65535 use the larger 10-byte sector header
                                if (id > 65535) {
                                    if (guard <= 0) {
                                        throw new IllegalStateException();
                                    }
                                    // A 10-byte header leaves 510 of the 520 bytes for payload.
                                    if (chunk > 510) {
                                        if (guard <= 0) {
                                            throw new IllegalStateException();
                                        }
                                        chunk = 510;
                                    }
                                    headerSize = 10;
                                    // Header and payload come in one read of at most 520 bytes,
                                    // filling the shared buffer from index 0.
                                    store.readExactly(buffer, 0, chunk + headerSize, -1387330568);
                                    // Big-endian 10-byte header layout: 4-byte id, 2-byte part
                                    // number, 3-byte next sector, then the tag byte.
                                    blockId = ((buffer[1] & 0xff) << 16)
                                            + ((buffer[0] & 0xff) << 24)
                                            + ((buffer[2] & 0xff) << 8)
                                            + (buffer[3] & 0xff);
                                    partNumber = (buffer[5] & 0xff) + ((buffer[4] & 0xff) << 8);
                                    next = ((buffer[7] & 0xff) << 8)
                                            + ((buffer[6] & 0xff) << 16)
                                            + (buffer[8] & 0xff);
                                    indexId = buffer[9] & 0xff;
                                } else {
                                    // An 8-byte header leaves 512 of the 520 bytes for payload.
                                    if (chunk > 512) {
                                        if (guard <= 0) {
                                            throw new IllegalStateException();
                                        }
                                        chunk = 512;
                                    }
                                    headerSize = 8;
                                    store.readExactly(buffer, 0, headerSize + chunk, 1027051443);
                                    // Big-endian 8-byte header layout: 2-byte id, 2-byte part
                                    // number, 3-byte next sector, then the tag byte.
                                    blockId = (buffer[1] & 0xff) + ((buffer[0] & 0xff) << 8);
                                    partNumber = ((buffer[2] & 0xff) << 8) + (buffer[3] & 0xff);
                                    next = (buffer[6] & 0xff)
                                            + (((buffer[4] & 0xff) << 16)
                                            + ((buffer[5] & 0xff) << 8));
                                    indexId = buffer[7] & 0xff;
                                }
                                // A sector whose id differs belongs to another archive, so the
                                // read stops with null without consulting guard.
                                if (id != blockId) {
                                    return null;
                                }
                                if (guard <= 0) {
                                    throw new IllegalStateException();
                                }
                                // Part numbers must run 0, 1, 2 and so on in chain order; a gap or
                                // repeat means the chain was broken or reused.
                                if (part != partNumber) {
                                    return null;
                                }
                                if (guard <= 0) {
                                    throw new IllegalStateException();
                                }
                                // The tag byte is masked to 0..255, so it can match only when
                                // -1511958321 * tag lies in that range.
                                if (-1511958321 * tag != indexId) {
                                    if (guard <= 0) {
                                        throw new IllegalStateException();
                                    }
                                    return null;
                                }
                                if (next < 0) {
                                    return null;
                                }
                                if (guard <= 0) {
                                    throw new IllegalStateException();
                                }
                                // The next pointer is bounds-checked before use, so the next pass
                                // seeks only inside the store. A value of 0 passes; it ends the
                                // chain, or triggers the null above if bytes are still missing.
                                if (next > store.length(-1480530498) / 520L) {
                                    if (guard <= 0) {
                                        throw new IllegalStateException();
                                    }
                                    return null;
                                }
                                // Copies the payload that follows the header; the header bytes are
                                // never copied.
                                int end = headerSize + chunk;
                                for (int pos = headerSize; pos < end; pos++) {
                                    if (guard <= 0) {
                                        throw new IllegalStateException();
                                    }
                                    content[offset++] = buffer[pos];
                                }
                                sector = next;
                                part++;
                            }
                            return content;
                        }
                        // Reached when the index gives a first sector of 0.
                        return null;
                    }
                    return null;
                } catch (IOException e) {
                    // Any I/O failure on either file turns into null rather than an exception.
                    return null;
                }
            }
        } catch (RuntimeException e) {
            // Runtime failures, including the guard exceptions, leave wrapped with the label
            // ti.ao().
            throw ErrorWrapper.wrap(e, "ti.ao(" + ')');
        }
    }


    /**
     * Writes the content as a chain of sectors and updates the index entry.
     *
     * @param id        - archive id
     * @param data      - content to write
     * @param length    - content length
     * @param overwrite - reuse the sectors of the existing entry
     * @param guard     - must be above 297, otherwise an IllegalStateException is thrown
     * @return true if successful
     */
    boolean writeInternal(int id, byte[] data, int length,
                          boolean overwrite, short guard) {
        try {
            synchronized (store) {
                try {
                    int firstSector;
                    // Overwrite mode starts from the chain the index already records and reuses
                    // its sectors in order.
                    if (overwrite) {
                        // Each guard check here throws when guard is 297 or less. Every caller in
                        // this class passes a larger value.
                        if (guard <= 297) {
                            throw new IllegalStateException();
                        }
                        // With no entry there is no chain to reuse. Returning false lets the
                        // calling write retry in append mode.
                        if (util.getFileLength(1404239509) < 6 + 6 * id)
                            return false;
                        util.seek(6 * id);
                        util.readBytes(buffer, 0, 6, -1053536655);
                        // Only the sector half of the old entry is needed; the old length is
                        // ignored because the new length is written at the end.
                        firstSector = ((buffer[5] & 0xff)
                                + (((buffer[3] & 0xff) << 16)
                                + ((buffer[4] & 0xff) << 8)));
                        if (firstSector <= 0)
                            return false;
                        if (guard <= 297)
                            throw new IllegalStateException();
                        if (firstSector > store.length(-1786795676) / 520L) {
                            if (guard <= 297)
                                throw new IllegalStateException();
                            return false;
                        }
                    } else {
                        // Append mode starts at the first whole sector past the end of the store.
                        // For example, a 1000-byte store gives (1000 + 519) / 520 = 2, so writing
                        // begins at byte 1040. An empty store gives 0, which becomes 1.
                        firstSector = ((int) ((store.length(-1473798303) + 519L)
                                / 520L));
                        if (firstSector == 0)
                            firstSector = 1;
                    }
                    int offset = 0;
                    int part = 0;
                    int sector = firstSector;
                    // Each pass writes one sector, a header and then up to 510 or 512 payload
                    // bytes, and moves on to the sector named in that header.
                    while (offset < length) {
                        if (guard <= 297) {
                            throw new IllegalStateException();
                        }

                        // Stays 0 unless an old header supplies a successor; 0 sends the code
                        // below to choose a sector at the end of the store.
                        int next = 0;
                        if (overwrite) {
                            if (guard <= 297)
                                throw new IllegalStateException();

                            // Only the old header is read, to learn where the old chain continues;
                            // its payload is about to be replaced.
                            store.seekTo(sector * 520L);
                            int blockId;
                            int partNumber;
                            int indexId;
                            if (id > 65535) {
                                if (guard <= 297)
                                    throw new IllegalStateException();

                                store.readExactly(buffer, 0, 10, -1861115513);
                                blockId = (((buffer[2] & 0xff) << 8)
                                        + (((buffer[0] & 0xff) << 24)
                                        + ((buffer[1] & 0xff) << 16))
                                        + (buffer[3] & 0xff));
                                partNumber = (((buffer[4] & 0xff) << 8)
                                        + (buffer[5] & 0xff));
                                next = (((buffer[6] & 0xff) << 16)
                                        + ((buffer[7] & 0xff) << 8)
                                        + (buffer[8] & 0xff));
                                indexId = buffer[9] & 0xff;
                            } else {
                                store.readExactly(buffer, 0, 8, 905167788);
                                blockId = (((buffer[0] & 0xff) << 8)
                                        + (buffer[1] & 0xff));
                                partNumber = (((buffer[2] & 0xff) << 8)
                                        + (buffer[3] & 0xff));
                                next = (((buffer[4] & 0xff) << 16)
                                        + ((buffer[5] & 0xff) << 8)
                                        + (buffer[6] & 0xff));
                                indexId = buffer[7] & 0xff;
                            }
                            // A header that doesn't belong to this id, part or tag makes the
                            // overwrite fail with false. The index entry is not written on this
                            // path.
                            if (id != blockId)
                                return false;
                            if (guard <= 297)
                                throw new IllegalStateException();

                            if (part != partNumber)
                                return false;
                            if (guard <= 297)
                                throw new IllegalStateException();

                            if (-1511958321 * tag != indexId)
                                return false;
                            // The old successor must lie within the store; 0 passes and means the
                            // old chain ends here.
                            if (next < 0 || next > store.length(-1560967699) / 520L)
                                return false;
                        }
                        // The old chain is used up, or this is append mode. The successor comes
                        // from the end of the store, and overwrite is switched off so later passes
                        // don't read headers from sectors that hold no chain yet.
                        if (next == 0) {
                            if (guard <= 297)
                                throw new IllegalStateException();

                            // continue in a new sector appended at the end of the data file
                            overwrite = false;
                            next = ((int) ((store.length(-1049612214) + 519L)
                                    / 520L));
                            if (0 == next)
                                next++;
                            // The current sector may itself be the end-of-store sector if it was
                            // chosen by this computation and not yet written. For example, with a
                            // 1040-byte store, writing sector 2 gives 2 again, which is bumped to
                            // 3.
                            if (next == sector) {
                                if (guard <= 297)
                                    throw new IllegalStateException();
                                next++;
                            }
                        }
                        if (id > 65535) {
                            // At most 510 bytes remain, so this sector is the last; writing 0 as
                            // its next pointer ends the chain for readers.
                            if (length - offset <= 510) {
                                if (guard <= 297)
                                    throw new IllegalStateException();

                                next = 0;
                            }
                            // The fields are written big-endian in the same order readGuarded
                            // decodes them.
                            buffer[0] = (byte) (id >> 24);
                            buffer[1] = (byte) (id >> 16);
                            buffer[2] = (byte) (id >> 8);
                            buffer[3] = (byte) id;
                            buffer[4] = (byte) (part >> 8);
                            buffer[5] = (byte) part;
                            buffer[6] = (byte) (next >> 16);
                            buffer[7] = (byte) (next >> 8);
                            buffer[8] = (byte) next;
                            // Only the low 8 bits of the tag product fit in the header.
                            buffer[9] = (byte) (tag * -1511958321);
                            // The header goes at the start of the sector, and the payload is
                            // written straight after it.
                            store.seekTo(520L * sector);
                            store.writeLimited(buffer, 0, 10, (short) 26665);
                            // The payload is capped at 510 bytes, so header and payload fill at
                            // most the 520-byte sector.
                            int chunk = length - offset;
                            if (chunk > 510) {
                                chunk = 510;
                            }
                            store.writeLimited(data, offset, chunk, (short) 24604);
                            offset += chunk;
                        } else {
                            // At most 512 bytes remain for an 8-byte-header sector, so this is the
                            // last link and its next pointer becomes 0.
                            if (length - offset <= 512) {
                                if (guard <= 297)
                                    throw new IllegalStateException();

                                next = 0;
                            }
                            // The 8-byte header holds only the low 16 bits of the id, which is
                            // enough because this branch handles ids up to 65535.
                            buffer[0] = (byte) (id >> 8);
                            buffer[1] = (byte) id;
                            buffer[2] = (byte) (part >> 8);
                            buffer[3] = (byte) part;
                            buffer[4] = (byte) (next >> 16);
                            buffer[5] = (byte) (next >> 8);
                            buffer[6] = (byte) next;
                            buffer[7] = (byte) (-1511958321 * tag);
                            store.seekTo(520L * sector);
                            store.writeLimited(buffer, 0, 8, (short) 26264);
                            // The payload is capped at 512 so the 8-byte header and payload fill
                            // at most one 520-byte sector.
                            int chunk = length - offset;
                            if (chunk > 512) {
                                if (guard <= 297)
                                    throw new IllegalStateException();

                                chunk = 512;
                            }
                            store.writeLimited(data, offset, chunk, (short) 31362);
                            offset += chunk;
                        }
                        // After the last sector next is 0, and the loop ends because offset has
                        // reached length.
                        sector = next;
                        part++;
                    }
                    // The index entry is written only after every sector: a 3-byte length and a
                    // 3-byte first sector, keeping only bits 0 to 23 of each. An IOException
                    // earlier in this method returns false and leaves the entry as it was.
                    buffer[0] = (byte) (length >> 16);
                    buffer[1] = (byte) (length >> 8);
                    buffer[2] = (byte) length;
                    buffer[3] = (byte) (firstSector >> 16);
                    buffer[4] = (byte) (firstSector >> 8);
                    buffer[5] = (byte) firstSector;
                    // util.seek takes 6 * id, the same entry position the readers use.
                    util.seek(6 * id);
                    util.write(buffer, 0, 6);
                    return true;
                } catch (IOException e) {
                    // I/O failures become false, which the calling write treats as a cue to retry
                    // in append mode.
                    return false;
                }
            }
        } catch (RuntimeException e) {
            // Runtime failures, including the guard exceptions, leave wrapped with the label
            // ti.ae().
            throw ErrorWrapper.wrap(e, "ti.ae(" + ')');
        }
    }

    /**
     * Writes the given content to the given archive id, first over the existing
     * sectors and, if that fails, into new ones.
     *
     * @param archive    - archive id
     * @param content    - content to write
     * @param contentLen - content length
     * @return true if successful
     */
    public boolean write(int archive, byte[] content, int contentLen) {
        // Java monitors are reentrant, so writeInternal taking the same store lock again does not
        // block.
        synchronized (store) {
            // The message carries the tag product, the archive id and the rejected length,
            // separated by commas.
            if (contentLen < 0
                    || contentLen > limit * 1711893417) {
                throw new IllegalArgumentException(
                        new StringBuilder().append("").append(
                                -1511958321 * tag).append
                                (',').append(
                                archive).append(
                                ',').append
                                (contentLen).toString());
            }
            // The overwrite pass reuses the existing sectors. If it fails because there is no
            // entry, a chain header doesn't match or an I/O error occurs, a second pass appends a
            // whole new chain at the end of the store.
            boolean success
                    = writeInternal(archive, content, contentLen, true, (short) 6376);
            if (!success)
                success = writeInternal(archive, content, contentLen, false,
                        (short) 32442);
            return success;
        }
    }


    /**
     * The same two-step write as write(), with its own bound check. Any RuntimeException passes
     * through ErrorWrapper.wrap.
     */
    public boolean writeGuarded(int index, byte[] content,
                                int contentLen, int flags) {
        try {
            synchronized (store) {
                // A negative length and a length above the scaled limit both fall through to the
                // IllegalArgumentException below, which is then wrapped.
                if (contentLen >= 0) {
                    // Exactly this flags value throws an IllegalStateException, which the catch
                    // below wraps.
                    if (flags == 1342351555) {
                        throw new IllegalStateException();
                    }
                    if (contentLen <= limit * 1711893417) {
                        boolean success
                            = writeInternal(index, content, contentLen, true,
                            (short) 2033);
                        if (!success)
                            success = writeInternal(index, content, contentLen, false,
                                (short) 16353);
                        return success;
                    }
                }
                throw new IllegalArgumentException(
                    "" + -1511958321 * tag + ','
                        + index + ',' + contentLen);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e,
                "ti.an(" + ')');
        }
    }


    /**
     * Performs the same sector-chain write as writeInternal, without a guard parameter. With
     * overwrite it walks the chain named by the index entry and switches to appending once that
     * chain ends; without overwrite it appends from the end of the store. It returns false on a
     * missing entry, a header mismatch or an I/O error, and it writes the index entry only after
     * every sector.
     */
    public boolean writeBlocksAlt(int archive, byte[] content, int contentLen,
                                  boolean overwrite) {
        synchronized (store) {
            try {
                int firstSector;
                if (overwrite) {
                    if (util.getFileLength(883038805) < 6 + 6 * archive)
                        return false;
                    util.seek(6 * archive);
                    util.readBytes(buffer, 0, 6, -1562478063);
                    firstSector = ((buffer[5] & 0xff)
                        + (((buffer[3] & 0xff) << 16)
                        + ((buffer[4] & 0xff) << 8)));
                    // The first sector must be at least 1 and at most the store length divided by
                    // 520, the same bounds the readers apply.
                    if (firstSector <= 0 || firstSector > store.length(-520455143) / 520L) {
                        return false;
                    }
                } else {
                    firstSector = (int) ((store.length(-916669282) + 519L) / 520L);
                    if (firstSector == 0)
                        firstSector = 1;
                }

                // dis counts payload bytes written so far; the loop ends when it reaches
                // contentLen.
                int dis = 0;
                int part = 0;
                int sector = firstSector;
                while (dis < contentLen) {
                    int next = 0;
                    if (overwrite) {
                        store.seekTo(sector * 520L);
                        int blockId;
                        int partNumber;
                        int indexId;
                        if (archive > 65535) {
                            store.readExactly(buffer, 0, 10, -990483361);
                            blockId = (((buffer[2] & 0xff) << 8)
                                + (((buffer[0] & 0xff) << 24)
                                + ((buffer[1] & 0xff) << 16))
                                + (buffer[3] & 0xff));
                            partNumber = (((buffer[4] & 0xff) << 8)
                                + (buffer[5] & 0xff));
                            next = (((buffer[6] & 0xff) << 16)
                                + ((buffer[7] & 0xff) << 8)
                                + (buffer[8] & 0xff));
                            indexId = buffer[9] & 0xff;
                        } else {
                            store.readExactly(buffer, 0, 8, 1655539735);
                            blockId = (((buffer[0] & 0xff) << 8)
                                + (buffer[1] & 0xff));
                            partNumber = (((buffer[2] & 0xff) << 8)
                                + (buffer[3] & 0xff));
                            next = (((buffer[4] & 0xff) << 16)
                                + ((buffer[5] & 0xff) << 8)
                                + (buffer[6] & 0xff));
                            indexId = buffer[7] & 0xff;
                        }
                        // A header from another archive, an out-of-order part or a different tag
                        // byte ends the write with false; the index entry stays unchanged.
                        if (archive != blockId
                            || part != partNumber
                            || -1511958321 * tag != indexId) {
                            return false;
                        }
                        if (next < 0 || next > store.length(-1480927150) / 520L) {
                            return false;
                        }
                    }

                    // When there is no old successor, the next sector is the first one past the
                    // end of the store, and overwrite turns off for the remaining passes.
                    if (0 == next) {
                        overwrite = false;
                        next = ((int) ((store.length(-1494812519) + 519L) / 520L));
                        if (0 == next) {
                            next++;
                        }
                        // This guards against the sector being written now sitting at the end of
                        // the store and not yet counted in its length; without it the chain would
                        // point to itself.
                        if (next == sector) {
                            next++;
                        }
                    }

                    if (archive > 65535) {
                        // This is the final sector when at most 510 payload bytes remain, so its
                        // next pointer becomes 0.
                        if (contentLen - dis <= 510) {
                            next = 0;
                        }
                        buffer[0] = (byte) (archive >> 24);
                        buffer[1] = (byte) (archive >> 16);
                        buffer[2] = (byte) (archive >> 8);
                        buffer[3] = (byte) archive;
                        buffer[4] = (byte) (part >> 8);
                        buffer[5] = (byte) part;
                        buffer[6] = (byte) (next >> 16);
                        buffer[7] = (byte) (next >> 8);
                        buffer[8] = (byte) next;
                        buffer[9] = (byte) (tag * -1511958321);
                        store.seekTo(520L * sector);
                        store.writeLimited(buffer, 0, 10, (short) 13915);

                        int length = contentLen - dis;
                        if (length > 510) {
                            length = 510;
                        }
                        store.writeLimited(content, dis, length, (short) 28032);
                        dis += length;
                    } else {
                        // The final sector for an 8-byte header holds up to 512 payload bytes; its
                        // next pointer becomes 0.
                        if (contentLen - dis <= 512) {
                            next = 0;
                        }
                        buffer[0] = (byte) (archive >> 8);
                        buffer[1] = (byte) archive;
                        buffer[2] = (byte) (part >> 8);
                        buffer[3] = (byte) part;
                        buffer[4] = (byte) (next >> 16);
                        buffer[5] = (byte) (next >> 8);
                        buffer[6] = (byte) next;
                        buffer[7] = (byte) (-1511958321 * tag);
                        store.seekTo(520L * sector);
                        store.writeLimited(buffer, 0, 8, (short) 5120);
                        int length = contentLen - dis;
                        if (length > 512) {
                            length = 512;
                        }
                        store.writeLimited(content, dis, length, (short) 27865);
                        dis += length;
                    }

                    sector = next;
                    part++;
                }

                // The entry is written last, so on an IOException the index still names the
                // previous chain.
                buffer[0] = (byte) (contentLen >> 16);
                buffer[1] = (byte) (contentLen >> 8);
                buffer[2] = (byte) contentLen;
                buffer[3] = (byte) (firstSector >> 16);
                buffer[4] = (byte) (firstSector >> 8);
                buffer[5] = (byte) firstSector;
                util.seek(6 * archive);
                util.write(buffer, 0, 6);
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    /**
     * Writes the content as a chain of sectors and updates the index entry.
     *
     * @param index      - archive id
     * @param content    - content that will be written
     * @param contentLen - length of the content
     * @param overwrite  - reuse the sectors of the existing entry
     * @return true if successful
     */
    boolean writeBlocks(int index, byte[] content, int contentLen,
                        boolean overwrite) {
        synchronized (store) {
            try {
                int firstSector;
                if (overwrite) {
                    // A missing index entry means there is nothing to overwrite, so the method
                    // returns false.
                    if (util.getFileLength(-1883562825) < 6 + 6 * index) {
                        return false;
                    }
                    util.seek(6 * index);
                    util.readBytes(buffer, 0, 6, 746755356);
                    firstSector = ((buffer[5] & 0xff)
                            + (((buffer[3] & 0xff) << 16)
                            + ((buffer[4] & 0xff) << 8)));
                    if (firstSector <= 0
                            || firstSector > store.length(-1422318212) / 520L) {
                        return false;
                    }
                } else {
                    // Append mode starts at ceil(store length / 520); for example, a 1560-byte
                    // store gives 3. An empty store starts at sector 1.
                    firstSector = ((int) ((store.length(-234210709) + 519L) / 520L));
                    if (firstSector == 0)
                        firstSector = 1;
                }
                int dis = 0;
                int part = 0;
                int sector = firstSector;
                while (dis < contentLen) {
                    int next = 0;
                    if (overwrite) {
                        store.seekTo(sector * 520L);
                        int blockId;
                        int partNumber;
                        int indexId;
                        if (index > 65535) {
                            store.readExactly(buffer, 0, 10, -482268737);
                            blockId = (((buffer[2] & 0xff) << 8)
                                    + (((buffer[0] & 0xff) << 24)
                                    + ((buffer[1] & 0xff) << 16))
                                    + (buffer[3] & 0xff));
                            partNumber = (((buffer[4] & 0xff) << 8)
                                    + (buffer[5] & 0xff));
                            next = (((buffer[6] & 0xff) << 16)
                                    + ((buffer[7] & 0xff) << 8)
                                    + (buffer[8] & 0xff));
                            indexId = buffer[9] & 0xff;
                        } else {
                            store.readExactly(buffer, 0, 8, -426561046);
                            blockId = (((buffer[0] & 0xff) << 8)
                                    + (buffer[1] & 0xff));
                            partNumber = (((buffer[2] & 0xff) << 8)
                                    + (buffer[3] & 0xff));
                            next = (((buffer[4] & 0xff) << 16)
                                    + ((buffer[5] & 0xff) << 8)
                                    + (buffer[6] & 0xff));
                            indexId = buffer[7] & 0xff;
                        }

                        // All three header fields must match before the old sector is reused;
                        // otherwise the method returns false.
                        if (index != blockId
                                || part != partNumber
                                || -1511958321
                                * tag != indexId) {
                            return false;
                        }

                        if (next < 0 || next > store.length(-1403095493) / 520L) {
                            return false;
                        }
                    }

                    // The next sector comes from the end of the store, and overwrite is switched
                    // off so later passes don't read headers of unwritten sectors.
                    if (0 == next) {
                        overwrite = false;
                        next = (int) ((store.length(-758691855) + 519L) / 520L);
                        if (0 == next) {
                            next++;
                        }
                        // If the current sector is itself at the end of the store and not yet
                        // written, the computation returns it again, so the next sector is moved
                        // one further.
                        if (next == sector) {
                            next++;
                        }
                    }
                    if (index > 65535) {
                        // This is the last sector when at most 510 payload bytes remain; next 0
                        // ends the chain.
                        if (contentLen - dis <= 510) {
                            next = 0;
                        }
                        buffer[0] = (byte) (index >> 24);
                        buffer[1] = (byte) (index >> 16);
                        buffer[2] = (byte) (index >> 8);
                        buffer[3] = (byte) index;
                        buffer[4] = (byte) (part >> 8);
                        buffer[5] = (byte) part;
                        buffer[6] = (byte) (next >> 16);
                        buffer[7] = (byte) (next >> 8);
                        buffer[8] = (byte) next;
                        buffer[9] = (byte) (tag * -1511958321);
                        store.seekTo(520L * sector);
                        store.writeLimited(buffer, 0, 10, (short) 3390);

                        int length = contentLen - dis;
                        if (length > 510) {
                            length = 510;
                        }
                        store.writeLimited(content, dis, length, (short) 14837);
                        dis += length;
                    } else {
                        // With 512 or fewer bytes left this is the last sector, so its next
                        // pointer becomes 0.
                        if (contentLen - dis <= 512) {
                            next = 0;
                        }
                        buffer[0] = (byte) (index >> 8);
                        buffer[1] = (byte) index;
                        buffer[2] = (byte) (part >> 8);
                        buffer[3] = (byte) part;
                        buffer[4] = (byte) (next >> 16);
                        buffer[5] = (byte) (next >> 8);
                        buffer[6] = (byte) next;
                        buffer[7] = (byte) (-1511958321 * tag);
                        store.seekTo(520L * sector);
                        store.writeLimited(buffer, 0, 8, (short) 6242);
                        int length = contentLen - dis;
                        if (length > 512) {
                            length = 512;
                        }
                        store.writeLimited(content, dis, length, (short) 13956);
                        dis += length;
                    }
                    sector = next;
                    part++;
                }
                // The new length and first sector are recorded only after the chain is complete.
                buffer[0] = (byte) (contentLen >> 16);
                buffer[1] = (byte) (contentLen >> 8);
                buffer[2] = (byte) contentLen;
                buffer[3] = (byte) (firstSector >> 16);
                buffer[4] = (byte) (firstSector >> 8);
                buffer[5] = (byte) firstSector;
                util.seek(6 * index);
                util.write(buffer, 0, 6);
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    /**
     * Reads blocks
     *
     * @param source   - DataSource instance
     * @param location - location of the data we want to read
     * @return byte[] if successful.
     */
    public static byte[] readBlocksChecked(DataSource source, int location) {
        if (source == null) {
            source.readRaw(location);
        }
        // The lock is the source's store, so this static method serializes with that instance's
        // own methods.
        synchronized (source.store) {
            byte[] content;
            try {
                // For example, location 10 needs an index of at least 66 bytes, with its entry at
                // bytes 60 to 65.
                if (source.util.getFileLength(-1404822842)
                        < location * 6 + 6) {
                    return null;
                }
                source.util.seek(location * 6);
                source.util.readBytes(buffer, 0, 6, -543136673);
                int contentLen
                        = ((buffer[2] & 0xff)
                        + (((buffer[1] & 0xff) << 8)
                        + ((buffer[0] & 0xff) << 16)));
                int sector
                        = ((buffer[5] & 0xff)
                        + (((buffer[4] & 0xff) << 8)
                        + ((buffer[3] & 0xff) << 16)));

                // A 3-byte length is never negative; the real limit here is the scaled bound from
                // source.limit.
                if (contentLen < 0
                        || contentLen > source.limit * 1711893417) {
                    return null;
                }
                // The first sector must be at least 1 and must not exceed the store length divided
                // by 520.
                if (sector <= 0
                        || sector > source.store.length(-2016028865) / 520L) {
                    return null;
                }

                content = new byte[contentLen];
                int iLen = 0;
                int part = 0;
                // A zero length skips the loop and returns an empty array.
                while (iLen < contentLen) {
                    if (sector == 0) {
                        return null;
                    }
                    source.store.seekTo(sector * 520L);
                    int chunk = contentLen - iLen;
                    int blockId;
                    int partNumber;
                    int indexId;
                    int offset;
                    if (location > 65535) {
                        if (chunk > 510) {
                            chunk = 510;
                        }
                        offset = 10;
                        source.store.readExactly(buffer, 0,
                                chunk + offset, 1757228581);

                        blockId = (((buffer[1] & 0xff) << 16)
                                + ((buffer[0] & 0xff) << 24)
                                + ((buffer[2] & 0xff) << 8)
                                + (buffer[3] & 0xff));

                        partNumber = ((buffer[5] & 0xff)
                                + ((buffer[4] & 0xff) << 8));
                        // Here sector is overwritten at once with the header's next pointer, so
                        // the range check below and the next pass both use the successor.
                        sector = (((buffer[7] & 0xff) << 8)
                                + ((buffer[6] & 0xff) << 16)
                                + (buffer[8] & 0xff));
                        indexId = buffer[9] & 0xff;
                    } else {
                        if (chunk > 512) {
                            chunk = 512;
                        }

                        offset = 8;
                        source.store.readExactly(buffer, 0,
                                offset + chunk, 1120181320);

                        blockId = ((buffer[1] & 0xff)
                                + ((buffer[0] & 0xff) << 8));

                        partNumber = (((buffer[2] & 0xff) << 8)
                                + (buffer[3] & 0xff));
                        // Same in-place replacement of sector for the 8-byte header form.
                        sector = ((buffer[6] & 0xff)
                                + (((buffer[4] & 0xff) << 16)
                                + ((buffer[5] & 0xff) << 8)));
                        indexId = buffer[7] & 0xff;
                    }

                    // The id, part order and tag byte must all match before any payload is copied.
                    if (location != blockId) {
                        return null;
                    }
                    if (part != partNumber)
                        return null;
                    if (-1511958321 * source.tag != indexId) {
                        return null;
                    }
                    // An out-of-range successor stops the read even if this sector carried the
                    // last bytes.
                    if (sector < 0
                            || sector > source.store.length(-293913679) / 520L) {
                        return null;
                    }

                    // Copies only the payload bytes that follow the header.
                    for (int pos = offset; pos < offset + chunk; pos++) {
                        content[iLen++] = buffer[pos];
                    }
                    // Only part advances here, because sector already holds the successor.
                    part++;
                }
            } catch (IOException ioexception) {
                return null;
            }
            // Returned only after the loop has copied exactly contentLen bytes.
            return content;
        }
    }

    /**
     * Reads up the content from the requested archive id
     *
     * @param id - id of the archive that we request.
     * @return the content of said archive in the form of a byte array.
     */
    public byte[] readRaw(int id) {
        // All index and sector reads happen under this instance's store lock.
        synchronized (store) {
            byte[] content;
            try {
                // A short index means the id has no entry, so the result is null.
                if (util.getFileLength(-1404822842) < id * 6 + 6) {
                    return null;
                }
                util.seek(id * 6);
                util.readBytes(buffer, 0, 6, -543136673);
                int length = (buffer[2] & 0xff)
                        + ((buffer[1] & 0xff) << 8)
                        + ((buffer[0] & 0xff) << 16);
                int archive_pointer = (buffer[5] & 0xff)
                        + ((buffer[4] & 0xff) << 8)
                        + ((buffer[3] & 0xff) << 16);

                // Any of the four checks failing gives null: a length over the scaled bound, a
                // zero start sector or a start past the end of the store. A 3-byte length is never
                // negative.
                if (length < 0
                        || length > limit * 1711893417
                        || archive_pointer <= 0 || archive_pointer > this.store.length(-2016028865) / 520L) {
                    return null;
                }

                content = new byte[length];
                int pos = 0;
                int block_number = 0;
                // For example, id 70000 with length 600 reads 510 bytes from part 0, then 90 bytes
                // from part 1, each behind a 10-byte header.
                while (pos < length) {
                    // A 0 pointer while bytes are still missing means the chain is shorter than
                    // the recorded length.
                    if (archive_pointer == 0) {
                        return null;
                    }
                    store.seekTo(archive_pointer * 520L);
                    int chunk = length - pos;
                    int header_size;
                    int blockId;
                    int partNumber;
                    int next;
                    int indexId;
                    if (id > 65535) {
                        if (chunk > 510) {
                            chunk = 510;
                        }

                        header_size = 10;
                        // Header and payload come in one read of header_size + chunk bytes, never
                        // more than 520.
                        store.readExactly(buffer, 0, chunk + header_size, 1757228581);
                        blockId = ((buffer[1] & 0xff) << 16)
                                + ((buffer[0] & 0xff) << 24)
                                + ((buffer[2] & 0xff) << 8)
                                + (buffer[3] & 0xff);
                        partNumber = (buffer[5] & 0xff)
                                + ((buffer[4] & 0xff) << 8);
                        next = ((buffer[7] & 0xff) << 8)
                                + ((buffer[6] & 0xff) << 16)
                                + (buffer[8] & 0xff);
                        indexId = buffer[9] & 0xff;
                    } else {
                        if (chunk > 512) {
                            chunk = 512;
                        }

                        header_size = 8;
                        store.readExactly(buffer, 0, header_size + chunk, 1120181320);
                        blockId = (buffer[1] & 0xff)
                                + ((buffer[0] & 0xff) << 8);
                        partNumber = ((buffer[2] & 0xff) << 8)
                                + (buffer[3] & 0xff);
                        next = (buffer[6] & 0xff)
                                + ((buffer[4] & 0xff) << 16)
                                + ((buffer[5] & 0xff) << 8);
                        indexId = buffer[7] & 0xff;
                    }


                    // A different id means this sector was taken over by another archive.
                    if (id != blockId) {
                        return null;
                    }

                    // block_number counts sectors walked; it must equal the part number stored in
                    // each header.
                    if (block_number != partNumber) {
                        return null;
                    }

                    // The tag byte ties the sector to this particular data source; a mismatch
                    // rejects it.
                    if (-1511958321 * tag != indexId) {
                        return null;
                    }

                    // Checked before the next pass seeks there; 0 passes and ends the chain once
                    // all bytes are in.
                    if (next < 0
                            || next > this.store.length(-293913679) / 520L) {
                        return null;
                    }

                    // Copies the chunk bytes that follow the header into content.
                    for (int index = header_size; index < header_size + chunk; index++) {
                        content[pos++] = buffer[index];
                    }

                    // The walk moves to the successor and the expected part number advances by
                    // one.
                    archive_pointer = next;
                    block_number++;
                }
            } catch (IOException e) {
                return null;
            }
            return content;
        }
    }


    /**
     * Creates the request's handler and starts it with the given address and arguments.
     */
    public static void initRequest(Request request, String dataUrl, String option, String value) {
        if (request == null) {
            request.release();
        }

        // A new handler is created on every call and replaces any earlier one. The URL is stored
        // on the request first and then read back from it for open.
        request.handler = RequestFactory.create(1305564006);
        request.dataUrl = dataUrl;
        request.handler.open(request.dataUrl, option, value, -1011676081);
    }

    /**
     * Finds an entry in the archive's name table by a hash of the lower-cased name and returns the
     * lookup's result.
     */
    public static int lookupArchive(Archive archive, String name) {
        if (archive == null) {
            return archive.count();
        } else {
            // Lower-casing first gives names that differ only in case the same hash input.
            name = name.toLowerCase();
            return archive.nameTable.lookup(CacheLoader2.hashString(name, (byte) 40), (byte) 19);
        }
    }

    /**
     * The static counterpart of readRaw for a given source: it applies the same index checks,
     * chain walk and header checks, and returns null on any mismatch or I/O error.
     */
    public static byte[] readBlocks(DataSource source, int location) {
        synchronized (source.store) {
            try {
                // The entry for location n sits at 6n, so the index must be at least 6n + 6 bytes
                // long.
                if (source.util.getFileLength(-1033316655) < location * 6 + 6) {
                    return null;
                }
                source.util.seek(location * 6);
                source.util.readBytes(buffer, 0, 6, -2035975394);
                int length
                    = ((buffer[2] & 0xff)
                    + (((buffer[1] & 0xff) << 8)
                    + ((buffer[0] & 0xff) << 16)));
                int sector
                    = ((buffer[5] & 0xff)
                    + (((buffer[4] & 0xff) << 8)
                    + ((buffer[3] & 0xff) << 16)));
                // A 3-byte length can't be negative, so the effective check is against the scaled
                // limit of the source.
                if (length < 0 || length > source.limit * 1711893417) {
                    return null;
                }
                // Sector 0 is never a valid start, and the start must lie within the store's
                // length divided by 520.
                if (sector <= 0 || sector > source.store.length(-1218364202) / 520L)
                    return null;
                byte[] content = new byte[length];
                int offset = 0;
                int part = 0;
                while (offset < length) {
                    // A 0 pointer before all bytes are read means the chain ends early, which
                    // gives null.
                    if (sector == 0)
                        return null;
                    source.store.seekTo(sector * 520L);
                    int chunk = length - offset;
                    int headerSize;
                    int blockId;
                    int partNumber;
                    int next;
                    int indexId;
                    // Locations above 65535 carry a 4-byte id in a 10-byte header, leaving 510
                    // payload bytes per sector.
                    if (location > 65535) {
                        if (chunk > 510) {
                            chunk = 510;
                        }
                        headerSize = 10;
                        source.store.readExactly(buffer, 0, chunk + headerSize, -1099657794);
                        blockId
                            = (((buffer[1] & 0xff) << 16)
                            + ((buffer[0] & 0xff) << 24)
                            + ((buffer[2] & 0xff) << 8)
                            + (buffer[3] & 0xff));
                        partNumber
                            = ((buffer[5] & 0xff) + ((buffer[4] & 0xff) << 8));
                        next
                            = ((buffer[7] & 0xff) << 8) + ((buffer[6] & 0xff) << 16) + (buffer[8] & 0xff);
                        indexId = buffer[9] & 0xff;
                    } else {
                        if (chunk > 512) {
                            chunk = 512;
                        }

                        headerSize = 8;

                        source.store.readExactly(buffer, 0, headerSize + chunk, 585897996);

                        blockId = (buffer[1] & 0xff) + ((buffer[0] & 0xff) << 8);

                        partNumber = ((buffer[2] & 0xff) << 8) + (buffer[3] & 0xff);
                        next = (buffer[6] & 0xff) + (((buffer[4] & 0xff) << 16) + ((buffer[5] & 0xff) << 8));
                        indexId = buffer[7] & 0xff;
                    }
                    // One combined check on id, part order and tag; any mismatch gives null.
                    if (location != blockId || part != partNumber || -1511958321 * source.tag != indexId) {
                        return null;
                    }
                    // The successor must lie within the store before the next pass seeks to it.
                    if (next < 0 || next > source.store.length(-1140073830) / 520L) {
                        return null;
                    }
                    int end = headerSize + chunk;
                    for (int pos = headerSize; pos < end; pos++) {
                        content[offset++] = buffer[pos];
                    }

                    // After the last sector next is 0, and the loop ends since offset equals
                    // length.
                    sector = next;
                    part++;
                }
                return content;
            } catch (IOException ioexception) {
                return null;
            }
        }
    }

    //statics

    static byte[] buffer = new byte[520];


    /**
     * The static form of writeBlocks that operates on the given source. It reuses the existing
     * chain in overwrite mode and then appends, returns false on a missing entry, a mismatched
     * header or an I/O error, and writes the index entry last.
     */
    public static boolean writeBlocksStatic(DataSource source, int archive, byte[] content,
                                            int contentLen, boolean overwrite
    ) {
        if (source == null) {
            source.writeGuarded(archive, content, archive, archive);
        }

        // The lock is the source's store, so this write serializes with that instance's reads and
        // writes.
        synchronized (source.store) {
            try {
                int firstSector;
                if (overwrite) {
                    if (source.util.getFileLength(2023435007) < 6 + 6 * archive)
                        return false;
                    source.util.seek(6 * archive);
                    source.util.readBytes(buffer, 0, 6, 1481759947);
                    firstSector = ((buffer[5] & 0xff)
                        + (((buffer[3] & 0xff) << 16)
                        + ((buffer[4] & 0xff) << 8)));
                    // The first sector recorded in the index must be at least 1 and must lie
                    // within the store.
                    if (firstSector <= 0 || firstSector > source.store.length(-835123435) / 520L)
                        return false;
                } else {
                    // Append mode starts at the first sector past the end of the store, rounded
                    // up; an empty store starts at 1.
                    firstSector = ((int) ((source.store.length(-1486874443) + 519L)
                        / 520L));
                    if (firstSector == 0)
                        firstSector = 1;
                }
                int offset = 0;
                int part = 0;
                int sector = firstSector;

                while (offset < contentLen) {
                    int next = 0;
                    // Each reused sector's old header supplies the id, part and successor that are
                    // checked before it is overwritten.
                    if (overwrite) {
                        source.store.seekTo(sector * 520L);
                        int blockId;
                        int partNumber;
                        int indexId;
                        if (archive > 65535) {
                            source.store.readExactly(buffer, 0, 10, -979747141);
                            blockId = (((buffer[2] & 0xff) << 8)
                                + (((buffer[0] & 0xff) << 24)
                                + ((buffer[1] & 0xff) << 16))
                                + (buffer[3] & 0xff));
                            partNumber = (((buffer[4] & 0xff) << 8)
                                + (buffer[5] & 0xff));
                            next = (((buffer[6] & 0xff) << 16)
                                + ((buffer[7] & 0xff) << 8)
                                + (buffer[8] & 0xff));
                            indexId = buffer[9] & 0xff;
                        } else {
                            source.store.readExactly(buffer, 0, 8, -331227520);
                            blockId = (((buffer[0] & 0xff) << 8)
                                + (buffer[1] & 0xff));
                            partNumber = (((buffer[2] & 0xff) << 8)
                                + (buffer[3] & 0xff));
                            next = (((buffer[4] & 0xff) << 16)
                                + ((buffer[5] & 0xff) << 8)
                                + (buffer[6] & 0xff));
                            indexId = buffer[7] & 0xff;
                        }

                        // Any mismatch ends the write with false; the index entry is not written.
                        if (archive != blockId || part != partNumber
                            || -1511958321 * source.tag != indexId)
                            return false;
                        if (next < 0 || next > source.store.length(-796008839) / 520L)
                            return false;
                    }

                    // When the old chain ends, or in append mode, the successor is taken from the
                    // end of the store and overwrite stays off from then on.
                    if (0 == next) {
                        overwrite = false;
                        next = ((int) ((source.store.length(-1238959959) + 519L)
                            / 520L));
                        if (0 == next)
                            next++;
                        // This stops a sector at the end of the store, not yet written, from
                        // naming itself as its own successor.
                        if (next == sector)
                            next++;
                    }

                    if (archive > 65535) {
                        // At most 510 bytes left makes this the last sector, so its next pointer
                        // is 0.
                        if (contentLen - offset <= 510)
                            next = 0;
                        buffer[0] = (byte) (archive >> 24);
                        buffer[1] = (byte) (archive >> 16);
                        buffer[2] = (byte) (archive >> 8);
                        buffer[3] = (byte) archive;
                        buffer[4] = (byte) (part >> 8);
                        buffer[5] = (byte) part;
                        buffer[6] = (byte) (next >> 16);
                        buffer[7] = (byte) (next >> 8);
                        buffer[8] = (byte) next;
                        buffer[9] = (byte) (source.tag * -1511958321);
                        source.store.seekTo(520L * sector);
                        source.store.writeLimited(buffer, 0, 10, (short) 19962);
                        int chunk = contentLen - offset;
                        if (chunk > 510)
                            chunk = 510;
                        source.store.writeLimited(content, offset, chunk, (short) 5179);
                        offset += chunk;
                    } else {
                        // At most 512 bytes left makes this the last sector, so its next pointer
                        // is 0.
                        if (contentLen - offset <= 512)
                            next = 0;
                        buffer[0] = (byte) (archive >> 8);
                        buffer[1] = (byte) archive;
                        buffer[2] = (byte) (part >> 8);
                        buffer[3] = (byte) part;
                        buffer[4] = (byte) (next >> 16);
                        buffer[5] = (byte) (next >> 8);
                        buffer[6] = (byte) next;
                        buffer[7] = (byte) (-1511958321 * source.tag);
                        source.store.seekTo(520L * sector);
                        source.store.writeLimited(buffer, 0, 8, (short) 26777);
                        int chunk = contentLen - offset;
                        if (chunk > 512)
                            chunk = 512;
                        source.store.writeLimited(content, offset, chunk, (short) 13026);
                        offset += chunk;
                    }
                    sector = next;
                    part++;
                }
                // Big-endian 3-byte length and 3-byte first sector, written at 6 * archive after
                // all sectors.
                buffer[0] = (byte) (contentLen >> 16);
                buffer[1] = (byte) (contentLen >> 8);
                buffer[2] = (byte) contentLen;
                buffer[3] = (byte) (firstSector >> 16);
                buffer[4] = (byte) (firstSector >> 8);
                buffer[5] = (byte) firstSector;
                source.util.seek(6 * archive);
                source.util.write(buffer, 0, 6);
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    /**
     * The static form of write: it checks the length against the scaled limit, then tries an
     * overwrite pass and falls back to an append pass through writeInternal.
     */
    public static boolean writeStatic(DataSource source, int index, byte[] buf,
                                      int bufLen) {
        synchronized (source.store) {
            // The exception message carries the tag product, the index and the rejected length.
            if (bufLen < 0
                || bufLen > source.limit * 1711893417)
                throw new IllegalArgumentException
                    ((new StringBuilder
                        ().append
                        ("").append
                        ((-1511958321
                            * source.tag)).append
                        (',').append
                        (index).append
                        (',').append
                        (bufLen).toString()));
            // The first pass reuses the existing chain; the second runs only if the first returns
            // false, and it appends a new chain.
            boolean success = (source.writeInternal
                (index, buf, bufLen, true,
                    (short) 22775));
            if (!success)
                success = (source.writeInternal
                    (index, buf, bufLen, false,
                        (short) 12031));
            return success;
        }
    }

    /**
     * The static form of writeGuarded on the given source: it applies the same length bound and
     * flags check and performs the same two-pass write through writeInternal.
     */
    public static boolean writeGuardedStatic(DataSource source, int index, byte[] content,
                                             int contentLen, int flags) {
        if (source == null) {
            return source.writeGuarded(index, content, index, index);
        }
        // Bounded by limit, as write() is. Any RuntimeException passes through
        // ErrorWrapper.wrap.
        try {
            synchronized (source.store) {
                if (contentLen >= 0) {
                    // Exactly this flags value throws an IllegalStateException, which the catch
                    // wraps.
                    if (flags == 1342351555) {
                        throw new IllegalStateException();
                    }
                    if (contentLen <= source.limit * 1711893417) {
                        boolean success
                            = source.writeInternal(index, content, contentLen, true,
                            (short) 2033);
                        if (!success)
                            success = source.writeInternal(index, content, contentLen, false,
                                (short) 16353);
                        return success;
                    }
                }
                // Reached for a negative length or one above the scaled limit; the wrapped
                // exception carries the tag product, index and length.
                throw new IllegalArgumentException(
                    "" + -1511958321 * source.tag + ','
                        + index + ',' + contentLen);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e,
                "ti.an(" + ')');
        }
    }

    /**
     * Returns the tag product as a decimal string, the same text toString produces.
     */
    public static String tagString(DataSource ds) {
        if (ds == null) {
            return ds.toString();
        }
        return "" + (-1511958321 * ds.tag);
    }

    /**
     * Returns the decimal string of -1511958321 * tag; a RuntimeException here would be wrapped
     * with the label ti.toString().
     */
    @Override
    public String toString() {
        try {
            return "" + -1511958321 * tag;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e,
                "ti.toString(" + ')');
        }
    }


    /**
     * Returns the same string as toString, without the exception wrapping.
     */
    public String describe() {
        return "" + (-1511958321 * tag);
    }

}
