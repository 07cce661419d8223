/*
 * The program's start (stubs/start.sh runs it): starts the server stand-in, launches MainActivity
 * under Robolectric on the Host stand-in, and then plays the native engine's part, reading one
 * command a line from standard input:
 *   Class.method(args)                 a public static method (simple name or full name)
 *   Class.getInstance().method(args)   further calls chain on what came back
 *   name = new Class(args)             keeps what comes back under a name: name.method(args)
 *       args: 12  12L  1.5f  1.5  "text"  true  false  null  activity  [1L, 2L]  Enum.CONSTANT  cb  name
 *             Class.method(args)
 *   touch down|move|up X Y    key back    pause    resume    destroy    open URL
 *   wait MS    camera FILE.png    quit
 *   dialog positive|negative|neutral|back   presses the shown dialog's button, or cancels it with back
 *   type TEXT (or type "TEXT")   types into the focused field    ime   sends the focused field's IME action
 * It prints "-> value" for what a call returns, "engine name(args)" for each call that reaches the
 * engine stand-in and "cb method(args)" for each call made on a cb proxy; cb1, cb2 ... name the
 * arguments of the last such call (e.g. "p = cb1" keeps a loaded profile for "p.method(args)").
 */
package stand;

import android.view.MotionEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

public class Start extends Host {

    private static final Object NO = new Object();
    private static final Object CB = new Object();
    private final Map<String, String> classes = new HashMap<>();
    private final Map<String, Object> vars = java.util.Collections.synchronizedMap(new HashMap<>());

