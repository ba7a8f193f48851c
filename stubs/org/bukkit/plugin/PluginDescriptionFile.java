/** Stand-in for the Bukkit server API, which is not served here: members in use only. */
package org.bukkit.plugin;

import java.util.Map;

public final class PluginDescriptionFile {
    private final Map<String, Object> yml;

    public PluginDescriptionFile(Map<String, Object> yml) {
        this.yml = yml;
    }

    public String getVersion() {
        return String.valueOf(yml.get("version"));
    }
}
