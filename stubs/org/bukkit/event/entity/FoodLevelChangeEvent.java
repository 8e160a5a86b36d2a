// Stand-in for the Bukkit API (stubs/, see README): the player's food level changes.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

public class FoodLevelChangeEvent extends EntityEvent {
	public FoodLevelChangeEvent(Player entity) {
		super(entity);
	}
}
