// Stand-in for the Bukkit API's org.bukkit.permissions.PermissionDefault.
package org.bukkit.permissions;

import java.util.Arrays;
import java.util.Locale;

public enum PermissionDefault {
    TRUE("true"),
    FALSE("false"),
    OP("op", "isop", "operator", "isoperator", "admin", "isadmin"),
    NOT_OP("!op", "notop", "!operator", "notoperator", "!admin", "notadmin");

    private final String[] names;

    PermissionDefault(String... names) {
        this.names = names;
    }

    public boolean getValue(boolean op) {
        return this == TRUE || this == OP && op || this == NOT_OP && !op;
    }

    // Accepts "true", "op", "not op", "!op", "isadmin" ... in any case; null when unknown.
    public static PermissionDefault getByName(String name) {
        String key = name.toLowerCase(Locale.ENGLISH).replaceAll("[^a-z!]", "");
        for (PermissionDefault value : values()) {
            if (Arrays.asList(value.names).contains(key)) {
                return value;
            }
        }
        return null;
    }
}
