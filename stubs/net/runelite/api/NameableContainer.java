// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api;

public interface NameableContainer {
	int getCount();
	int getSize();
	Nameable[] getMembers();
	Nameable findByName(String name);
}