    public static void main(String[] args) {
        Result r = new JUnitCore().run(Start.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String url = System.getProperty("stand.url");
        launch(url == null ? null : new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)));
        indexClasses();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    lines.put(line);
                }
            } catch (Exception e) {
                // end of input
            }
            lines.add("quit");
        }, "stdin");
        reader.setDaemon(true);
        reader.start();
        while (true) {
            String line = lines.poll(5, TimeUnit.MILLISECONDS);
            if (line == null) {
                step();
                continue;
            }
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.equals("quit")) {
                break;
            }
            try {
                command(line);
            } catch (Throwable t) {
                Throwable c = t instanceof InvocationTargetException ? t.getCause() : t;
                Engine.out.println("-> exception " + c);
            }
            Engine.out.flush();
        }
        if (!main.get().isDestroyed()) {
            destroy();
        }
    }

    private void command(String line) throws Exception {
        String[] w = line.split("\\s+");
        switch (w[0]) {
            case "touch":
                int action = w[1].equals("down") ? MotionEvent.ACTION_DOWN : w[1].equals("move") ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
                touch(action, Float.parseFloat(w[2]), Float.parseFloat(w[3]));
                return;
            case "key":
                back();
                return;
            case "pause":
                pause();
                return;
            case "resume":
                resume();
                return;
            case "destroy":
                destroy();
                return;
            case "open":
                open(w[1]);
                return;
            case "wait":
                idle(Long.parseLong(w[1]));
                return;
            case "dialog":
                answer(w[1]);
                return;
            case "type":
                String text = line.substring(4).trim();
                type(text.startsWith("\"") ? unquote(text) : text);
                return;
            case "ime":
                ime();
                return;
            case "camera":
                DeviceCamera.image(new File(w[1]).getAbsolutePath());
                return;
            default:
                Object[] result = engine(() -> new Object[] {evaluate(line)}, 60_000);
                Engine.out.println("-> " + (result[0] == NO ? "void" : Engine.format(result[0])));
        }
    }

    /** [name =] Class.method(args)[.method(args)...], new Class(args)..., or name.method(args)... */
    private Object evaluate(String text) throws Exception {
        java.util.regex.Matcher assign = java.util.regex.Pattern.compile("^(\\w+)\\s*=\\s*(.*)$").matcher(text);
        if (assign.matches()) {
            Object v = evaluate(assign.group(2));
            vars.put(assign.group(1), v);
            return v;
        }
        if (vars.containsKey(text)) {
            return vars.get(text);
        }
        int open = text.indexOf('(');
        String head = text.substring(0, open);
        int dot = head.lastIndexOf('.');
        Class<?> cls = null;
        Object target = null;
        String name = head.substring(dot + 1);
        boolean create = head.startsWith("new ");
        if (create) {
            cls = find(head.substring(4).trim());
        } else if (vars.containsKey(head.substring(0, dot))) {
            target = vars.get(head.substring(0, dot));
        } else {
            cls = find(head.substring(0, dot));
        }
        int i = open;
        while (true) {
            int close = matching(text, i);
            List<Object> args = parseArgs(text.substring(i + 1, close));
            target = create ? construct(cls, args) : invoke(target == null ? cls : target.getClass(), target, name, args);
            create = false;
            i = close + 1;
            if (i >= text.length()) {
                return target;
            }
            int next = text.indexOf('(', i);
            name = text.substring(i + 1, next);
            i = next;
            if (target == null || target == NO) {
                throw new IllegalArgumentException("nothing to call " + name + " on");
            }
        }
    }

    private Object construct(Class<?> cls, List<Object> args) throws Exception {
        for (java.lang.reflect.Constructor<?> c : cls.getConstructors()) {
            if (c.getParameterCount() != args.size()) {
                continue;
            }
            Object[] values = new Object[args.size()];
            boolean ok = true;
            for (int k = 0; k < values.length && ok; k++) {
                values[k] = convert(args.get(k), c.getParameterTypes()[k], true);
                ok = values[k] != NO;
            }
            if (ok) {
                return c.newInstance(values);
            }
        }
        throw new NoSuchMethodException("new " + cls.getName() + " with " + args.size() + " arguments");
    }

    private Object invoke(Class<?> cls, Object target, String name, List<Object> args) throws Exception {
        for (int pass = 0; pass < 2; pass++) {
            for (Method m : cls.getMethods()) {
                if (!m.getName().equals(name) || m.getParameterCount() != args.size()
                        || (target == null) != Modifier.isStatic(m.getModifiers())) {
                    continue;
                }
                Object[] values = new Object[args.size()];
                boolean ok = true;
                for (int k = 0; k < values.length && ok; k++) {
                    values[k] = convert(args.get(k), m.getParameterTypes()[k], pass == 1);
                    ok = values[k] != NO;
                }
                if (ok) {
                    Object r = m.invoke(target, values);
                    return m.getReturnType() == void.class ? NO : r;
                }
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + name + " with " + args.size() + " arguments");
    }

    /** Strict first (pass 0), then with widening of numbers and text to bytes (pass 1). */
    private Object convert(Object a, Class<?> t, boolean loose) {
        if (a == null) {
            return t.isPrimitive() ? NO : null;
        }
        if (a == CB) {
            if (!t.isInterface()) {
                return NO;
            }
            return Proxy.newProxyInstance(t.getClassLoader(), new Class<?>[] {t}, (p, m, xs) -> {
                if (m.getDeclaringClass() == Object.class) {
                    return m.getName().equals("toString") ? "cb" : m.getName().equals("hashCode") ? System.identityHashCode(p) : p == xs[0];
                }
                StringBuilder sb = new StringBuilder("cb ").append(m.getName()).append('(');
                for (int k = 0; xs != null && k < xs.length; k++) {
                    sb.append(k == 0 ? "" : ", ").append(Engine.format(xs[k]));
                    vars.put("cb" + (k + 1), xs[k]);
                }
                Engine.out.println(sb.append(')'));
                Engine.out.flush();
                Class<?> r = m.getReturnType();
                return r == boolean.class ? false : r.isPrimitive() && r != void.class ? (Object) 0 : null;
            });
        }
        if (a instanceof Num) {
            return ((Num) a).to(t, loose);
        }
        if (a instanceof String && (t == byte[].class) && loose) {
            return ((String) a).getBytes(StandardCharsets.UTF_8);
        }
        if (a instanceof List) {
            List<?> list = (List<?>) a;
            if (t.isArray()) {
                Object arr = java.lang.reflect.Array.newInstance(t.getComponentType(), list.size());
                for (int k = 0; k < list.size(); k++) {
                    Object v = convert(list.get(k), t.getComponentType(), loose);
                    if (v == NO) {
                        return NO;
                    }
                    java.lang.reflect.Array.set(arr, k, v);
                }
                return arr;
            }
            if (!t.isAssignableFrom(ArrayList.class)) {
                return NO;
            }
            ArrayList<Object> out = new ArrayList<>();
            for (Object x : list) {
                out.add(convert(x, Object.class, loose));
            }
            return out;
        }
        Class<?> boxed = java.lang.invoke.MethodType.methodType(t).wrap().returnType();
        return boxed.isInstance(a) ? a : NO;
    }

    private static final class Num {
        final String text;

        Num(String text) {
            this.text = text;
        }

        Object to(Class<?> t, boolean loose) {
            char last = Character.toLowerCase(text.charAt(text.length() - 1));
            boolean real = text.contains(".") || last == 'f';
            String n = last == 'l' || last == 'f' ? text.substring(0, text.length() - 1) : text;
            if (last == 'l') {
                return t == long.class || t == Long.class || t == Object.class ? (Object) Long.parseLong(n) : NO;
            }
            if (last == 'f') {
                return t == float.class || t == Float.class || t == Object.class ? (Object) Float.parseFloat(n)
                        : loose && (t == double.class || t == Double.class) ? (Object) Double.parseDouble(n) : NO;
            }
            if (real) {
                return t == double.class || t == Double.class || t == Object.class ? (Object) Double.parseDouble(n)
                        : loose && (t == float.class || t == Float.class) ? (Object) Float.parseFloat(n) : NO;
            }
            if (t == int.class || t == Integer.class || t == Object.class) {
                return Integer.parseInt(n);
            }
            if (!loose) {
                return NO;
            }
            if (t == long.class || t == Long.class) {
                return Long.parseLong(n);
            }
            if (t == float.class || t == Float.class) {
                return Float.parseFloat(n);
            }
            if (t == double.class || t == Double.class) {
                return Double.parseDouble(n);
            }
            if (t == short.class || t == Short.class) {
                return Short.parseShort(n);
            }
            if (t == byte.class || t == Byte.class) {
                return Byte.parseByte(n);
            }
            return NO;
        }
    }

    private List<Object> parseArgs(String s) throws Exception {
        List<Object> out = new ArrayList<>();
        for (String a : split(s)) {
            out.add(parse(a));
        }
        return out;
    }

    private Object parse(String a) throws Exception {
        if (a.startsWith("\"")) {
            return unquote(a);
        }
        if (a.startsWith("[")) {
            return parseArgs(a.substring(1, a.length() - 1));
        }
        switch (a) {
            case "true":
                return Boolean.TRUE;
            case "false":
                return Boolean.FALSE;
            case "null":
                return null;
            case "activity":
                return main.get();
            case "cb":
                return CB;
            default:
        }
        if (vars.containsKey(a)) {
            return vars.get(a);
        }
        if (Character.isDigit(a.charAt(0)) || a.charAt(0) == '-') {
            return new Num(a);
        }
        if (a.endsWith(")")) {
            return evaluate(a);
        }
        int dot = a.lastIndexOf('.');
        return find(a.substring(0, dot)).getField(a.substring(dot + 1)).get(null);
    }

    private static String unquote(String a) {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < a.length() - 1; i++) {
            char c = a.charAt(i);
            if (c == '\\') {
                c = a.charAt(++i);
                c = c == 'n' ? '\n' : c == 't' ? '\t' : c;
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /** Splits at top-level commas, keeping quoted text and brackets whole. */
    private static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        int depth = 0;
        boolean quoted = false;
        StringBuilder cur = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (quoted) {
                if (c == '\\') {
                    cur.append(c).append(s.charAt(++i));
                    continue;
                }
                quoted = c != '"';
            } else if (c == '"') {
                quoted = true;
            } else if (c == '[' || c == '(') {
                depth++;
            } else if (c == ']' || c == ')') {
                depth--;
            } else if (c == ',' && depth == 0) {
                out.add(cur.toString().trim());
                cur.setLength(0);
                continue;
            }
            cur.append(c);
        }
        if (cur.toString().trim().length() > 0) {
            out.add(cur.toString().trim());
        }
        return out;
    }

    private static int matching(String s, int open) {
        int depth = 0;
        boolean quoted = false;
        for (int i = open; i < s.length(); i++) {
            char c = s.charAt(i);
            if (quoted) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    quoted = false;
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == '(') {
                depth++;
            } else if (c == ')' && --depth == 0) {
                return i;
            }
        }
        throw new IllegalArgumentException("unbalanced: " + s);
    }

    private Class<?> find(String name) throws ClassNotFoundException {
        String full = name.contains(".") && !classes.containsKey(name) ? name : classes.get(name);
        int dot0 = name.indexOf('.');
        if (dot0 > 0 && classes.containsKey(name.substring(0, dot0))) {
            // Outer.Inner with a simple outer name
            full = classes.get(name.substring(0, dot0)) + "$" + name.substring(dot0 + 1).replace('.', '$');
        }
        if (full == null) {
            throw new ClassNotFoundException(name);
        }
        try {
            return Class.forName(full, true, getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            // a nested class written with a dot: Outer.Inner
            int dot = full.lastIndexOf('.');
            return Class.forName(full.substring(0, dot) + "$" + full.substring(dot + 1), true, getClass().getClassLoader());
        }
    }

    /** Simple names of the project's classes (the game's first where two share a name). */
    private void indexClasses() throws Exception {
        String me = "com/example/sgf/MainActivity.class";
        Path root = Paths.get(ClassLoader.getSystemResource(me).toURI()).getParent().getParent().getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            files.map(p -> root.relativize(p).toString()).filter(p -> p.endsWith(".class") && !p.contains("$"))
                    .map(p -> p.substring(0, p.length() - 6).replace(File.separatorChar, '.'))
                    .sorted((a, b) -> Boolean.compare(!a.startsWith("com.example."), !b.startsWith("com.example.")))
                    .forEach(n -> classes.putIfAbsent(n.substring(n.lastIndexOf('.') + 1), n));
        }
    }
}
