/*
 * Static drawing and bookkeeping routines: a sleep helper, a recursive renderer for a widget tree,
 * a reset of frame-timing arrays, placement of one scene actor into the scene renderer, and a
 * cached definition loader. drawEntities does most of the work. It walks an inclusive index range
 * of a widget array and keeps only widgets whose parent matches the given group and file. It
 * intersects each one with the incoming clip rectangle, draws it by its type, and recurses into
 * container children with the narrowed clip and scroll-adjusted offsets. A call with
 * paramSlotIndex -1 records each drawn widget's bounds in the client root arrays and gives it a
 * slot that its descendants inherit; client.rootDirty checks that slot to decide whether the
 * widget's own content is drawn. Each static method rethrows any RuntimeException through
 * ErrorWrapper.wrap with a fixed tag.
 */
package unnamed;

public final class EntityRenderer {
    /**
     * Sleeps through SpotAnimation2.sleepQuietly; zero or negative ticks return at once without
     * any call.
     */
    public static final void scheduleTicks(long ticks) {
        try {
            if (ticks <= 0L)
                return;
            // Multiples of ten are split into two calls whose total is still ticks, e.g. 20
            // becomes 19 then 1, while 15 goes through as a single call of 15.
            if (0L == ticks % 10L) {
                SpotAnimation2.sleepQuietly(ticks - 1L);
                SpotAnimation2.sleepQuietly(1L);
            } else
                SpotAnimation2.sleepQuietly(ticks);
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lv.ao(" + ')');
        }
    }

    /**
     * Draws widgets[paramStart..paramEnd], both ends inclusive, inside the clip rectangle (clipX1,
     * clipY1)-(clipX2, clipY2), offsetting each widget by paramOffsetX/paramOffsetY. paramGroup
     * and paramFile select which widgets belong to this pass. paramSlotIndex is -1 for a root pass
     * and otherwise the slot inherited from the parent. _b must be 0, and every recursive call
     * below passes 0.
     */
    static final void drawEntities(Widget3 widgets[], int paramStart, int paramEnd, int paramGroup, int paramFile, int clipX1, int clipY1, int clipX2, int clipY2, int paramOffsetX, int paramOffsetY, int paramSlotIndex, byte _b) {
        // Runs outside the try block, so a failure here is not wrapped; the matching
        // afterDrawWidgets call runs only if the whole loop finishes without throwing.
        client.beforeDrawWidgets(widgets, paramStart, paramEnd, paramGroup, paramFile, clipX1, clipY1, clipX2, clipY2, paramOffsetX, paramOffsetY, paramSlotIndex);
        try {
            // The clip is set once up front. Each special content type and each container later
            // restores it to these same values, because their own drawing narrows or changes it.
            Drawing.setClip(clipX1, clipY1, clipX2, clipY2);
            Rasterizer2.resetClip();

            for (int widgetIndex = paramStart; widgetIndex <= paramEnd; widgetIndex++) {
                // The check only fires inside the loop, so an empty range (paramStart > paramEnd)
                // never throws even with a nonzero _b.
                if (_b != 0)
                    throw new IllegalStateException();
                Widget3 widget = widgets[widgetIndex];
                if (widget == null)
                    continue;
                // A widget is drawn only when its parentId and parentIndex match this pass. The
                // one exception is a call with paramGroup -1412584499, which also accepts
                // client.draggedWidget whatever its parent.
                if ((widget.parentId * 2129317351 != paramGroup || widget.parentIndex * -360011791 != paramFile) && (-1412584499 != paramGroup || widget != client.draggedWidget))
                    continue;

                int slotIndex;
                // Root pass: the widget's offset bounds go into the
                // rootX/rootY/rootWidth/rootHeight entries at the current rootCount, rootCount
                // advances, and the new slot becomes slotIndex. Child passes reuse the caller's
                // slot, so a whole subtree shares one dirty flag.
                if (-1 == paramSlotIndex) {
                    client.rootX[1603708049 * client.rootCount] = widget.x * 552722723 + paramOffsetX;
                    client.rootY[client.rootCount * 1603708049] = paramOffsetY + widget.y * 615948551;
                    client.rootWidth[1603708049 * client.rootCount] = widget.width * 624892547;
                    client.rootHeight[client.rootCount * 1603708049] = 1265510039 * widget.height;
                    slotIndex = (client.rootCount -= 1222009743) * 1603708049 - 1;
                } else
                    slotIndex = paramSlotIndex;

                // The slot and the current cycle are stamped before any hidden or clipped check,
                // so even widgets skipped below carry this frame's slot and cycle.
                widget.slot = 260949981 * slotIndex;
                widget.lastDrawCycle = -1243087087 * client.cycle;
                if (widget.isIf3 && DynamicModel.isHidden(widget, 332084901))
                    continue;
                // Any positive content type runs its handler first, before position, alpha or drag
                // handling is worked out.
                if (1611553321 * widget.contentType > 0)
                    Script2.handleWidgetOpcode(widget, 1218820195);
                int widgetX = widget.x * 552722723 + paramOffsetX;
                int widgetY = widget.y * 615948551 + paramOffsetY;
                // widgetAlpha 0 means opaque. Nonzero values are turned into the 256 - (alpha &
                // 0xff) form at each draw call below, e.g. 128 gives 128.
                int widgetAlpha = widget.transparency * 1715502165;
                if (client.draggedWidget == widget) {
                    // Outside the -1412584499 pass, a dragged widget that is not
                    // opaqueWhileDragged is not drawn here. Instead the widget array and the two
                    // offsets are parked in LabelInfo.FONT_TABLE, EventScheduler.tickCounter and
                    // UrlResource.counter.
                    if (-1412584499 != paramGroup && !widget.opaqueWhileDragged) {
                        LabelInfo.FONT_TABLE = widgets;
                        EventScheduler.tickCounter = 580373817 * paramOffsetX;
                        UrlResource.counter = paramOffsetY * 17783075;
                        continue;
                    }
                    // While a drag is active and has moved, the widget follows the drag point
                    // minus the selection offset instead of its own x/y.
                    if (client.draggingWidget && client.dragMoved) {
                        int mouseX = ComponentState.dragX * -450573877;
                        int mouseY = ComponentState.dragY * 1848146597;
                        mouseX -= -248863435 * client.selectionX;
                        mouseY -= 700950753 * client.selectionY;
                        // keep the dragged widget inside its drag bounds
                        if (mouseX < client.dragBoundsX * 1486438387)
                            mouseX = client.dragBoundsX * 1486438387;
                        // Example: dragBoundsX 100, drag bounds width 200 and widget width 50. A
                        // mouseX of 280 would overflow, so it becomes 100 + 200 - 50 = 250,
                        // keeping the right edge at 300.
                        if (mouseX + 624892547 * widget.width > client.dragBounds.width * 624892547 + client.dragBoundsX * 1486438387)
                            mouseX = client.dragBounds.width * 624892547 + client.dragBoundsX * 1486438387 - 624892547 * widget.width;
                        if (mouseY < client.dragBoundsY * 2047884637)
                            mouseY = client.dragBoundsY * 2047884637;
                        if (mouseY + 1265510039 * widget.height > client.dragBounds.height * 1265510039 + client.dragBoundsY * 2047884637)
                            mouseY = client.dragBounds.height * 1265510039 + client.dragBoundsY * 2047884637 - 1265510039 * widget.height;
                        widgetX = mouseX;
                        widgetY = mouseY;
                    }
                    // Dragged widgets that are not opaqueWhileDragged draw half transparent, which
                    // becomes 256 - 128 = 128 at the draw calls.
                    if (!widget.opaqueWhileDragged)
                        widgetAlpha = 128;
                }
                int clippedLeft;
                int clippedTop;
                int clippedRight;
                int clippedBottom;
                // A type 9 (line) widget may have a negative width or height, so its box is
                // normalised before clipping.
                if (72144301 * widget.type == 9) {
                    int lineLeft = widgetX;
                    int lineTop = widgetY;
                    int lineRight = widgetX + 624892547 * widget.width;
                    int lineBottom = widgetY + 1265510039 * widget.height;
                    // Example: widgetX 10 with width -5 gives left 10 and right 5; the swap makes
                    // it left 5, right 10, and the increment below makes right 11.
                    if (lineRight < lineLeft) {
                        int _temp = lineLeft;
                        lineLeft = lineRight;
                        lineRight = _temp;
                    }
                    if (lineBottom < lineTop) {
                        int _temp = lineTop;
                        lineTop = lineBottom;
                        lineBottom = _temp;
                    }
                    // One pixel is added on the right and bottom so the line's far endpoint stays
                    // inside the clip, which acts as exclusive on those edges.
                    lineRight++;
                    lineBottom++;
                    // The clipped rectangle is the intersection of the widget (or normalised line)
                    // box with the incoming clip. It becomes the clip for any children.
                    if (lineLeft > clipX1)
                        clippedLeft = lineLeft;
                    else
                        clippedLeft = clipX1;
                    if (lineTop > clipY1)
                        clippedTop = lineTop;
                    else
                        clippedTop = clipY1;
                    if (lineRight < clipX2)
                        clippedRight = lineRight;
                    else
                        clippedRight = clipX2;
                    if (lineBottom < clipY2)
                        clippedBottom = lineBottom;
                    else
                        clippedBottom = clipY2;
                } else {
                    int widgetRight = widgetX + widget.width * 624892547;
                    int widgetBottom = 1265510039 * widget.height + widgetY;
                    // Example: clip 0..500 and a widget from 480 to 560 gives clippedLeft 480 and
                    // clippedRight 500.
                    if (widgetX > clipX1)
                        clippedLeft = widgetX;
                    else
                        clippedLeft = clipX1;
                    if (widgetY > clipY1)
                        clippedTop = widgetY;
                    else
                        clippedTop = clipY1;
                    if (widgetRight < clipX2)
                        clippedRight = widgetRight;
                    else
                        clippedRight = clipX2;
                    if (widgetBottom < clipY2)
                        clippedBottom = widgetBottom;
                    else
                        clippedBottom = clipY2;
                }
                // Only if3 widgets are dropped when the intersection is empty; other widgets still
                // go through container recursion and drawing, which the active clip then
                // restricts.
                if (widget.isIf3 && (clippedLeft >= clippedRight || clippedTop >= clippedBottom))
                    continue;
                // Content types 1336 to 1339 draw their own content and skip the normal type
                // drawing. Types 1400 to 1402 draw extra content and then fall through to it.
                if (widget.contentType * 1611553321 != 0) {
                    if (1336 == 1611553321 * widget.contentType) {
                        // The stats overlay draws right-aligned at the widget's right edge, one
                        // line every 15 pixels, and only when the preferences flag is on.
                        if (RenderableEntity.preferences.isEnabled(681856762)) {
                            widgetY += 15;
                            RasterBase.drawTextRight(ClientReset.smallFont, "Fps:" + GameApplet.frameTimeEstimate * 1465972895, widgetX + 624892547 * widget.width, widgetY, 0xffff00, -1);
                            widgetY += 15;
                            Runtime runtime = Runtime.getRuntime();
                            // Used heap in kilobytes: total minus free memory, divided by 1024.
                            int memoryUsed = (int) ((runtime.totalMemory() - runtime.freeMemory()) / 1024L);
                            int memoryColor = 0xffff00;
                            // The memory line turns red above 0x50000 kilobytes (327680k), unless
                            // client.lowMemory is set.
                            if (memoryUsed > 0x50000 && !client.lowMemory)
                                memoryColor = 0xff0000;
                            RasterBase.drawTextRight(ClientReset.smallFont, "Mem:" + memoryUsed + "k", widgetX + widget.width * 624892547, widgetY, memoryColor, -1);
                            widgetY += 15;
                        }
                        continue;
                    }
                    if (1337 == 1611553321 * widget.contentType) {
                        // The scene render's origin is stored in client.viewportX/viewportY before
                        // rendering, and the widget's slot is marked as redrawn.
                        client.viewportX = 885468421 * widgetX;
                        client.viewportY = -896096129 * widgetY;
                        FriendList.renderWorld(widgetX, widgetY, widget.width * 624892547, widget.height * 1265510039, 49184);
                        client.rootRedrawn[1591462005 * widget.slot] = true;
                        // Restores the clip that the scene render, minimap or overlay may have
                        // changed, before the next sibling is drawn.
                        Drawing.setClip(clipX1, clipY1, clipX2, clipY2);
                        continue;
                    }
                    if (1338 == 1611553321 * widget.contentType) {
                        MinimapMenuUtil.drawMinimap(widget, widgetX, widgetY, widget.width * 624892547, widget.height * 1265510039);
                        Drawing.setClip(clipX1, clipY1, clipX2, clipY2);
                        continue;
                    }
                    if (1339 == 1611553321 * widget.contentType) {
                        // The overlay is the only special content that receives slotIndex.
                        ScreenMode.drawOverlay(widget, widgetX, widgetY, slotIndex, -1473516358);
                        Drawing.setClip(clipX1, clipY1, clipX2, clipY2);
                        continue;
                    }
                    // The 1400 to 1402 cases have no continue, so the widget is still drawn by its
                    // type afterwards.
                    if (1611553321 * widget.contentType == 1400) {
                        CoordOverlay.drawMap(OverlayState.worldMap, widgetX, widgetY, 624892547 * widget.width, 1265510039 * widget.height, client.cycle * -1542355843, RenderableEntity.preferences.getLayoutValue(-1085079783));
                    }
                    if (1401 == widget.contentType * 1611553321)
                        CoordOverlay.drawOverview(OverlayState.worldMap, widgetX, widgetY, 624892547 * widget.width, widget.height * 1265510039, -43221683);
                    if (widget.contentType * 1611553321 == 1402)
                        DetailLevel.current.updateFire(widgetX, client.cycle * -1542355843, 1994804712);
                }
                // Type 0 is a container. Its children are drawn here first, clipped to the
                // intersection, and its own scrollbar is drawn later behind the redraw check.
                if (72144301 * widget.type == 0) {
                    // Hidden non-if3 containers are skipped, except the one held in
                    // ChainedComparator.sharedNode.
                    if (!widget.isIf3 && DynamicModel.isHidden(widget, -1842241533) && widget != ChainedComparator.sharedNode)
                        continue;
                    if (!widget.isIf3) {
                        // For non-if3 containers scrollY is clamped into [0, scrollHeight -
                        // height], so a scroll range that has shrunk cannot leave children
                        // scrolled out of view.
                        if (widget.scrollY * -937199437 > 377639309 * widget.scrollHeight - widget.height * 1265510039)
                            widget.scrollY = 1354869951 * widget.scrollHeight - -467229555 * widget.height;
                        if (-937199437 * widget.scrollY < 0)
                            widget.scrollY = 0;
                    }
                    // Static children are the index range childStart..childEnd of the same array.
                    // They are matched against this widget's id and childIndex and shifted by
                    // minus the scroll, so scrolling moves content up and left.
                    drawEntities(widgets, widget.childStart * 1398998085, 1145268223 * widget.childEnd, widget.id * -1272786511, widget.childIndex * -1626125685, clippedLeft, clippedTop, clippedRight, clippedBottom, widgetX - -995729201 * widget.scrollX, widgetY - -937199437 * widget.scrollY, slotIndex, (byte) 0);
                    // Dynamically created children live in widget.children and are all drawn,
                    // matched by this widget's id with parentIndex -1.
                    if (null != widget.children)
                        drawEntities(widget.children, 0, widget.children.length - 1, widget.id * -1272786511, -1, clippedLeft, clippedTop, clippedRight, clippedBottom, widgetX - -995729201 * widget.scrollX, widgetY - widget.scrollY * -937199437, slotIndex, (byte) 0);
                    // When childIndex is -1, a widget may also be registered under this id in
                    // client.widgets; if one exists, setClientFlags receives the clipped
                    // rectangle, position and slot.
                    if (-1626125685 * widget.childIndex == -1) {
                        Widget2 rootWidget = (Widget2) ByteBuffer.get(client.widgets, widget.id * -1272786511);
                        if (null != rootWidget)
                            ScriptRunner.setClientFlags(427380359 * rootWidget.widgetId, clippedLeft, clippedTop, clippedRight, clippedBottom, widgetX, widgetY, slotIndex, -1894019916);
                    }
                    // Recursion left the clip at a child's rectangle, so this container's
                    // caller-supplied clip is restored.
                    Drawing.setClip(clipX1, clipY1, clipX2, clipY2);
                    Rasterizer2.resetClip();
                } else if (11 == widget.type * 72144301) {
                    // A hidden type 11 widget is skipped unless it is
                    // ChainedComparator.sharedNode; unlike type 0 there is no if3 condition.
                    if (DynamicModel.isHidden(widget, -459917612) && widget != ChainedComparator.sharedNode)
                        continue;
                    // A shown component's remote content takes its next load step; once in, it
                    // becomes the component's children (Widget3.layoutContent), drawn below.
                    if (null != widget.getConfigSource((byte) 0))
                        widget.getConfigSource((byte) 0).dispatchState(Definition.checker);
                    widget.layoutContent(0);
                    if (widget.children != null)
                        drawEntities(widget.children, 0, widget.children.length - 1, widget.id * -1272786511, -1, clippedLeft, clippedTop, clippedRight, clippedBottom, widgetX - widget.scrollX * -995729201, widgetY - widget.scrollY * -937199437, slotIndex, (byte) 0);
                    Drawing.setClip(clipX1, clipY1, clipX2, clipY2);
                    Rasterizer2.resetClip();
                }
                // Everything below is the widget's own pixels. They are drawn only when
                // client.redrawAll is set, the slot is marked dirty, or drawMode is above 1.
                // Children drawn above are gated by their own recursive calls.
                if (!client.redrawAll && !client.rootDirty[slotIndex] && 1735390475 * client.drawMode <= 1)
                    continue;
                if (0 == widget.type * 72144301) {
                    // A non-if3 container gets a scrollbar at its right edge only when its scroll
                    // height exceeds its visible height.
                    if (!widget.isIf3 && 377639309 * widget.scrollHeight > widget.height * 1265510039)
                        ScrollbarPainter.drawScrollbar(widgetX + 624892547 * widget.width, widgetY, -937199437 * widget.scrollY, 1265510039 * widget.height, 377639309 * widget.scrollHeight, 1735335587);
                }
                // Type 1 draws nothing in this chain.
                if (widget.type * 72144301 != 1)
                    if (widget.type * 72144301 == 3) {
                        int fillColor;
                        // Type 3 is a rectangle. Meeting the widget's conditions selects the
                        // active colour; when the widget is ChainedComparator.sharedNode, a
                        // nonzero hover colour for that state overrides it.
                        if (Requirements.meetsConditions(widget, (byte) 0)) {
                            fillColor = widget.activeColor * -342507295;
                            if (ChainedComparator.sharedNode == widget && 0 != -1131639995 * widget.activeHoverColor)
                                fillColor = -1131639995 * widget.activeHoverColor;
                        } else {
                            fillColor = widget.color * -72158781;
                            if (ChainedComparator.sharedNode == widget && 1922248997 * widget.hoverColor != 0)
                                fillColor = 1922248997 * widget.hoverColor;
                        }
                        if (widget.filled) {
                            // Filled mode 1 is a gradient from color to activeColor and ignores
                            // the hover choice.
                            switch (widget.modeRef.code * 846736685) {
                                case 1:
                                    Drawing.fillGradient(widgetX, widgetY, 624892547 * widget.width, widget.height * 1265510039, -72158781 * widget.color, -342507295 * widget.activeColor);
                                    break;

                                case 2:
                                    // Mode 2 uses per-end opacity 255 - (transparency & 0xff);
                                    // e.g. transparency 0 gives fully opaque 255 at both ends.
                                    Drawing.fillGradientAlpha(widgetX, widgetY, widget.width * 624892547, widget.height * 1265510039, -72158781 * widget.color, -342507295 * widget.activeColor, 255 - (1715502165 * widget.transparency & 0xff), 255 - (-1491449197 * widget.secondaryTransparency & 0xff));
                                    break;

                                default:
                                    // Any other mode fills with the chosen colour, opaque when
                                    // widgetAlpha is 0 and blended otherwise. Unfilled rectangles
                                    // follow the same alpha rule for outlines.
                                    if (widgetAlpha == 0)
                                        Drawing.fillRect(widgetX, widgetY, widget.width * 624892547, 1265510039 * widget.height, fillColor);
                                    else
                                        Drawing.fillRectAlpha(widgetX, widgetY, widget.width * 624892547, widget.height * 1265510039, fillColor, 256 - (widgetAlpha & 0xff));
                                    break;
                            }
                        } else if (widgetAlpha == 0)
                            Drawing.drawRect(widgetX, widgetY, 624892547 * widget.width, 1265510039 * widget.height, fillColor);
                        else
                            Drawing.drawRectAlpha(widgetX, widgetY, widget.width * 624892547, 1265510039 * widget.height, fillColor, 256 - (widgetAlpha & 0xff));
                    } else if (widget.type * 72144301 == 4) {
                        // Type 4 is text, drawn with the widget's font.
                        ClippedSprite font = widget.getFont(Client.worldData, (byte) 1);
                        if (font == null) {
                            // A missing font only marks the widget dirty when debugAssets is
                            // set. Otherwise the widget silently draws nothing.
                            if (Widget3.debugAssets)
                                DelayedTask.markDirty(widget, (byte) 87);
                        } else {
                            String widgetText = widget.text;
                            int textColor;
                            // Under the active state, a non-empty activeText replaces the normal
                            // text along with the active colour.
                            if (Requirements.meetsConditions(widget, (byte) 0)) {
                                textColor = widget.activeColor * -342507295;
                                if (ChainedComparator.sharedNode == widget && -1131639995 * widget.activeHoverColor != 0)
                                    textColor = widget.activeHoverColor * -1131639995;
                                if (!widget.activeText.isEmpty())
                                    widgetText = widget.activeText;
                            } else {
                                textColor = -72158781 * widget.color;
                                if (widget == ChainedComparator.sharedNode && widget.hoverColor * 1922248997 != 0)
                                    textColor = widget.hoverColor * 1922248997;
                            }
                            // An if3 text widget that shows an item uses the item's name, falling
                            // back to GameConstants2.nullName when the name is null.
                            if (widget.isIf3 && widget.itemId * -924496809 != -1) {
                                ConfigType itemType = LocTypeLoader.loadLocType(widget.itemId * -924496809, -2029340167);
                                widgetText = itemType.name;
                                if (widgetText == null)
                                    widgetText = GameConstants2.nullName;
                                // A quantity suffix is added when the item is stackable or the
                                // quantity is not 1, and never when the quantity is -1. The name
                                // is wrapped in an orange colour tag, e.g. "name x" followed by
                                // the formatted amount.
                                if ((itemType.stackable * 226299109 == 1 || widget.itemQuantity * -1873643307 != 1) && widget.itemQuantity * -1873643307 != -1)
                                    widgetText = (new StringBuilder()).append(ColorCodec.colorTag(0xff9040, -1027776050)).append(widgetText).append(ColorIndexer.closeTag).append(" ").append('x').append(NameBlock.formatNumberColored(widget.itemQuantity * -1873643307, (byte) -47)).toString();
                            }
                            // client.pausedWidget always shows GameConstants2.waitText in its base
                            // colour, overriding any item or active text chosen above.
                            if (widget == client.pausedWidget) {
                                widgetText = GameConstants2.waitText;
                                textColor = -72158781 * widget.color;
                            }
                            // Only non-if3 text has its placeholders replaced.
                            if (!widget.isIf3)
                                widgetText = UrlResource.replacePlaceholders(widgetText, widget, 2059199757);
                            // Shadow colour 0 when textShadowed, -1 for no shadow; alpha comes
                            // from the widget's transparency, not from the drag-adjusted
                            // widgetAlpha.
                            font.drawAligned(widgetText, widgetX, widgetY, 624892547 * widget.width, widget.height * 1265510039, textColor, widget.textShadowed ? 0 : -1, Transparency.toAlpha(1715502165 * widget.transparency, (short) 7526), widget.textXAlignment * 1297737947, widget.textYAlignment * 157664055, -48133459 * widget.textLineHeight);
                        }
                    } else if (5 == 72144301 * widget.type) {
                        // Type 5 is an image. Non-if3 widgets choose their sprite by condition
                        // state and draw it unscaled at the widget's position.
                        if (!widget.isIf3) {
                            Model2 image = Widget3.getSprite(widget, Client.worldData, Requirements.meetsConditions(widget, (byte) 0), Client.worldData.sprites, (byte) -62);
                            if (null != image)
                                image.draw(widgetX, widgetY);
                            else if (Widget3.debugAssets)
                                DelayedTask.markDirty(widget, (byte) 54);
                        } else {
                            Model2 image;
                            // If3 widgets draw an item icon when itemId is set, using quantity,
                            // outline, shadow and quantity mode; otherwise they draw the widget's
                            // sprite in its inactive state.
                            if (-1 != -924496809 * widget.itemId)
                                image = SpriteTask.buildItemSprite(-924496809 * widget.itemId, -1873643307 * widget.itemQuantity, 179450797 * widget.outline, widget.shadowColor * 896728641, widget.quantityMode * -1517116737, false, (byte) -3);
                            else
                                image = Widget3.getSprite(widget, Client.worldData, false, Client.worldData.sprites, (byte) -86);
                            if (image != null) {
                                int imageWidth = image.width;
                                int imageHeight = image.height;
                                // Tiled images clip to the widget box and repeat the image across
                                // it, the last row or column cut off by that clip.
                                if (widget.tiled) {
                                    Drawing.clipTo(widgetX, widgetY, widget.width * 624892547 + widgetX, widget.height * 1265510039 + widgetY);
                                    // The tile counts are ceiling divisions, e.g. width 100 with a
                                    // 32-pixel image gives (31 + 100) / 32 = 4 tiles.
                                    int tilesX = (imageWidth - 1 + widget.width * 624892547) / imageWidth;
                                    int tilesY = (imageHeight - 1 + widget.height * 1265510039) / imageHeight;
                                    for (int tileX = 0; tileX < tilesX; tileX++)
                                        for (int tileY = 0; tileY < tilesY; tileY++)
                                            if (654389337 * widget.spriteAngle != 0)
                                                image.drawRotated(widgetX + tileX * imageWidth + imageWidth / 2, widgetY + tileY * imageHeight + imageHeight / 2, widget.spriteAngle * 654389337, 4096);
                                            else if (widgetAlpha != 0)
                                                image.drawAlpha(widgetX + tileX * imageWidth, widgetY + tileY * imageHeight, 256 - (widgetAlpha & 0xff));
                                            else
                                                image.draw(widgetX + tileX * imageWidth, widgetY + tileY * imageHeight);

                                    // The tiling clip replaced the caller's clip, so it is put
                                    // back.
                                    Drawing.setClip(clipX1, clipY1, clipX2, clipY2);
                                } else {
                                    // The scale value is only used by the rotated draw. The other
                                    // branches pick, in order: alpha-scaled, exact-size, or plain
                                    // scaled drawing.
                                    int scale = (-240635904 * widget.width) / imageWidth;
                                    if (654389337 * widget.spriteAngle != 0)
                                        image.drawRotated(widgetX + 624892547 * widget.width / 2, widgetY + 1265510039 * widget.height / 2, widget.spriteAngle * 654389337, scale);
                                    else if (widgetAlpha != 0)
                                        image.drawScaledAlpha(widgetX, widgetY, widget.width * 624892547, 1265510039 * widget.height, 256 - (widgetAlpha & 0xff));
                                    else if (imageWidth == 624892547 * widget.width && 1265510039 * widget.height == imageHeight)
                                        image.draw(widgetX, widgetY);
                                    else
                                        image.drawScaled(widgetX, widgetY, widget.width * 624892547, widget.height * 1265510039);
                                }
                            } else if (Widget3.debugAssets)
                                DelayedTask.markDirty(widget, (byte) 61);
                        }
                    } else if (6 == widget.type * 72144301) {
                        // Type 6 is a 3D model. The condition state picks the active or base
                        // animation sequence.
                        boolean hasItems = Requirements.meetsConditions(widget, (byte) 0);
                        int seqId;
                        if (hasItems)
                            seqId = widget.activeAnimationId * 2010086741;
                        else
                            seqId = -707435155 * widget.animationId;
                        Model model = null;
                        int modelHeightOffset = 0;
                        // Item models get half their height as an upward offset, used later only
                        // by the if3 render. A missing item model marks the widget dirty even
                        // without debugAssets.
                        if (-1 != widget.itemId * -924496809) {
                            ConfigType itemType = LocTypeLoader.loadLocType(widget.itemId * -924496809, -168772758);
                            if (null != itemType) {
                                model = itemType.getVariant(-1873643307 * widget.itemQuantity, -1262674427).getModel(1, -280445960);
                                if (null != model) {
                                    model.calculateBounds();
                                    modelHeightOffset = model.modelHeight * -1179879933 / 2;
                                } else
                                    DelayedTask.markDirty(widget, (byte) 96);
                            }
                        } else if (-1763834903 * widget.modelType == 5) {
                            if (0 == widget.modelId * 1051524411)
                                model = client.localAppearance.getPosedModelOffset(null, -1, null, -1, (byte) -53);
                            else
                                model = Script2.sharedState.getHeadModel(-1407261867);
                        } else if (-1763834903 * widget.modelType == 7)
                            model = widget.appearance.getPosedModelOffset(null, -1, Orientation.loadObject(283681027 * Script2.sharedState.movementSequence, 967562721), -2090860199 * Script2.sharedState.frameIndex, (byte) 24);
                        else {
                            LocDefinition locDefinition = null;
                            ActorExtra objectState = null;
                            // modelType 6 takes a live scene object by index, follows its
                            // transforms, and passes the object's state so the model matches it. A
                            // negative index or a missing object or definition leaves both null.
                            if (-1763834903 * widget.modelType == 6) {
                                int objectIndex = 1051524411 * widget.modelId;
                                if (objectIndex >= 0) {
                                    SceneObject sceneObject = (SceneObject) Scene2.current.objects.get(objectIndex);
                                    if (sceneObject != null && null != sceneObject.definition) {
                                        locDefinition = sceneObject.definition;
                                        if (null != locDefinition.transforms)
                                            locDefinition = LocDefinition.transform(locDefinition, (byte) -100);
                                        objectState = SceneObject.getState(sceneObject, -1365536119);
                                    }
                                }
                            } else if (-1763834903 * widget.modelType == 2) {
                                // modelType 2 loads a definition by modelId and resolves its
                                // transforms.
                                locDefinition = MapLoader.getDefinition(widget.modelId * 1051524411, (byte) 29);
                                if (locDefinition.transforms != null)
                                    locDefinition = LocDefinition.transform(locDefinition, (byte) -64);
                            }
                            Animation animation = null;
                            int frameIndex = -1;
                            // With no sequence (-1), the model is built unanimated with frame -1.
                            if (-1 != seqId) {
                                animation = Orientation.loadObject(seqId, 1487206232);
                                frameIndex = 819506223 * widget.frameIndex;
                            }
                            model = widget.getModel(Client.worldData, animation, frameIndex, hasItems, Script2.sharedState.appearance, locDefinition, objectState, (byte) 41);
                            if (null == model && Widget3.debugAssets)
                                DelayedTask.markDirty(widget, (byte) 52);
                        }
                        // The model is centred on the widget. refreshState always follows, even
                        // when no model was found.
                        Rasterizer2.drawAt(widgetX + widget.width * 624892547 / 2, widgetY + 1265510039 * widget.height / 2);
                        // The camera offsets are zoom times a sine/cosine table entry, shifted
                        // right by 16. Example: zoom 1000 and an entry of 32768 give 1000 * 32768
                        // >> 16 = 500.
                        int viewerX = (widget.modelZoom * -1634725447 * Rasterizer2.sinTable[-872876923 * widget.rotationX]) >> 16;
                        int viewerY = (widget.modelZoom * -1634725447 * Rasterizer2.cosTable[-872876923 * widget.rotationX]) >> 16;
                        if (null != model) {
                            // Non-if3 models ignore rotationZ and the offsets. If3 models
                            // recompute bounds and add modelOffsetX/Y plus the item height offset,
                            // with orthographic projection when requested.
                            if (!widget.isIf3)
                                model.render(0, widget.rotationY * -1825869539, 0, -872876923 * widget.rotationX, 0, viewerX, viewerY);
                            else {
                                model.calculateBounds();
                                if (widget.orthographic)
                                    model.renderOrtho(0, -1825869539 * widget.rotationY, widget.rotationZ * -313599257, widget.rotationX * -872876923, widget.modelOffsetX * 64517477, modelHeightOffset + viewerX + widget.modelOffsetY * 882985151, viewerY + widget.modelOffsetY * 882985151, widget.modelZoom * -1634725447);
                                else
                                    model.render(0, -1825869539 * widget.rotationY, widget.rotationZ * -313599257, widget.rotationX * -872876923, widget.modelOffsetX * 64517477, modelHeightOffset + viewerX + widget.modelOffsetY * 882985151, viewerY + widget.modelOffsetY * 882985151);
                            }
                        }
                        Rasterizer2.refreshState();
                    } else if (8 == widget.type * 72144301) {
                        // Type 8 draws only on the exact cycle when client.hoverCycles equals
                        // client.tooltipDelay, and only for ValueType.tooltipWidget.
                        if (ValueType.tooltipWidget == widget && 1100571349 * client.hoverCycles == -1428645697 * client.tooltipDelay) {
                            int tooltipWidth = 0;
                            int totalHeight = 0;
                            ClippedSprite tooltipSprite = ClientReset.smallFont;
                            String rawText = UrlResource.replacePlaceholders(widget.text, widget, 2019099441);
                            // First pass measures only: it splits on ColorIndexer.lineBreak, keeps
                            // the widest line and adds lineHeight + 1 per line.
                            while (!rawText.isEmpty()) {
                                String lineText;
                                int breakIndex = rawText.indexOf(ColorIndexer.lineBreak);
                                if (-1 != breakIndex) {
                                    lineText = rawText.substring(0, breakIndex);
                                    // Skips the four characters at breakIndex, the length this
                                    // code assumes for the separator.
                                    rawText = rawText.substring(4 + breakIndex);
                                } else {
                                    lineText = rawText;
                                    rawText = "";
                                }
                                int lineWidth = RasterBase.getTextWidth(tooltipSprite, lineText);
                                if (lineWidth > tooltipWidth)
                                    tooltipWidth = lineWidth;
                                totalHeight += tooltipSprite.lineHeight + 1;
                            }
                            // Padding: 6 pixels across and 7 down. Two 10-pixel lines with a
                            // 40-pixel widest line give a 46 x 29 box.
                            tooltipWidth += 6;
                            totalHeight += 7;
                            // The box sits 5 pixels below the widget with its right edge 5 pixels
                            // in from the widget's right edge.
                            int boxX = (widgetX + widget.width * 624892547) - 5 - tooltipWidth;
                            int boxY = widgetY + 1265510039 * widget.height + 5;
                            // It is then pushed right to at least widgetX + 5 and pulled back
                            // inside clipX2/clipY2. The clip check runs last, so it wins when the
                            // two conflict.
                            if (boxX < widgetX + 5)
                                boxX = widgetX + 5;
                            if (boxX + tooltipWidth > clipX2)
                                boxX = clipX2 - tooltipWidth;
                            if (boxY + totalHeight > clipY2)
                                boxY = clipY2 - totalHeight;
                            // Pale yellow fill with a black one-pixel border.
                            Drawing.fillRect(boxX, boxY, tooltipWidth, totalHeight, 0xffffa0);
                            Drawing.drawRect(boxX, boxY, tooltipWidth, totalHeight, 0);
                            rawText = widget.text;
                            int drawY = boxY + tooltipSprite.lineHeight + 2;
                            // Second pass repeats the same split and draws each line in black 3
                            // pixels in from the left, starting one line height plus 2 below the
                            // box top.
                            for (String remaining = UrlResource.replacePlaceholders(rawText, widget, 1991814336); !remaining.isEmpty(); ) {
                                int breakIndex = remaining.indexOf(ColorIndexer.lineBreak);
                                String lineText;
                                if (breakIndex != -1) {
                                    lineText = remaining.substring(0, breakIndex);
                                    remaining = remaining.substring(4 + breakIndex);
                                } else {
                                    lineText = remaining;
                                    remaining = "";
                                }
                                LinkedEntryIterator.drawTextAt(tooltipSprite, lineText, boxX + 3, drawY, 0, -1);
                                drawY += tooltipSprite.lineHeight + 1;
                            }
                        }
                    } else if (9 == widget.type * 72144301) {
                        int lineX1;
                        int lineY1;
                        int lineX2;
                        int lineY2;
                        // lineMirrored draws from bottom-left to top-right instead of top-left to
                        // bottom-right.
                        if (widget.lineMirrored) {
                            lineX1 = widgetX;
                            lineY1 = widgetY + widget.height * 1265510039;
                            lineX2 = widgetX + 624892547 * widget.width;
                            lineY2 = widgetY;
                        } else {
                            lineX1 = widgetX;
                            lineY1 = widgetY;
                            lineX2 = widgetX + widget.width * 624892547;
                            lineY2 = widgetY + 1265510039 * widget.height;
                        }
                        // Width 1 uses the plain line; any other width goes to the thick-line
                        // routine.
                        if (1469316775 * widget.lineWidth == 1)
                            Drawing.drawLine(lineX1, lineY1, lineX2, lineY2, -72158781 * widget.color);
                        else
                            SoundThread.drawThickLine(lineX1, lineY1, lineX2, lineY2, -72158781 * widget.color, 1469316775 * widget.lineWidth, -1342731324);
                    } else if (12 == 72144301 * widget.type) {
                        TextEditor editor = widget.getTextEditor(-53872153);
                        Dimensions dimensions = widget.getDimensions((byte) -77);
                        // Type 12 is an editable text field. It draws only with an enabled editor,
                        // dimensions and a loaded font.
                        if (null != editor && null != dimensions && editor.isEnabled()) {
                            ClippedSprite editorSprite = widget.getFont(Client.worldData, (byte) 1);
                            if (editorSprite != null) {
                                // The field lays its text out in the component's font.
                                editor.attachRenderer(editorSprite, -483856069);
                                // The shared client.textRenderer is configured with the box, the
                                // editor's scroll, cursor, selection anchor and caret blink state
                                // before drawing.
                                client.textRenderer.setLayout(widgetX, widgetY, 624892547 * widget.width, 1265510039 * widget.height, editor.getScrollX((byte) 24), TextEditor.getScrollYStatic(editor, 1711647789), editor.getCursorPos(1974240261), editor.getSelectionAnchor(1714278737), TextEditor.isCaretBlinkOn(editor), 87426125);
                                int highlightColor;
                                // A shadowed widget passes its shadow colour as the second colour;
                                // otherwise -1.
                                if (widget.textShadowed)
                                    highlightColor = 896728641 * widget.shadowColor;
                                else
                                    highlightColor = -1;
                                // An unfocused, empty field draws the editor's alternate buffer in
                                // the colour from dimensions.sizeY. Otherwise the real buffer
                                // draws in the widget's colour.
                                if (!editor.isFocused(1513433440) && TextLayout.isEmptyStatic(editor.getBuffer(430218523), -1893568014)) {
                                    Sprite.setMargins(client.textRenderer, dimensions.sizeY * -2116514701, highlightColor, dimensions.sizeZ * -971711475, dimensions.sizeX * 1460556233, -481490549);
                                    client.textRenderer.drawChecked(editor.getAltBuffer(1053804460), editorSprite, -1647154693);
                                } else {
                                    Sprite.setMargins(client.textRenderer, -72158781 * widget.color, highlightColor, dimensions.sizeZ * -971711475, dimensions.sizeX * 1460556233, -481490549);
                                    client.textRenderer.drawChecked(editor.getBuffer(1293397556), editorSprite, -1647154693);
                                }
                                // The field's drawing may change the clip, so the caller's clip is
                                // restored.
                                Drawing.setClip(clipX1, clipY1, clipX2, clipY2);
                            }
                        }
                    }
            }

            client.afterDrawWidgets(widgets, paramStart, paramEnd, paramGroup, paramFile, clipX1, clipY1, clipX2, clipY2, paramOffsetX, paramOffsetY, paramSlotIndex);
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lv.ls(" + ')');
        }
    }

    /**
     * Calls ListUtil.clock.setLevel, zeroes all 32 entries of GameApplet.frameTimes and
     * updateTimes, and resets TickCounter.count.
     */
    protected static final void clearCaches(int i) {
        try {
            ListUtil.clock.setLevel(-1079999329);
            for (int index = 0; index < 32; index++)
                GameApplet.frameTimes[index] = 0L;
            // i must be below -409533621. The check sits inside the second loop, so on bad input
            // frameTimes is already cleared when the exception is thrown, while updateTimes and
            // the counter are not.
            for (int index = 0; index < 32; index++) {
                if (i >= -409533621)
                    throw new IllegalStateException();
                GameApplet.updateTimes[index] = 0L;
            }
            TickCounter.count = 0;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lv.aq(" + ')');
        }
    }

    /**
     * Places one actor from scene.actors into the scene renderer for this frame. A missing,
     * inactive or hidden actor is left unplaced; a present actor with i of at least -504685755
     * throws.
     */
    static void updateEntityPosition(Scene scene, int entityId, boolean isMoving, int i) {
        try {
            Actor2 entity = (Actor2) scene.actors.get(entityId);
            if (entity != null) {
                if (i >= -504685755)
                    throw new IllegalStateException();
                if (entity.isActive(-1565707429) && !entity.hidden) {
                    int level = entity.plane * -149578855;
                    // lowPriority is recomputed every call. It is set only in a crowded scene,
                    // meaning more than 50 active players in low-memory mode or more than 200
                    // otherwise, when the actor is moving and its movement sequence equals its
                    // idle one.
                    entity.lowPriority = false;
                    if ((client.lowMemory && 470906577 * client.playerList.activeCount > 50) || 470906577 * client.playerList.activeCount > 200) {
                        if (isMoving && 283681027 * entity.movementSequence == entity.idleSequence * -395396925)
                            entity.lowPriority = true;
                    }
                    // Fine coordinates use 128 units per tile, e.g. fineX 640 gives tile 5. Only
                    // tiles 0..103 on each axis are placed.
                    int x = entity.fineX * 1935452939 >> 7;
                    int y = 1785639253 * entity.fineY >> 7;
                    if (0 <= x && x < 104 && 0 <= y && y < 104) {
                        long tileKey = ScriptOpHandler.packKey(0, 0, 0, 0, false, entity.index * -495986951, scene.sceneId * 2085597975, (byte) 29);
                        // While the actor has its own model and the current cycle lies in
                        // [animationStart, animationEnd), it is placed with an explicit tile span.
                        // It is never low priority then, and it skips the tile-centre check below.
                        if (null != entity.model && -1542355843 * client.cycle >= -1550829017 * entity.animationStart && -1542355843 * client.cycle < 285811645 * entity.animationEnd) {
                            entity.lowPriority = false;
                            entity.height = SpotAnimation.interpolateHeight(scene, 1935452939 * entity.fineX, 1785639253 * entity.fineY, level, 1939571901) * 1258273289;
                            entity.lastUpdateCycle = client.cycle * 1586715815;
                            scene.renderer.addBounded(level, 1935452939 * entity.fineX, entity.fineY * 1785639253, 227013689 * entity.height, 60, entity, 1189441443 * entity.orientation, tileKey, entity.minTileX * -2079885409, 1920029865 * entity.minTileY, -346779923 * entity.maxTileX, -1856939291 * entity.maxTileY);
                        } else {
                            // An actor exactly at a tile centre (low 7 bits 64, e.g. fineX 704)
                            // claims that tile for this draw cycle. A second centred actor on the
                            // same tile in the same cycle returns without being placed.
                            if (64 == (entity.fineX * 1935452939 & 0x7f) && (1785639253 * entity.fineY & 0x7f) == 64) {
                                if (scene.tileCycles[x][y] == 983623443 * client.drawCycle) return;
                                scene.tileCycles[x][y] = client.drawCycle * 983623443;
                            }
                            // Height is interpolated from the scene at the fine position each
                            // call, before the actor is added with its orientation and tile key.
                            entity.height = SpotAnimation.interpolateHeight(scene, 1935452939 * entity.fineX, 1785639253 * entity.fineY, level, 1862522530) * 1258273289;
                            entity.lastUpdateCycle = 1586715815 * client.cycle;
                            scene.renderer.addEntity(level, entity.fineX * 1935452939, 1785639253 * entity.fineY, 227013689 * entity.height, 60, entity, entity.orientation * 1189441443, tileKey, entity.animated);
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lv.ia(" + ')');
        }
    }

    /**
     * Returns the cached definition when present. Otherwise it reads file id of group 11.
     */
    public static Definition loadDefinition(int id, int guard) {
        // Definitions are cached by id; a hit returns the same instance without touching the
        // archive.
        try {
            Definition cached = (Definition) Definition.cache.get(id);
            if (cached != null)
                return cached;
            byte data[] = Archive.getFile(Definition.archive, 11, id, (byte) 69);
            Definition container = new Definition();
            // Missing data still yields a finished, default definition. It is cached, so the
            // archive is not asked again. guard must be below -1887427299, checked only when data
            // exists.
            if (null != data) {
                if (guard >= -1887427299)
                    throw new IllegalStateException();
                // Parses the raw bytes from a fresh PacketBuffer2, then finish runs whether or not
                // data was read.
                container.readFrom(new PacketBuffer2(data), 974419571);
            }
            container.finish(1752185616);
            // The cache takes the value first and the id second.
            Definition.cache.put(container, id);
            return container;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lv.ao(" + ')');
        }
    }

    /**
     * Stores the WorldMapManager; the int fields keep their default of 0.
     */
    EntityRenderer(WorldMapManager worldMapManager) {
        this.worldMapManager = worldMapManager;
    }

    int counter;
    int sizeX;
    int sizeY;
    int flags;
    final WorldMapManager worldMapManager;
    static final int defaultSize = 24;
}
