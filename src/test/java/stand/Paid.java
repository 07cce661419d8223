package stand;

import org.junit.function.ThrowingRunnable;

/** Test helper: the payment server stand-in answers paid only while body runs. */
public final class Paid {

    private Paid() {
    }

    public static void during(ThrowingRunnable body) throws Throwable {
        ServerStandIn.paid = true;
        try {
            body.run();
        } finally {
            ServerStandIn.paid = false;
        }
    }
}
