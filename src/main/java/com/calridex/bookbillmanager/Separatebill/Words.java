/*
 * convert splits n into Crore, Lakh, Thousand and Hundred groups and converts each non-zero group
 * with part, recursing for the group's count. For example, 1234567 gives 0 crore, 12 lakh, 34
 * thousand, 5 hundred and 67, which reads "Twelve Lakh Thirty Four Thousand Five Hundred Sixty
 * Seven".
 */
package com.calridex.bookbillmanager.Separatebill;

/**
 * A whole amount in English words, grouped the Indian way (Crore, Lakh, Thousand, Hundred).
 * The bills append "Only" themselves.
 */
public class Words {

    private static final String[] UNITS = {"", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight",
            "Nine", "Ten", "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen",
            "Eighteen", "Nineteen"};
    private static final String[] TENS = {"", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy",
            "Eighty", "Ninety"};

    public static String convert(int n) {
        if (n == 0) {
            // "Zero" appears only for an input of 0; part skips zero groups, and belowHundred(0)
            // yields "".
            return "Zero";
        }
        StringBuilder words = new StringBuilder();
        words.append(part(n / 10000000, " Crore "));
        words.append(part(n / 100000 % 100, " Lakh "));
        words.append(part(n / 1000 % 100, " Thousand "));
        words.append(part(n / 100 % 10, " Hundred "));
        words.append(belowHundred(n % 100));
        // trim drops the trailing space a group name leaves, e.g. 100 gives "One Hundred".
        return words.toString().trim();
    }

    private static String part(int n, String name) {
        return n == 0 ? "" : convert(n) + name;
    }

    private static String belowHundred(int n) {
        if (n < 20) {
            return UNITS[n];
        }
        // For round tens, UNITS[0] is "", and trim removes the dangling space: 40 gives "Forty".
        return (TENS[n / 10] + " " + UNITS[n % 10]).trim();
    }
}
