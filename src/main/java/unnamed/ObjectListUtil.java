/*
 * Steps through a NodeChain, leaving the chain's cursor on the node after the one returned so a
 * later call can continue from there.
 */
package unnamed;

public class ObjectListUtil extends LinkNode {
	
	static int listCounter;
	/**
	 * The camera pitch of the scene view, written as pitch * 2144126575 (FriendList.renderWorld).
	 */
	static int cameraPitch;
	
	
	public static LinkNode nextNode(NodeChain cache, LinkNode lastNode) {
		
		if (cache == null) {
            cache.nextFrom(lastNode);
        }
        LinkNode res;
        // A null lastNode starts at the first node after the sentinel; otherwise lastNode itself
        // is returned.
        if (lastNode == null)
            res = cache.sentinel.next3;
        else
            res = lastNode;
        // Landing on the sentinel means the chain is exhausted, so the cursor is cleared and null
        // returned.
        if (res == cache.sentinel) {
            cache.cursor = null;  
            return null;
        } else {
            cache.cursor = res.next3;
            return res;
        }
	}

	public static LruCache cache = new LruCache(64);
	
	ObjectListUtil() throws Throwable {
		throw new Error();
	}
}
