// Stand-in for the Bukkit API (stubs/, see README): an event of one entity, here always a player.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public abstract class EntityEvent extends Event {
	private final Player entity;

	public EntityEvent(Player entity) {
		this.entity = entity;
	}

	public Player getEntity() {
		return entity;
	}
}
