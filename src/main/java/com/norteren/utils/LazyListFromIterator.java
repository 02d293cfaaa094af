/*
 * Presents an iterator as a list that pulls elements into the backing ArrayList only when an
 * unbuffered index is requested. size reports the buffered count plus one while the iterator has
 * more, so a loop bounded by size keeps extending as get pulls elements.
 */
package com.norteren.utils;

import java.util.ArrayList;
import java.util.Iterator;

public class LazyListFromIterator<T> extends ArrayList<T> {
    private final Iterator<T> iterator;

    public LazyListFromIterator(Iterator<T> iterator) {
        this.iterator = iterator;
    }

    @Override
    public T get(int index) {
        // Pulls until the index is buffered or the iterator is exhausted; an index past the real
        // end then throws IndexOutOfBoundsException.
        while (index >= super.size() && iterator.hasNext()) {
            add(iterator.next());
        }
        return super.get(index);
    }

    @Override
    public int size() {
        // The extra one is a lower bound signalling more data, not the true length.
        return iterator.hasNext() ? super.size() + 1 : super.size();
    }

    @Override
    public boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public Iterator<T> iterator() {
        return new Iterator<T>() {
            private int i = 0;

            @Override
            public boolean hasNext() {
                return i < size();
            }

            @Override
            public T next() {
                return get(i++);
            }
        };
    }

    /**
     * Buffers up to count more elements ahead; a count of zero or less does nothing.
     */
    public void fetch(int count) {
        while (count-- > 0 && iterator.hasNext()) {
            add(iterator.next());
        }
    }
}
