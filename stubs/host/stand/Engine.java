/*
 * Stand-in for the game's native engine (libSGF), which is not part of this repository. The
 * Engine* shadows route every `native` method of the game here: each call is printed as
 * "engine name(args)" and kept, and answered with a plain value (the region and build type come
 * from the system properties stand.region and stand.buildType, default 0; analyzeQRCode,
 * shouldStartLoading and onPageStarted accept). The engine's own logic is not rebuilt.
 */
package stand;

import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Engine {

    private static final List<String> calls = new ArrayList<>();
    // The render loop's per-frame calls: each is shown once until some other call comes in.
    private static final Set<String> FRAME = new HashSet<>(Arrays.asList("rendering()", "invokeFunctionQueueOnGLThread()"));
    private static final Set<String> shownFrames = new HashSet<>();
    static PrintStream out = System.out;

    private Engine() {}

    public static int region() {
        return Integer.getInteger("stand.region", 0);
    }

    public static int buildType() {
        return Integer.getInteger("stand.buildType", 0);
    }

    /** Prints and keeps one call. */
    public static synchronized void call(String name, Object... args) {
        StringBuilder sb = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            sb.append(i == 0 ? "" : ", ").append(format(args[i]));
        }
        String body = sb.append(')').toString();
        if (FRAME.contains(body)) {
            if (!shownFrames.add(body)) {
                return;
            }
        } else {
            shownFrames.clear();
        }
        calls.add(body);
        out.println("engine " + body);
        out.flush();
    }

    /** The calls kept so far, as "name(args)". */
    public static synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    /** The last kept call that starts with prefix, or null. */
    public static synchronized String last(String prefix) {
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).startsWith(prefix)) {
                return calls.get(i);
            }
        }
        return null;
    }

    public static synchronized void clear() {
        calls.clear();
        shownFrames.clear();
    }

    /** Values as the start shows them: strings quoted, UTF-8 bytes as b"...", objects by their public fields. */
    public static String format(Object v) {
        if (v == null) {
            return "null";
        }
        if (v instanceof String) {
            return "\"" + ((String) v).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
        }
        if (v instanceof byte[]) {
            byte[] b = (byte[]) v;
            String s = new String(b, StandardCharsets.UTF_8);
            if (Arrays.equals(s.getBytes(StandardCharsets.UTF_8), b) && s.codePoints().noneMatch(Character::isISOControl)) {
                return "b" + format(s);
            }
            StringBuilder hex = new StringBuilder("0x");
            for (byte x : b) {
                hex.append(String.format("%02x", x));
            }
            return hex.toString();
        }
        if (v instanceof Long) {
            return v + "L";
        }
        if (v instanceof Float) {
            return v + "f";
        }
        if (v instanceof Number || v instanceof Boolean || v instanceof Character || v instanceof Enum) {
            return String.valueOf(v);
        }
        if (v.getClass().isArray()) {
            StringBuilder sb = new StringBuilder("[");
            for (int i = 0; i < Array.getLength(v); i++) {
                sb.append(i == 0 ? "" : ", ").append(format(Array.get(v, i)));
            }
            return sb.append(']').toString();
        }
        if (v instanceof Collection) {
            return format(((Collection<?>) v).toArray());
        }
        String cls = v.getClass().getName();
        if (cls.startsWith("com.example.") || cls.startsWith("com.ixrorio.")) {
            StringBuilder sb = new StringBuilder(v.getClass().getSimpleName()).append('{');
            boolean first = true;
            for (Field f : v.getClass().getFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.getName().startsWith("__")) {
                    continue;
                }
                try {
                    sb.append(first ? "" : ", ").append(f.getName()).append('=').append(format(f.get(v)));
                    first = false;
                } catch (IllegalAccessException e) {
                    // not shown
                }
            }
            if (!first) {
                return sb.append('}').toString();
            }
        }
        if (v instanceof android.graphics.Bitmap) {
            android.graphics.Bitmap b = (android.graphics.Bitmap) v;
            return "Bitmap " + b.getWidth() + "x" + b.getHeight();
        }
        return String.valueOf(v);
    }
}
