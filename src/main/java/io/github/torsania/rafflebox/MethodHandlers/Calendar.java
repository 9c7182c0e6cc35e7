/*
 * True only when c1 is strictly after c2 and strictly before c3.
 */
package io.github.torsania.rafflebox.MethodHandlers;

public class Calendar {
    public static boolean inBetweenDate(java.util.Calendar c1, java.util.Calendar c2, java.util.Calendar c3){
        return c1.after(c2) && c1.before(c3);
    }
}
