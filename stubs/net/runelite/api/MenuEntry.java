// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api;

import java.util.function.Consumer;
import net.runelite.api.widgets.Widget;

public interface MenuEntry {
	String getOption();
	MenuEntry setOption(String option);
	String getTarget();
	MenuEntry setTarget(String target);
	int getIdentifier();
	MenuEntry setIdentifier(int identifier);
	MenuAction getType();
	MenuEntry setType(MenuAction type);
	int getParam0();
	MenuEntry setParam0(int param0);
	int getParam1();
	MenuEntry setParam1(int param1);
	int getItemId();
	MenuEntry setItemId(int itemId);
	boolean isForceLeftClick();
	MenuEntry setForceLeftClick(boolean forceLeftClick);
	int getWorldViewId();
	MenuEntry setWorldViewId(int worldViewId);
	boolean isDeprioritized();
	MenuEntry setDeprioritized(boolean deprioritized);
	/**
	 * Takes a raw Consumer here, whereas RuneLite's onClick takes a Consumer of MenuEntry.
	 */
	MenuEntry onClick(Consumer callback);
	Consumer onClick();
	Menu createSubMenu();
	Menu getSubMenu();
	void deleteSubMenu();
	Widget getWidget();
	Actor getActor();
	NPC getNpc();
	Player getPlayer();
	boolean isItemOp();
	int getItemOp();
}
