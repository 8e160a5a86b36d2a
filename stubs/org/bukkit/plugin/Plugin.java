// Stand-in for the Bukkit API (stubs/, see README): a loaded plugin.
package org.bukkit.plugin;

import java.io.File;

public interface Plugin {
	File getDataFolder();

	void saveResource(String path, boolean replace);
}
