/*
 * Thread that runs the owner's loadInfo off the calling thread once started.
 */
package unnamed;

public class WorkerThread extends Thread {

    final InfoFragment owner;

    public WorkerThread(InfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadInfo();
    }
}
