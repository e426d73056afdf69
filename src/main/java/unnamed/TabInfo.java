/*
 * Holds the tag, fragment class and arguments for one pager tab, used to build its fragment.
 */
package unnamed;

import android.os.Bundle;

final class TabInfo {
  private final String tag;
  final Class fragmentClass;
  final Bundle args;

  TabInfo(String tag, Class fragmentClass, Bundle args) {
    this.tag = tag;
    this.fragmentClass = fragmentClass;
    this.args = args;
  }
}
