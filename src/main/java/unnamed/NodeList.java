package unnamed;

/**
 * The cursor-walked node list under another name: all its work is LinkList's.
 */
public class NodeList extends LinkList {
}
