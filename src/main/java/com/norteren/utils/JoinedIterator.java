package com.norteren.utils;

import java.util.Iterator;
import java.util.List;

public class JoinedIterator<T> implements Iterator<T> {
    private final Iterator<T>[] inputs;
    private int index;

    public JoinedIterator(Iterator<T>... inputs) {
        this.inputs = inputs;
    }

    public JoinedIterator(List<Iterator<T>> inputs) {
        this.inputs = new Iterator[inputs.size()];
        // Copied into an array, so later changes to the list do not affect iteration.
        inputs.toArray(this.inputs);
    }

    @Override
    public boolean hasNext() {
        return index < inputs.length && inputs[index].hasNext();
    }

    @Override
    public T next() {
        T result = inputs[index].next();
        // Moves on as soon as the current input runs dry, so hasNext checks only inputs[index].
        if (!inputs[index].hasNext()) {
            index++;
        }
        return result;
    }
}
