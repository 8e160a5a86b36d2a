// Stand-in for the Bukkit API (stubs/, see README): the console, which prints its messages as plain lines
// and has every permission.
package org.bukkit.command;

import org.bukkit.ChatColor;

public class ConsoleCommandSender implements CommandSender {
	public void sendMessage(String message) {
		System.out.println(ChatColor.stripColor(message));
	}

	public boolean hasPermission(String permission) {
		return true;
	}
}
