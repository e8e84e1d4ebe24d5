/*
 * Presents one row of a menu stored column-wise in shared arrays as a MenuEntry: every getter and
 * setter reads or writes slot index of the matching array in store, so several wrappers on the
 * same index see each other's changes. The stored type doubles as a priority flag, where values of
 * 2000 and up mean deprioritized, and getType, setType and setDeprioritized add or strip that
 * offset so the action id and the flag stay independent. The widget, NPC and player lookups decode
 * the identifier and params by action type, and equals and hashCode compare entries by field
 * values rather than by slot.
 */
package unnamed;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.runelite.api.Actor;
import net.runelite.api.Menu;
import net.runelite.api.MenuAction;
import net.runelite.api.MenuEntry;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.widgets.Widget;

public class MenuEntryImpl implements MenuEntry {

    /**
     * Column arrays shared by every entry of the menu; this entry reads and writes only the row at
     * index.
     */
    public final AssertionFlags store;
    /**
     * Row of this entry in each array of store; it is not bounds-checked here, so an index past
     * the arrays' length throws on first access.
     */
    public int index;
    /**
     * Set by onClick and handed back by onClick(); it is never invoked within this class.
     */
    public Consumer clickHandler;

    @Override
    public String getOption() {
        return store.options[index];
    }

    @Override
    public MenuEntryImpl setOption(String option) {
        store.options[index] = option;
        return this;
    }

    @Override
    public String getTarget() {
        return store.targets[index];
    }

    @Override
    public MenuEntryImpl setTarget(String target) {
        store.targets[index] = target;
        return this;
    }

    @Override
    public int getIdentifier() {
        return store.identifiers[index];
    }

    @Override
    public MenuEntryImpl setIdentifier(int identifier) {
        store.identifiers[index] = identifier;
        return this;
    }

    @Override
    public MenuAction getType() {
        int type = store.types[index];
        // Values of 2000 and up carry the deprioritized offset; stripping it first means a stored
        // 2009 and a stored 9 both map to MenuAction.of(9).
        if (type >= 2000) {
            type -= 2000;
        }
        return MenuAction.of(type);
    }

    @Override
    public MenuEntryImpl setType(MenuAction type) {
        // Keeps the deprioritized flag across the change: with a stored 2003, setting an action of
        // id 5 writes 2005, while a stored 3 becomes 5.
        int offset = store.types[index] >= 2000 ? 2000 : 0;
        store.types[index] = type.getId() + offset;
        return this;
    }

    @Override
    public int getParam0() {
        return store.param0s[index];
    }

    @Override
    public MenuEntryImpl setParam0(int param0) {
        store.param0s[index] = param0;
        return this;
    }

    @Override
    public int getParam1() {
        return store.param1s[index];
    }

    @Override
    public MenuEntryImpl setParam1(int param1) {
        store.param1s[index] = param1;
        return this;
    }

    @Override
    public int getItemId() {
        return store.itemIds[index];
    }

    @Override
    public MenuEntryImpl setItemId(int itemId) {
        store.itemIds[index] = itemId;
        return this;
    }

    @Override
    public boolean isForceLeftClick() {
        return store.forceLeftClicks[index];
    }

    @Override
    public MenuEntryImpl setForceLeftClick(boolean forceLeftClick) {
        store.forceLeftClicks[index] = forceLeftClick;
        return this;
    }

    @Override
    public int getWorldViewId() {
        return store.worldViewIds[index];
    }

    @Override
    public MenuEntryImpl setWorldViewId(int worldViewId) {
        store.worldViewIds[index] = worldViewId;
        return this;
    }

    @Override
    public boolean isDeprioritized() {
        // Reads the same 2000 offset that getType strips.
        return store.types[index] >= 2000;
    }

    @Override
    public MenuEntry setDeprioritized(boolean pDeprioritized) {
        // Each branch checks the current state first, so setting the flag to the same value twice
        // never adds or removes the offset twice.
        if (pDeprioritized) {
            if (store.types[index] < 2000) {
                store.types[index] += 2000;
            }
        } else {
            if (store.types[index] >= 2000) {
                store.types[index] -= 2000;
            }
        }
        return this;
    }

    @Override
    public MenuEntryImpl onClick(Consumer f) {
        clickHandler = f;
        return this;
    }

