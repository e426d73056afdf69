/*
 * Adds a current() accessor to the raw Iterator contract and re-declares hasNext and next.
 */
package unnamed;

import java.util.Iterator;

public interface ItemIterator extends Iterator {
    Object current();

    @Override
    boolean hasNext();

    @Override
    Object next();
}
