// Stand-in for the Bukkit API (stubs/, see README): a player online in the console host; it also
// stands for Bukkit's Entity and HumanEntity, and its inventory and equipment are plain
// Inventories. What the player sees and what happens to it is printed: messages as "[NAME] text",
// the rest as "* NAME ...", without colour codes.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.inventory.Inventory;

public class Player implements CommandSender {
	private final String name;
	private final boolean op;
	private final Set<String> permissions = new HashSet<String>();
	private final List<String> messages = new ArrayList<String>();
	private final Set<Player> hidden = new HashSet<Player>();
	private final Inventory inventory = new Inventory(36, "container.inventory");
	private final Inventory equipment = new Inventory(4, "equipment");
	private Inventory openInventory;
	private Location location;
	private int foodLevel = 20;
	private double health = 20;

	public Player(String name, Location location, boolean op) {
		this.name = name;
		this.location = location;
		this.op = op;
	}

	public String getName() {
		return name;
	}

	public void print(String happening) {
		System.out.println("* " + name + " " + ChatColor.stripColor(happening));
	}

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + name + "] " + ChatColor.stripColor(message));
	}

	public List<String> getMessages() {
		return messages;
	}

	/** An op has every permission, anyone else those granted. */
	public boolean hasPermission(String permission) {
		return op || permissions.contains(permission);
	}

	public void addPermission(String permission) {
		permissions.add(permission);
	}

	public Location getLocation() {
		return location;
	}

	/** Walking there, which is no teleport. */
	public void setLocation(Location location) {
		this.location = location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public boolean teleport(Location to) {
		if (to.getWorld() == null) {
			throw new IllegalArgumentException("The location has no world");
		}
		World from = getWorld();
		location = to;
		print("teleported to " + to);
		if (from != to.getWorld()) {
			Bukkit.getServer().getPluginManager().callEvent(new PlayerChangedWorldEvent(this, from));
		}
		return true;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public Inventory getEquipment() {
		return equipment;
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		print("opened '" + inventory.getName() + "': " + inventory);
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}

	public void closeInventory() {
		if (openInventory != null) {
			print("closed '" + openInventory.getName() + "'");
		}
		openInventory = null;
	}

	public void hidePlayer(Player player) {
		hidden.add(player);
		print("no longer sees " + player.getName());
	}

	public void showPlayer(Player player) {
		hidden.remove(player);
		print("sees " + player.getName() + " again");
	}

	public boolean canSee(Player player) {
		return !hidden.contains(player);
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		this.health = health;
	}
}
