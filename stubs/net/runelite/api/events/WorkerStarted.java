// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api.events;

/**
 * The client has made a new background worker thread for its resource requests.
 */
public final class WorkerStarted {
}
