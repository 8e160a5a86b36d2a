// Stand-in for the server (stubs/, see README): a console host that makes the worlds "world" and
// "world_nether", loads the plugin from plugin.yml and turns typed lines into commands and events.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ConsoleHost {
	private final Server server = new Server("world", "world_nether");
	// The hotbar slot (from 1) each player holds.
	private final Map<Player, Integer> held = new HashMap<Player, Integer>();

	public ConsoleHost(File pluginsFolder) throws ReflectiveOperationException {
		Bukkit.setServer(server);
		server.loadPlugin(pluginsFolder);
	}

	public static void main(String[] args) throws Exception {
		ConsoleHost host = new ConsoleHost(new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			try {
				host.line(line.trim());
			} catch (RuntimeException e) {
				System.out.println("Can't do '" + line + "': " + e);
			}
		}
	}

	public Server getServer() {
		return server;
	}

	/** One typed line; the README lists them. */
	public void line(String line) {
		String[] words = line.split(" +");
		if (line.startsWith("/")) {
			server.dispatchCommand(server.getConsoleSender(), line.substring(1));
		} else if (words[0].equals("join") && words.length > 1) {
			Player player = new Player(words[1], new Location(server.getWorld("world"), 0, 64, 0),
					words.length > 2 && words[2].equals("op"));
			server.addPlayer(player);
			player.print("joined world");
			server.getPluginManager().callEvent(new PlayerJoinEvent(player));
		} else if (server.getPlayer(words[0]) == null || words.length < 2) {
			if (!line.isEmpty()) {
				System.out.println("No such line or player: " + line);
			}
		} else {
			act(server.getPlayer(words[0]), words, line);
		}
	}

	private void act(Player player, String[] words, String line) {
		if (words[1].startsWith("/")) {
			server.dispatchCommand(player, line.substring(line.indexOf('/') + 1));
			return;
		}
		Inventory inventory = player.getInventory();
		switch (words[1]) {
		case "perm":
			player.addPermission(words[2]);
			break;
		case "where":
			player.print("is in " + player.getLocation());
			break;
		case "inv":
			player.print("has " + inventory);
			break;
		case "move":
			player.setLocation(new Location(player.getWorld(), Double.parseDouble(words[2]),
					Double.parseDouble(words[3]), Double.parseDouble(words[4])));
			// The move is applied before the event fires and stays even when a listener cancels
			// it. In Bukkit, cancelling PlayerMoveEvent keeps the player at the old location.
			fire(player, new PlayerMoveEvent(player));
			break;
		case "world":
			player.teleport(new Location(server.getWorld(words[2]), 0, 64, 0));
			break;
		case "hold":
			// Changing the held slot only updates this map. Unlike a Bukkit server, no
			// PlayerItemHeldEvent is fired.
			held.put(player, Integer.parseInt(words[2]));
			break;
		case "right":
		case "left":
			Integer slot = held.containsKey(player) ? held.get(player) : 1;
			fire(player, new PlayerInteractEvent(player, words[1].equals("right") ? Action.RIGHT_CLICK_AIR
					: Action.LEFT_CLICK_AIR, inventory.getItem(slot - 1)));
			break;
		case "click":
			Inventory clicked = player.getOpenInventory() != null ? player.getOpenInventory() : inventory;
			ItemStack item = clicked.getItem(Integer.parseInt(words[2]) - 1);
			fire(player, new InventoryClickEvent(player, clicked, item != null ? item : new ItemStack(Material.AIR, 1)));
			break;
		case "drop":
			int index = Integer.parseInt(words[2]) - 1;
			ItemStack dropped = inventory.getItem(index);
			if (dropped != null && !fire(player, new PlayerDropItemEvent(player)).isCancelled()) {
				inventory.setItem(index, null);
				player.print("dropped " + dropped);
			}
			break;
		case "pickup":
			ItemStack found = new ItemStack(Material.getMaterial(Integer.parseInt(words[2])), 1);
			if (!fire(player, new PlayerPickupItemEvent(player)).isCancelled()) {
				inventory.setItem(inventory.firstEmpty(), found);
				player.print("picked up " + found);
			}
			break;
		case "hurt":
			if (!fire(player, new EntityDamageEvent(player)).isCancelled()) {
				player.setHealth(player.getHealth() - 1);
				player.print("is hurt, health " + player.getHealth());
			}
			break;
		case "hunger":
			if (!fire(player, new FoodLevelChangeEvent(player)).isCancelled()) {
				player.setFoodLevel(player.getFoodLevel() - 1);
				player.print("is hungry, food " + player.getFoodLevel());
			}
			break;
		case "die":
			List<ItemStack> drops = new ArrayList<ItemStack>();
			for (ItemStack each : inventory.getContents()) {
				if (each != null) {
					drops.add(each);
				}
			}
			// A player who just joined has no experience to drop.
			PlayerDeathEvent death = fire(player, new PlayerDeathEvent(player, drops, 0));
			inventory.clear();
			player.print("died, leaving " + death.getDrops() + " and " + death.getDroppedExp() + " experience");
			break;
		case "respawn":
			player.teleport(fire(player, new PlayerRespawnEvent(player,
					new Location(server.getWorld("world"), 0, 64, 0))).getRespawnLocation());
			break;
		default:
			System.out.println("No such line: " + line);
		}
	}

	/** Hands the event to the listeners, and prints when they cancelled it. */
	private <T extends Event> T fire(Player player, T event) {
		server.getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			player.print(event.getClass().getSimpleName() + " was cancelled");
		}
		return event;
	}
}
