/*
 * Handles inventory clicks in the hub world: a click on an item whose material matches a
 * configured menu item closes the inventory, teleports the player to that item's Teleport location
 * and sends its Message. Clicks outside the menu are cancelled with a warning unless the player
 * has simplehub.invmodify or the item type is transparent. The single shared instance must be
 * passed to register before it receives events, and its matched flag and itemList are reused
 * across clicks and reset on each pass.
 */
package me.Lanbevik.simplehub;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.plugin.Plugin;

public class Teleporter implements Listener {

	Config settings = Config.getInstance();
	ArrayList<String> itemList = new ArrayList<String>();
	boolean matched = false;

	private Teleporter() {

	}

	static Teleporter instance = new Teleporter();

	public static Teleporter getInstance() {
		return instance;
	}

	public void register(Plugin p) {
		Bukkit.getServer().getPluginManager().registerEvents(this, p);
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		// world check
		try {
			// Clicks by anyone outside the world named by hub.position.world are ignored; an
			// IllegalArgumentException from the lookup also ends handling.
			if (!event.getWhoClicked()
					.getLocation()
					.getWorld()
					.equals(Bukkit.getServer().getWorld(
							settings.getConfig().getString(
									"hub.position.world"))))
				return;
		} catch (IllegalArgumentException ex) {
			return;
		}
		if (!event
				.getWhoClicked()
				.getWorld()
				.equals(Bukkit.getServer().getWorld(
						settings.getConfig().getString("hub.position.world"))))
			return;
		// Checking if it`s a player, not a dude.
		if (!(event.getWhoClicked() instanceof Player))
			return;
		// A click outside the window has no current item.
		if (event.getCurrentItem() == null)
			return;
		// Work goes on only in the menu window, for a permitted player, or on a transparent item;
		// any other click is cancelled in the else branch.
		if (event.getInventory().getName()
				.equalsIgnoreCase(settings.getConfig().getString("hub.Menu.Name"))
				|| event.getWhoClicked().hasPermission("simplehub.invmodify")
				|| event.getCurrentItem().getType().isTransparent()) {
			matched = false;
			// Getting items
			itemList.addAll(settings.getConfig()
					.getConfigurationSection("hub.Menu.Items")
					.getKeys(false));
			// Starting
			for (int n = 0; n < itemList.size(); n++) {

				String key = itemList.get(n);
				Material material = Material.getMaterial(Integer
						.parseInt(settings.getConfig()
								.getString("hub.Menu.Items." + key + ".ID")));

				// Items match by material alone, so two menu entries with the same ID both act on
				// one click.
				if (event.getCurrentItem().getType().equals(material)) {
					Player p = (Player) event.getWhoClicked();
					event.setCancelled(true);
					p.closeInventory();
					matched = true;
					// An IllegalArgumentException while teleporting, as for an item with no Teleport
					// world, is dropped and the message is still sent; a world that is not loaded
					// sends no message.
					try {
						World w = Bukkit.getServer().getWorld(
								settings.getConfig().getString(
										"hub.Menu.Items." + key
												+ ".Teleport.world"));
						if (w == null)
							continue;
						double x = settings.getConfig().getDouble(
								"hub.Menu.Items." + key + ".Teleport.x");
						double y = settings.getConfig().getDouble(
								"hub.Menu.Items." + key + ".Teleport.y");
						double z = settings.getConfig().getDouble(
								"hub.Menu.Items." + key + ".Teleport.z");
						float yaw = (float) settings.getConfig().getDouble(
								"hub.Menu.Items." + key + ".Teleport.yaw");

						// Creating a location instance.
						Location l = new Location(w, x, y, z);
						// Only yaw is set; pitch keeps the Location default.
						l.setYaw(yaw);

						p.teleport(l);
					} catch (IllegalArgumentException ex) {

					}
					try {
						// A missing Message makes replaceAll throw NullPointerException, which is
						// caught so no message is sent.
						String message = settings.getConfig().getString(
								"hub.Menu.Items." + key + ".Message");
						message = message.replaceAll("&", "§");
						p.sendMessage(message);
					} catch (NullPointerException ex) {
					}
				}
			}

			// Ending the function.
			itemList.clear();
			if (!event.getCurrentItem().getType().isTransparent()) {
				// A non-transparent click with no matching item is blocked for players without the
				// permission, even inside the menu.
				if (matched == false
						&& !event.getWhoClicked().hasPermission(
								"simplehub.invmodify")) {
					Player p = (Player) event.getWhoClicked();
					p.sendMessage(ChatColor.RED
							+ "You`re not allowed to modify your inventoryy!");
					event.setCancelled(true);
				}
			}
			return;
		} else {
			Player p = (Player) event.getWhoClicked();
			p.sendMessage(ChatColor.RED
					+ "You`re not allowed to modify your inventory!");
			event.setCancelled(true);
		}

	}
}
