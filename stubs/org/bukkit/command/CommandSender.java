/** Stand-in for the Bukkit server API, which is not served here: members in use only. */
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
