package unnamed;

/** The outcome of one page load: 190 loaded, 191 no more apps, 192 network error, 193 bad reply. */
final class LoadStatus {
    int code;
}
