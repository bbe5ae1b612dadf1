package com.eltanix.prefix.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Дополнительные функции для работы с массивами
 */
public class ArraysHelper {

    /**
     * Объединить массив int чисел в строку
     */
    public static String join(List<Integer> elements, String divider) {
        // Example: [1, 2, 3] with "," gives "1,2,3". An empty list gives an empty string.
        String joined = "";
        for (Integer number : elements) {
            joined += (joined.length() > 0 ? divider : "") + number;
        }

        return joined;
    }

    /**
     * Разделить строку содержащую числа в массив int
     */
    public static ArrayList<Integer> split(String joined, String divider) {
        ArrayList<Integer> elements = new ArrayList<Integer>();
        // An empty string gives an empty list, the inverse of join. The divider is used as a
        // regular expression.
        if (!joined.equals("")) {
            for (String number : joined.split(divider)) {
                elements.add(Integer.valueOf(number));
            }
        }

        return elements;
    }

}
