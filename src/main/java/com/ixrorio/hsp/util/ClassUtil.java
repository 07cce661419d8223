/*
 * Renders an object's field values as text by reflection, in two separate styles. The static pair
 * lists every declared field as name=value, walks up the superclass chain, and wraps the collected
 * lines with the class name. The instance method appends to a caller's StringBuffer and writes
 * each field with its declared type. It descends only into array and collection elements, counting
 * nesting depth and rendered values in instance fields that reset when a call starts at depth
 * zero, so one instance should serve one rendering at a time.
 */
package com.ixrorio.hsp.util;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The Class ClassUtil.
 */
public final class ClassUtil {

    /** The Constant TAG. */
    private static final String TAG = "ClassUtil";

    /** The recurse count. */
    private int recurseCount = 0;

    /** The current recursion depth. */
    private int depth = 0;

    /**
     * Checks if is array or collection.
     *
     * @param clazz the class
     * @return true, if is array or collection
     */
    private boolean isArrayOrCollection(Class clazz) {
        // True for any array type and any Collection implementation; a Map is not a Collection, so
        // map fields print through their own toString.
        return clazz.isArray() || Collection.class.isAssignableFrom(clazz);
    }

    /**
     * Checks if is standard property.
     *
     * @param clazz the class
     * @return true, if is standard property
     */
    private boolean isStandardProperty(Class clazz) {
        // The check runs from the candidate's side, so it is true for the listed types and also
        // for their supertypes such as Number or Object, but false for a subclass of Date.
        return clazz.isPrimitive() || clazz.isAssignableFrom(Byte.class)
                || clazz.isAssignableFrom(Short.class)
                || clazz.isAssignableFrom(Integer.class)
                || clazz.isAssignableFrom(Long.class)
                || clazz.isAssignableFrom(Float.class)
                || clazz.isAssignableFrom(Double.class)
                || clazz.isAssignableFrom(Character.class)
                || clazz.isAssignableFrom(String.class)
                || clazz.isAssignableFrom(Date.class);
    }

    /**
     * To string.
     *
     * @param obj the obj
     * @return the string
     */
    public static String toString(Object obj) {
        // Returns null if anything fails, including a null obj, since obj.getClass() then throws
        // inside the try. For a class Foo with a=1 and b="x" the result is "Foo[\n[a=1\n,
        // b=x\n]]\n", with the inner brackets and commas coming from ArrayList.toString.
        String s = null;
        try {
            ArrayList list = new ArrayList();
            toString(obj, obj.getClass(), list);
            s = (new StringBuilder()).append(obj.getClass().getName())
                    .append("[\n").toString()
                    + list.toString();
            s += "]\n";
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
        return s;
    }

    /**
     * To string.
     *
     * @param obj the obj
     * @param clazz the class
     * @param list the list
     */
    private static void toString(Object obj, Class clazz, List list) {
        // Adds one "name=value\n" line per field declared on clazz, static fields included, after
        // lifting access checks. It recurses only while the superclass is not Object, so Object's
        // own fields are never listed. An exception stops the walk at that level, and lines
        // already added stay in the list.
        try {
            Field fields[] = clazz.getDeclaredFields();
            AccessibleObject.setAccessible(fields, true);
            for (int i = 0; i < fields.length; i++)
                list.add((new StringBuilder())
                        .append(fields[i].getName()).append("=")
                        .append(fields[i].get(obj)).append("\n").toString());
            if (clazz.getSuperclass().getSuperclass() != null)
                toString(obj, clazz.getSuperclass(), list);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * To string.
     *
     * @param obj the obj
     * @param sb the sb
     * @return the string
     */
    public String toString(Object obj, StringBuffer sb) {
        // A call made at depth zero resets the value counter, so each top-level rendering starts
        // fresh while nested element calls keep counting.
        String s = "";
        if (depth == 0) {
            recurseCount = 0;
        }
        // Once more than 999 values have been rendered, or nesting passes 999 levels, a notice is
        // appended in place of the value. A null obj skips every branch and returns "".
        if ((recurseCount > 999 || depth > 999) && obj != null) {
            sb.append((new StringBuilder())
                    .append("recursion for bean ")
                    .append(obj.getClass().getName())
                    .append(" to convert toString occured ")
                    .append(1000)
                    .append(" times stopping any more recursion ").toString());
            s = sb.toString();
        } else if (obj != null) {
            Class clazz = obj.getClass();
            if (isStandardProperty(clazz)) {
                // The first value of a top-level call prints as "java.lang.Integer = 5"; later
                // ones, typically elements, print as ",5".
                if (recurseCount > 0) {
                    sb.append((new StringBuilder()).append(",")
                            .append(obj.toString()).toString());
                } else {
                    sb.append((new StringBuilder())
                            .append(clazz.getName()).append(" = ")
                            .append(obj.toString()).toString());
                }
                s = sb.toString();
                recurseCount++;
            } else {
                // Only fields declared on the runtime class are listed, not inherited ones, each
                // as "name = (type) [value\n], ".
                Field fields[] = clazz.getDeclaredFields();
                sb.append((new StringBuilder()).append(clazz.getName())
                        .append(" ").toString());
                for (int i = 0; i < fields.length; i++) {
                    fields[i].setAccessible(true);
                    sb.append(fields[i].getName());
                    sb.append(" = (");
                    try {
                        sb.append(fields[i].getType());
                        sb.append(") [");
                        // Non-null arrays and collections recurse per element with depth raised;
                        // the finally restores depth even if a nested call throws.
                        if (fields[i] != null && isArrayOrCollection(fields[i].getType())
                                && fields[i].get(obj) != null) {
                            if (fields[i].getType().isArray()) {
                                Object values = fields[i].get(obj);
                                Object elements = values;
                                int count = Array.getLength(elements);
                                for (int index = 0; index < count; index++) {
                                    Object element = Array.get(elements, index);
                                    depth++;
                                    try {
                                        toString(element, sb);
                                    } finally {
                                        depth--;
                                    }
                                }
                            } else {
                                Collection collection = (Collection) fields[i].get(obj);
                                Iterator iterator = collection.iterator();
                                while (iterator.hasNext()) {
                                    Object item = iterator.next();
                                    depth++;
                                    try {
                                        toString(item, sb);
                                    } finally {
                                        depth--;
                                    }
                                }
                            }
                        } else {
                            sb.append(fields[i].get(obj));
                        }
                        sb.append("\n");
                    } catch (IllegalArgumentException e) {
                        // Ends rendering early; s is still "" here while the partial text stays in
                        // sb.
                        return s;
                    } catch (IllegalAccessException e) {
                        return s;
                    }
                    sb.append("], ");
                }
                sb.append(" ");
                s = sb.toString();
                recurseCount++;
            }
        }
        return s;
    }
}
