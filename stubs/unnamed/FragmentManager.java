// Stand-in for the support library's FragmentManager and its transaction, under the names that
// the app calls; a thin wrapper over the platform android.app.FragmentManager.
package unnamed;

import android.support.v4.app.Fragment;

public class FragmentManager {
    final android.app.FragmentManager platform;

    public FragmentManager(android.app.FragmentManager platform) {
        this.platform = platform;
    }

    public Fragment findFragmentById(int id) {
        return (Fragment) platform.findFragmentById(id);
    }

    public Fragment a(int id) {
        return findFragmentById(id);
    }

    public Transaction beginTransaction() {
        return new Transaction(platform.beginTransaction());
    }

    public Transaction a() {
        return beginTransaction();
    }

    public static class Transaction {
        final android.app.FragmentTransaction platform;

        Transaction(android.app.FragmentTransaction platform) {
            this.platform = platform;
        }

        public Transaction add(int containerId, Fragment fragment) {
            platform.add(containerId, fragment);
            return this;
        }

        public Transaction a(int containerId, Fragment fragment) {
            return add(containerId, fragment);
        }

        public Transaction replace(int containerId, Fragment fragment) {
            platform.replace(containerId, fragment);
            return this;
        }

        public int commit() {
            return platform.commit();
        }

        public int a() {
            return commit();
        }
    }
}
