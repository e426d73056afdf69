package unnamed;

/**
 * An action to perform, such as asking the server for data.
 */
public interface ActionListener {
    void onAction();
}
