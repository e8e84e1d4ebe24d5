/*
 * The constructor stores index * -390241601, the encoded form that the read factor undoes.
 */
package unnamed;

/**
 * A slot of PriorityHeapQueue: the queued element and its position in the heap, read as
 * index * -1444999873.
 */
public class Node {
	Object value;
	int index;

	Node(Object value, int index) {
		this.value = value;
		this.index = index * -390241601;
	}
}
