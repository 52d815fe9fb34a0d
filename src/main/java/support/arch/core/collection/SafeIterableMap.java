/*
 * A map kept as a doubly linked list of nodes in insertion order, whose iterators keep working
 * while entries are removed. Each iterator handed out is recorded in a weak map. Remove first
 * notifies every recorded iterator through SupportRemove so it can move off the node, then unlinks
 * it. Ascending and descending iterators cover the range present when they were made, so later
 * additions are skipped. IteratorWithAdditions follows the list live and reaches them. Lookup
 * walks the list, so its cost grows with size.
 */
package support.arch.core.collection;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.WeakHashMap;

public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {

    /**
     * Head of the list (the eldest entry), null when the map is empty.
     */
    Node<K, V> mStart;
    /**
     * Tail of the list (the newest entry); it is null exactly when mStart is.
     */
    private Node<K, V> mEnd;
    /**
     * Weak keys let iterators that are no longer referenced drop out, so removals notify only
     * iterators still in use; the stored value is never read.
     */
    private WeakHashMap<SupportRemove<K, V>, Boolean> mIterators = new WeakHashMap<>();
    private int mSize = 0;

    /**
     * Walks from the eldest node comparing keys with equals, returning the first match or null.
     */
    protected Node<K, V> get(K k) {
        Node<K, V> currentNode = mStart;
        while (currentNode != null) {
            if (currentNode.mKey.equals(k)) {
                break;
            }
            currentNode = currentNode.mNext;
        }
        return currentNode;
    }

    /**
     * An existing value is kept and returned; otherwise the pair is appended and null is returned.
     * A null result therefore means either an add or an existing null value.
     */
    public V putIfAbsent(K key, V v) {
        Node<K, V> entry = get(key);
        if (entry != null) {
            return entry.mValue;
        }
        addNode(key, v);
        return null;
    }

    // Iterators are told about the removal before the node is unlinked.
    public V remove(K key) {
        Node<K, V> currentNode = get(key);
        if (currentNode == null) {
            // 没有这个元素 返回空即可
            return null;
        }
        mSize--;
        // Iterators are notified while the node still has its links, which they follow to step
        // past it.
        if (!mIterators.isEmpty()) {
            for (SupportRemove<K, V> iter : mIterators.keySet()) {
                iter.supportRemove(currentNode);
            }
        }

        // A node without a predecessor was the head and one without a successor was the tail;
        // removing the only node leaves both ends null.
        if (currentNode.mPrevious != null) {
            currentNode.mPrevious.mNext = currentNode.mNext;
        } else {
            mStart = currentNode.mNext;
        }

        if (currentNode.mNext != null) {
            currentNode.mNext.mPrevious = currentNode.mPrevious;
        } else {
            mEnd = currentNode.mPrevious;
        }

        // The removed node keeps its key and value but no links, so nothing still holding it can
        // reach the list from it.
        currentNode.mNext = null;
        currentNode.mPrevious = null;
        return currentNode.mValue;
    }

    public int size() {
        return mSize;
    }

    @Override
    public Iterator<Entry<K, V>> iterator() {
        // Covers the nodes from the current head to the current tail and is registered so removals
        // can adjust it.
        AscendingIterator<K, V> iterator = new AscendingIterator<>(mStart, mEnd);
        mIterators.put(iterator, false);
        return iterator;
    }

    public Iterator<Entry<K, V>> descendingIterator() {
        // Walks from newest to eldest over the range present at creation.
        DescendingIterator<K, V> iterator = new DescendingIterator<>(mEnd, mStart);
        mIterators.put(iterator, false);
        return iterator;
    }

    public IteratorWithAdditions iteratorWithAdditions() {
        // Entries appended while this iterator is in use are also visited, since it reads the list
        // live.
        IteratorWithAdditions iterator = new IteratorWithAdditions();
        mIterators.put(iterator, false);
        return iterator;
    }

    public Entry<K, V> eldest() {
        return mStart;
    }

    public Entry<K, V> newest() {
        return mEnd;
    }

    /**
     * {@inheritDoc}
     *
     * Two instances of {@code SafeIterableMap} are equal if they contain the same elements in the
     * same order.
     *
     * @param obj the reference object with which to compare.
     * @return {@code true} if this object is the same as the obj
     * argument; {@code false} otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap map = (SafeIterableMap) obj;
        // Maps of different sizes are rejected before any entries are walked.
        if (size() != map.size()) {
            return false;
        }
        Iterator<Entry<K, V>> iterator1 = iterator();
        Iterator iterator2 = map.iterator();
        while (iterator1.hasNext()&& iterator2.hasNext()) {
            Entry<K, V> next1 = iterator1.next();
            Object next2 = iterator2.next();
            // Entries are compared in order by key and value through Node.equals, so the same
            // pairs in a different order make the maps unequal.
            if ((next1 == null && next2 != null)
                    || next1 != null && !next1.equals(next2)) {
                return false;
            }
        }
        // Both walks must end together.
        return !iterator1.hasNext() && !iterator2.hasNext();
    }

    @Override
    public int hashCode() {
        int h = 0;
        Iterator<Entry<K, V>> i = iterator();
        while (i.hasNext()) {
            // A sum of entry hashes ignores order, so maps unequal only by ordering can share a
            // hash, while equal maps hash alike.
            h+= i.next().hashCode();
        }
        return h;
    }


    @Override
    public String toString() {
        // For entries a mapped to 1 then b mapped to 2 this builds "[a=1, b=2]".
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        Iterator<Entry<K, V>> iterator = iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next().toString());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Appends a new node for the given key and value at the end of the list.
     */
    @SuppressWarnings("WeakerAccess")
    protected Node<K, V> addNode(K key, V v) {
        // No duplicate check is made here; callers look the key up first.
        Node<K, V> currentNode = new Node<>(key, v);
        mSize++;
        // An empty list is recognised by a null tail, and the new node becomes both head and tail.
        if (mEnd == null) {
            mStart = currentNode;
            mEnd = mStart;
            return currentNode;
        } else {
            // {Start -> end}  ==> {Start -> end -> currentNode}
            mEnd.mNext = currentNode;
            currentNode.mPrevious = mEnd;
            mEnd = currentNode;
            return currentNode;
        }
    }

    /**
     * Tracks the node last returned and reads mStart and mNext at each step, so entries added
     * after creation are reached. mBeforeStart marks that nothing has been returned yet, or that
     * the returned node was removed while it had no predecessor.
     */
    private class IteratorWithAdditions implements Iterator<Entry<K, V>>, SupportRemove<K, V> {

        private Node<K, V> mCurrent;
        private boolean mBeforeStart = true;

        IteratorWithAdditions() {
        }

        @Override
        public void supportRemove(Node<K, V> entry) {
            // A removed current node is replaced by its predecessor, so next continues after the
            // removed node. For A, B, C with B current, removing B makes A current, and next then
            // yields C. Removing the head resets to before-start, so next begins at the new head.
            if (entry == mCurrent) {
                mCurrent = mCurrent.mPrevious;
                mBeforeStart = mCurrent == null;
            }
        }

        @Override
        public boolean hasNext() {
            if (mBeforeStart) {
                return mStart != null;
            }
            return mCurrent != null && mCurrent.mNext != null;
        }

        @Override
        public Map.Entry<K, V> next() {
            if (mBeforeStart) {
                mBeforeStart = false;
                mCurrent = mStart;
            } else {
                mCurrent = mCurrent != null ? mCurrent.mNext : null;
            }
            return mCurrent;
        }
    }

    /**
     * Reuses ListIterator with the directions swapped: forward moves to the previous node,
     * backward to the next.
     */
    private static class DescendingIterator<K, V> extends ListIterator<K, V> {

        DescendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        Node<K, V> backward(Node<K, V> node) {
            return node.mNext;
        }

        @Override
        Node<K, V> forward(Node<K, V> node) {
            return node.mPrevious;
        }
    }

    static class AscendingIterator<K, V> extends ListIterator<K, V> {

        AscendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        Node<K, V> backward(Node<K, V> node) {
            return node.mPrevious;
        }

        @Override
        Node<K, V> forward(Node<K, V> node) {
            return node.mNext;
        }
    }

    /**
     * Walks from start toward expectedEnd and stops after it; mNext is the node the next call
     * returns, and subclasses choose the direction through forward and backward.
     */
    private static abstract class ListIterator<K, V> implements Iterator<Entry<K, V>>,
            SupportRemove<K, V> {
        Node<K, V> mExpectedEnd;
        Node<K, V> mNext;

        ListIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            mExpectedEnd = expectedEnd;
            mNext = start;
        }

        @Override
        public boolean hasNext() {
            return mNext != null;
        }

        @Override
        public void supportRemove(Node<K, V> entry) {
            // If the node removed is both the pending one and the range end, nothing is left to
            // visit and the iterator is exhausted.
            if ((mExpectedEnd == entry) && entry == mNext) {
                mNext = null;
                mExpectedEnd = null;
            }

            // Removing the range end pulls the end one step back toward the start. For an
            // ascending walk over A, B, C with B pending, removing C makes B the end, so the walk
            // stops after B.
            if (mExpectedEnd == entry) {
                mExpectedEnd = backward(mExpectedEnd);
            }

            // Removing the pending node advances to the one after it, found while its links are
            // still intact. For A, B, C ascending with B pending, removing B makes C pending.
            if (mNext == entry) {
                mNext = nextNode();
            }
        }

        /**
         * Returns null once the end has been returned or the range was emptied; otherwise it steps
         * in the iterator's direction.
         */
        private Node<K, V> nextNode() {
            if (mNext == mExpectedEnd || mExpectedEnd == null) {
                return null;
            }
            return forward(mNext);
        }

        @Override
        public Map.Entry<K, V> next() {
            Map.Entry<K, V> result = mNext;
            mNext = nextNode();
            return result;
        }

        abstract Node<K, V> forward(Node<K, V> node);

        abstract Node<K, V> backward(Node<K, V> node);
    }

    @SuppressWarnings("WeakerAccess")
    static class Node<K, V> implements Map.Entry<K, V> {
        final K mKey;
        final V mValue;
        Node<K, V> mNext;
        Node<K, V> mPrevious;

        Node(K key, V value) {
            mKey = key;
            mValue = value;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }

            if (!(obj instanceof Node)) {
                return false;
            }
            Node entry = (Node) obj;
            // Equality uses the key and value only, never the links.
            return mKey.equals(entry.mKey) && mValue.equals(entry.mValue);
        }

        @Override
        public K getKey() {
            return mKey;
        }

        @Override
        public V getValue() {
            return mValue;
        }

        @Override
        public V setValue(V value) {
            // Values are final, so replacing one means removing and re-adding the key, which moves
            // the entry to the end.
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public int hashCode() {
            // XOR of the key and value hashes, the formula Map.Entry specifies, which keeps it
            // consistent with equals.
            return mKey.hashCode() ^ mValue.hashCode();
        }

        @Override
        public String toString() {
            return mKey + "=" + mValue;
        }
    }

    /**
     * Implemented by each iterator type; remove calls it with the node about to be unlinked.
     */
    interface SupportRemove<K, V> {

        void supportRemove(Node<K, V> entry);
    }
}
