/** Stand-in for the Bukkit server API, which is not served here: members in use only. */
package org.bukkit.plugin;

public interface Plugin {
}