    @Override
    public Consumer onClick() {
        return clickHandler;
    }

    public Scene getWorldView() {
        // The scene is resolved from the stored world view id on each call, so changing that id
        // redirects later NPC and player lookups.
        return Scene.forWorldView(getWorldViewId());
    }

    @Override
    public Menu createSubMenu() {
        // Replaces any existing submenu in this slot with a new one and returns it.
        return store.subMenus[index] = new AssertionFlags(false);
    }

    @Override
    public Menu getSubMenu() {
        return store.subMenus[index];
    }

    @Override
    public void deleteSubMenu() {
        store.subMenus[index] = null;
    }

    @Override
    public Widget getWidget() {
        // For widget actions param1 holds the component id and param0 the child index; a child of
        // -1 or less means the component itself is the target.
        switch (getType()) {
            case WIDGET_TARGET:
            case WIDGET_TARGET_ON_WIDGET:
            case WIDGET_CONTINUE:
            case CC_OP:
            case CC_OP_LOW_PRIORITY:
            case RUNELITE_WIDGET:
                int componentId = getParam1();
                int childId = getParam0();
                Widget widget = ClientHolder.instance.getWidget(componentId);
                // If the component lookup fails, null is returned whatever the child index is.
                if (widget != null && childId > -1) {
                    widget = widget.getChild(childId);
                }
                return widget;
            default:
                return null;
        }
    }

    @Nullable
    @Override
    public Actor getActor() {
        // NPC actions are checked first; an entry that is not an NPC action falls back to the
        // player lookup, and both yield null for other types.
        NPC npc = getNpc();
        return npc != null ? npc : getPlayer();
    }

    @Nullable
    @Override
    public NPC getNpc() {
        switch (getType()) {
            case ITEM_USE_ON_NPC:
            case WIDGET_TARGET_ON_NPC:
            case NPC_FIRST_OPTION:
            case NPC_SECOND_OPTION:
            case NPC_THIRD_OPTION:
            case NPC_FOURTH_OPTION:
            case NPC_FIFTH_OPTION:
            case EXAMINE_NPC:
                Scene scene = getWorldView();
                int id = getIdentifier();
                // The identifier is the key into the scene's NPC collection.
                return (NPC) scene.npcs.get(id);
            default:
                return null;
        }
    }

    @Nullable
    @Override
    public Player getPlayer() {
        int id = getIdentifier();

        // WALK has no break: its identifier is one higher than the player's key, so it is
        // decremented and then falls into the shared lookup, e.g. a walk entry with identifier 12
        // looks up player 11.
        switch (getType()) {
            case WALK:
                id -= 1;
            case ITEM_USE_ON_PLAYER:
            case WIDGET_TARGET_ON_PLAYER:
            case PLAYER_FIRST_OPTION:
            case PLAYER_SECOND_OPTION:
            case PLAYER_THIRD_OPTION:
            case PLAYER_FOURTH_OPTION:
            case PLAYER_FIFTH_OPTION:
            case PLAYER_SIXTH_OPTION:
            case PLAYER_SEVENTH_OPTION:
            case PLAYER_EIGHTH_OPTION:
            case RUNELITE_PLAYER:
                return (Player) getWorldView().players.get(id);
            default:
                return null;
        }
    }

