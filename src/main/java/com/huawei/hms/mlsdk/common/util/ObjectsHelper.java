/*
 * Helpers for writing hashCode and toString. hashCode delegates to Arrays.hashCode over the
 * varargs, and of() starts a builder that collects named values and formats them after the
 * object's class name.
 */
package com.huawei.hms.mlsdk.common.util;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class ObjectsHelper {

    public static int hashCode(Object... objs) {
        return Arrays.hashCode(objs);
    }

    public static ToStringHelper of(Object obj) {
        return new ToStringHelper(obj);
    }

    public static final class ToStringHelper {
        /**
         * LinkedHashMap keeps fields in the order they were added. Adding the same name again
         * replaces the value but keeps its first position.
         */
        private Map<String, Object> elements = new LinkedHashMap<String, Object>();
        private Object obj;

        private ToStringHelper(Object obj) {
            this.obj = obj;
        }

        @Override
        public String toString() {
            // Example: for an object of class Point with add("x", 1) and add("y", null), the
            // output is Point{x={1},y=null}.
            StringBuffer buffer = new StringBuffer(71);
            buffer.append(obj.getClass().getName());
            buffer.append("{");
            for (Map.Entry<String, Object> element : elements.entrySet()) {
                String name = element.getKey();
                Object value = element.getValue();
                if (value == null) {
                    buffer.append(name + "=null");
                } else {
                    if (obj.getClass().isPrimitive()) {
                        buffer.append(name + "=" + value.toString());
                    } else {
                        buffer.append(name + "={" + value.toString() + "}");
                    }
                }
                buffer.append(",");
            }

            // Drops the comma after the last field. With no fields the last character is '{' and
            // is kept.
            if (',' == buffer.charAt(buffer.length() - 1)) {
                buffer.deleteCharAt(buffer.length() - 1);
            }

            buffer.append("}");
            return buffer.toString();
        }

        /**
         * Returns this so add calls can be chained before toString.
         */
        public ToStringHelper add(String name, Object value) {
            elements.put(name, value);
            return this;
        }
    }
}
