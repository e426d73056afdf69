package unnamed;

/** A load of one url, run by DiskCache off the main thread. */
abstract class LoadTask {
    final String url;

    /** flag: the caller's priority hint; DiskCache runs tasks in the order given. */
    LoadTask(String url, boolean flag) {
        this.url = url;
    }

    public abstract void execute();
}
