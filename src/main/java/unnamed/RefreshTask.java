/*
 * Refreshes the fragment and reposts itself every 5000 ms while host.running stays true.
 */
package unnamed;

class RefreshTask implements Runnable {

    final InfoFragment host;

    RefreshTask(InfoFragment fragment) {
        host = fragment;
    }

    @Override
    public void run() {
        if (host.running) {
            host.refreshInfo();
            host.handler.postDelayed(this, 5000);
        }
    }
}
