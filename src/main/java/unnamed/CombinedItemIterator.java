/*
 * Joins ItemIterator and SafeIterator into one type, adding no methods.
 */
package unnamed;

public interface CombinedItemIterator extends ItemIterator, SafeIterator {
}
