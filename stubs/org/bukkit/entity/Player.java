/** Stand-in for the Bukkit server API, which is not served here: members in use only. */
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
    String getName();

    boolean hasPermission(String permission);
}
