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
        while (index < inputs.length && !inputs[index].hasNext()) {
            index++;
        }
        return index < inputs.length;
    }

    @Override
    public T next() {
        T result = inputs[index].next();
        // Moves on as soon as the current input runs dry; hasNext also skips inputs that are empty.
        if (!inputs[index].hasNext()) {
            index++;
        }
        return result;
    }
}
