// Stand-in for the Bukkit API (stubs/, see README): how a player clicks.
package org.bukkit.event.block;

public enum Action {
	LEFT_CLICK_AIR, LEFT_CLICK_BLOCK, RIGHT_CLICK_AIR
}
