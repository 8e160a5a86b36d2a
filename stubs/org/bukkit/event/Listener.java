// Stand-in for the Bukkit API (stubs/, see README): a class with @EventHandler methods.
package org.bukkit.event;

public interface Listener {
}
