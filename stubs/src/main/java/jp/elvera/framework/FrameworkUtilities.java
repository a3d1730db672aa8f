// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class FrameworkUtilities {
    /** Returns name when it is not among existing, else "name (n)" with the smallest free n from 2. */
    public static String getUniqueName(String name, String[] existing) {
        Set<String> names = new HashSet<>(Arrays.asList(existing));
        if (!names.contains(name)) return name;
        int n = 2;
        while (names.contains(name + " (" + n + ")")) n++;
        return name + " (" + n + ")";
    }
}
