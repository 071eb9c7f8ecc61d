package app.util;

import java.util.LinkedList;

/**
 * A queue that keeps only its newest maxSize elements: adding to a full queue drops the oldest.
 * toString gives the elements one a line, oldest first.
 */
public class LimitedQueue<E> extends LinkedList<E> {

    private final int maxSize;

    public LimitedQueue(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public boolean add(E element) {
        boolean added = super.add(element);
        while (size() > maxSize) {
            removeFirst();
        }
        return added;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (E element : this) {
            sb.append(element).append('\n');
        }
        return sb.toString();
    }
}
