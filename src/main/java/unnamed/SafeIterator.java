/*
 * Extends the raw Iterator without adding any methods.
 */
package unnamed;

import java.util.Iterator;

public interface SafeIterator extends Iterator {
}
