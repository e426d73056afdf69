package unnamed;

/** Shared by a list and its action handler: set while a row's action runs, so a second tap waits. */
final class LoadState {
    boolean busy;
}
