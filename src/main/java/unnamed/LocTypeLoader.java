/*
 * Loads a configuration definition by id, with ConfigType.cache in front of the load. On a miss,
 * the raw bytes come from the archive and are decoded and post-processed. The definition is then
 * merged with up to three pairs of other definitions, which are loaded through this same method
 * and so are cached too. When memberOnlyMode is false, a members-only definition has its name,
 * description, trade flag, actions and params cut down before it is cached and returned.
 */
package unnamed;

public class LocTypeLoader extends LinkNode
{

    public static LruCache locTypeCache = new LruCache(64);

    /**
     * When false, loadLocType strips members-only content from each definition it builds;
     * definitions already cached keep the form they were built with.
     */
    protected static boolean memberOnlyMode;

    static BlockFile pendingBuffer;

    LocTypeLoader() throws Throwable {
        throw new Error();
    }

    /**
     * A check of -1306138662 makes the first guard reached throw IllegalStateException, and any
     * other value runs normally; the catch rewraps every RuntimeException with a tag.
     */
    public static ConfigType loadLocType(int id, int check) {
        try {
            ConfigType cached = (ConfigType) ConfigType.cache.get(id);
            if (null != cached) {
                if (check == -1306138662) {
                    throw new IllegalStateException();
                } else {
                    return cached;
                }
            } else {
                // Group 10 holds these definitions. A null result skips decode, but postDecode,
                // the merges and caching still run, so a definition with default fields is
                // returned.
                byte[] data = Archive.getFile(PriorityComparator.handler, 10, id, (byte) 102);
                ConfigType type = new ConfigType();
                type.id = id * -904742015;
                if (null != data) {
                    if (check == -1306138662) {
                        throw new IllegalStateException();
                    }

                    type.decode(new PacketBuffer2(data), (byte) 87);
                }

                type.postDecode((byte) 0);
                // Each merge runs only when its template field reads back as something other than
                // -1, and it recursively loads two definitions: the template and the one it is
                // applied to.
                if (-1 != type.notedTemplate * -295588255) {
                    ConfigType.applyFirstTemplate(type, loadLocType(type.notedTemplate * -295588255, -833759214), loadLocType(-2130349613 * type.notedId, -1431773728), -154518479);
                }

                if (-1 != 66013373 * type.overlayTemplate) {
                    if (check == -1306138662) {
                        throw new IllegalStateException();
                    }

                    ConfigType.applySecondTemplate(type, loadLocType(type.overlayTemplate * 66013373, 899641928), loadLocType(type.overlayId * 137702001, 990911520), 516881398);
                }

                if (1648901351 * type.underlayTemplate != -1) {
                    if (check == -1306138662) {
                        throw new IllegalStateException();
                    }

                    type.applyThirdTemplate(loadLocType(type.underlayTemplate * 1648901351, -951960289), loadLocType(293019419 * type.underlayId, -2136874507), (byte) 0);
                }

                // Strip members-only content when members content is disabled
                if (!memberOnlyMode) {
                    if (check == -1306138662) {
                        throw new IllegalStateException();
                    }

                    if (type.membersOnly) {
                        if (check == -1306138662) {
                            throw new IllegalStateException();
                        }

                        if (-295588255 * type.notedTemplate == -1) {
                            if (check == -1306138662) {
                                throw new IllegalStateException();
                            }

                            // The suffix is added only when none of the three templates is set,
                            // while the restriction text and cleared actions below apply to every
                            // members-only definition.
                            if (type.overlayTemplate * 66013373 == -1 && type.underlayTemplate * 1648901351 == -1) {
                                if (check == -1306138662) {
                                    throw new IllegalStateException();
                                }

                                type.name = new StringBuilder().append(type.name).append(GameConstants2.nameSuffix).toString();
                            }
                        }

                        type.description = GameConstants2.restrictedText;
                        type.tradeable = false;

                        for (int index = 0; index < type.groundActions.length; ++index) {
                            if (check == -1306138662) {
                                throw new IllegalStateException();
                            }

                            type.groundActions[index] = null;
                        }

                        // Inventory slot 4 is skipped, so its action and its subActions entry
                        // survive while every other slot is cleared.
                        for (int index = 0; index < type.inventoryActions.length; ++index) {
                            if (check == -1306138662) {
                                throw new IllegalStateException();
                            }

                            if (index != 4) {
                                if (check == -1306138662) {
                                    throw new IllegalStateException();
                                }

                                if (null != type.subActions) {
                                    if (check == -1306138662) {
                                        throw new IllegalStateException();
                                    }

                                    type.subActions[index] = null;
                                }

                                type.inventoryActions[index] = null;
                            }
                        }

                        // shiftClickIndex and team are overwritten so neither keeps its decoded
                        // value.
                        type.shiftClickIndex = -679726594;
                        type.team = 0;
                        if (type.params != null) {
                            if (check == -1306138662) {
                                throw new IllegalStateException();
                            }

                            // A param is removed when the definition looked up by its hash is
                            // enabled; if none remain, params becomes null rather than an empty
                            // table.
                            boolean keptParam = false;
                            ListNode node = TaskUtil.finishReset(type.params);

                            while (node != null) {
                                if (check == -1306138662) {
                                    throw new IllegalStateException();
                                }

                                if (EntityRenderer.loadDefinition((int) node.hash, -2008338430).enabled) {
                                    if (check == -1306138662) {
                                        throw new IllegalStateException();
                                    }

                                    LinkedNode3.unlink(node);
                                } else {
                                    keptParam = true;
                                }

                                node = NodeHashTable.nextNodeStatic(type.params);
                            }

                            if (keptParam == false) {
                                if (check == -1306138662) {
                                    throw new IllegalStateException();
                                }

                                type.params = null;
                            }
                        }
                    }
                }

                // The definition is cached only after all merging and stripping, so later hits
                // return the finished form.
                ConfigType.cache.put(type, id);
                return type;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "iz.an(" + ')');
        }
    }
}
