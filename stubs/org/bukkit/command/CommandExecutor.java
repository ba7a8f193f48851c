/** Stand-in for the Bukkit server API, which is not served here: members in use only. */
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