    @Override
    public boolean isItemOp() {
        MenuAction action = getType();
        // Only component-operation types on one fixed component id qualify; identifiers 1 to 4, 6
        // and 7 count as item operations, while 5 and anything else do not.
        if (action == MenuAction.CC_OP || action == MenuAction.CC_OP_LOW_PRIORITY || action == MenuAction.RUNELITE_WIDGET) {
            int identifier = getIdentifier();
            int componentId = getParam1();
            if (componentId == 9764864) {
                switch (identifier) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 6:
                    case 7:
                        return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getItemOp() {
        MenuAction action = getType();
        if (action == MenuAction.CC_OP || action == MenuAction.CC_OP_LOW_PRIORITY || action == MenuAction.RUNELITE_WIDGET) {
            int identifier = getIdentifier();
            int componentId = getParam1();
            int childId = getParam0();
            if (componentId == 9764864) {

                // Identifiers 2, 3, 4, 6 and 7 map to operations 1 to 5 in that order, skipping 5,
                // which isItemOp also rejects.
                switch (identifier) {
                    case 1:
                        // resolved through the item's shift-click action
                        Widget w = ClientHolder.instance.getWidget(componentId);
                        if (w != null && childId != -1) {
                            Widget child = w.getChild(childId);
                            if (child != null && child.getItemId() > -1) {
                                // A non-negative result from findIndex(0) is shifted up by one to
                                // match the numbering of the other cases; a missing widget, child
                                // or item, or a negative result, breaks out and returns -1.
                                int shiftClick = ClientHolder.instance.getItemDefinition(child.getItemId()).findIndex(0);
                                if (shiftClick >= 0) {
                                    return shiftClick + 1;
                                }
                            }
                        }
                        break;
                    case 2:
                        return 1;
                    case 3:
                        return 2;
                    case 4:
                        return 3;
                    case 6:
                        return 4;
                    case 7:
                        return 5;
                }
            }
        }
        return -1;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MenuEntryImpl)) {
            return false;
        }
        MenuEntryImpl other = (MenuEntryImpl) o;
        // canEqual lets a subclass refuse equality, so equals stays symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        if (getIdentifier() != other.getIdentifier()) {
            return false;
        }
        if (getParam0() != other.getParam0()) {
            return false;
        }
        if (getParam1() != other.getParam1()) {
            return false;
        }
        if (getItemId() != other.getItemId()) {
            return false;
        }
        if (isForceLeftClick() != other.isForceLeftClick()) {
            return false;
        }
        if (getWorldViewId() != other.getWorldViewId()) {
            return false;
        }
        // The priority flag and the action type are compared separately because getType strips the
        // 2000 offset, so entries differing only in priority would otherwise look equal.
        if (isDeprioritized() != other.isDeprioritized()) {
            return false;
        }
        String option = getOption();
        String otherOption = other.getOption();
        if (option == null ? otherOption != null : !option.equals(otherOption)) {
            return false;
        }
        String target = getTarget();
        String otherTarget = other.getTarget();
        if (target == null ? otherTarget != null : !target.equals(otherTarget)) {
            return false;
        }
        MenuAction type = getType();
        MenuAction otherType = other.getType();
        if (type == null ? otherType != null : !type.equals(otherType)) {
            return false;
        }
        return true;
    }

    public boolean canEqual(Object o) {
        return o instanceof MenuEntryImpl;
    }

    @Override
    public int hashCode() {
        // Mixes the same fields equals compares, so equal entries hash alike; 79 and 97 encode the
        // two boolean states and 43 stands for a null string or type.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + getIdentifier();
        result = result * PRIME + getParam0();
        result = result * PRIME + getParam1();
        result = result * PRIME + getItemId();
        result = result * PRIME + (isForceLeftClick() ? 79 : 97);
        result = result * PRIME + getWorldViewId();
        result = result * PRIME + (isDeprioritized() ? 79 : 97);
        String option = getOption();
        result = result * PRIME + (option == null ? 43 : option.hashCode());
        String target = getTarget();
        result = result * PRIME + (target == null ? 43 : target.hashCode());
        MenuAction type = getType();
        result = result * PRIME + (type == null ? 43 : type.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "MenuEntryImpl(getOption=" + getOption() + ", getTarget=" + getTarget() + ", getIdentifier="
                + getIdentifier() + ", getType=" + getType() + ", getParam0=" + getParam0() + ", getParam1="
                + getParam1() + ", getItemId=" + getItemId() + ", isForceLeftClick=" + isForceLeftClick()
                + ", getWorldViewId=" + getWorldViewId() + ", isDeprioritized=" + isDeprioritized() + ")";
    }

    /**
     * Renames user within list by unlinking its node, setting the new and previous names, then
     * inserting it again, so the rename happens while the node is out of the list.
     */
    public static void changeName(NameableStore list, PlayerName user, NormalizedName name, NormalizedName previousName) {
        if (list == null) {
            list.getSize();
            return;
        }
        NameableStore.unlinkNode(list, user, -2087267598);
        PlayerName.initNames(user, name, previousName, (byte) 0);
        NameableStore.insertNode(list, user, (byte) -3);
    }

    /**
     * Binds the wrapper to a row; no data is copied, so every access goes straight to store.
     */
    public MenuEntryImpl(AssertionFlags store, int index) {
        this.store = store;
        this.index = index;
    }
}
