package hooks;

/**
 * The slot through which the debug log service takes messages from outside Logger2.
 */
public class LogHooks {

    public static Listener callback;

    public interface Listener {
        void onLog(int level, String message);
    }
}
