/** Stand-in for the Bukkit server API, which is not served here: members in use only. */
package org.bukkit.event;

public interface Listener {
}
