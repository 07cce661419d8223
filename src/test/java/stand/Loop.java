package stand;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Test helper: runs the main looper until a condition holds. */
public final class Loop {

    private Loop() {
    }

    /** Idles the main looper and sleeps a little until c is true or ms pass; returns c's last value. */
    public static boolean until(BooleanSupplier c, long ms) {
        long deadline = System.currentTimeMillis() + ms;
        while (!c.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return c.getAsBoolean();
            }
        }
        return true;
    }
}
