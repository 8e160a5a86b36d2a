// Stand-in for the Bukkit API (stubs/, see README): the player is hurt.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

public class EntityDamageEvent extends EntityEvent {
	public EntityDamageEvent(Player entity) {
		super(entity);
	}
}
