// Stand-in for the Bukkit API (stubs/, see README): the colour and format codes the plug-in uses, each printed as '§' and its code.
package org.bukkit;

public enum ChatColor {
	DARK_GREEN('2'), DARK_RED('4'), GOLD('6'), GRAY('7'), GREEN('a'), AQUA('b'), RED('c'),
	LIGHT_PURPLE('d'), BOLD('l'), ITALIC('o');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "§" + code;
	}

	public static String stripColor(String text) {
		return text == null ? null : text.replaceAll("§.", "");
	}
}
