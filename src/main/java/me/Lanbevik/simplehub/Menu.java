/*
 * Builds one inventory from the hub.Menu section of the shared Config, sized as rows times nine
 * and filled with named items listed under hub.Menu.Items, and opens it for players on request.
 * Invalid size or item entries are overwritten in the config with defaults and saved, then read
 * back, so constructing a Menu also rewrites the config on disk.
 */
package me.Lanbevik.simplehub;

import java.util.ArrayList;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

public class Menu implements Listener {

	Config settings = Config.getInstance();
	ArrayList<String> itemList = new ArrayList<String>();
	public Inventory inv;
	public ItemStack item;

	public Menu(Plugin p) {

		try {
			// A non-numeric size throws NumberFormatException, which is an
			// IllegalArgumentException, so it reaches the same fallback as a size the server
			// rejects; size 3, for example, gives 27 slots.
			inv = Bukkit.getServer().createInventory(
					null,
					(Integer.parseInt(settings.getConfig().getString(
							"hub.Menu.size")) * 9),
					settings.getConfig().getString("hub.Menu.Name"));
		} catch (IllegalArgumentException e) {
			// The fallback is 2 rows, 18 slots.
			settings.getConfig().set("hub.Menu.size", 2);
			settings.getConfig().set("hub.Menu.Name", "Simple Hub Menu!");
			settings.saveConfig();
			inv = Bukkit.getServer().createInventory(
					null,
					Integer.parseInt(settings.getConfig().getString(
							"hub.Menu.size")) * 9,
					settings.getConfig().getString("hub.Menu.Name"));

		}
		// put the items into the inventory
		String key = "";
		Set<String> itemKeys = settings.getConfig().getConfigurationSection(
				"hub.Menu.Items").getKeys(false);
		int count = 1;
		// keys are removed as they are handled, so this runs until the set is empty
		while (count <= itemKeys.size()) {

			// Basic data
			key = itemKeys.iterator().next();
			itemKeys.remove(key);
			String name = "&4Hello!";
			// These parses only validate; their results are discarded and the values are read
			// again after the catch.
			try {
				// If any is wrong will create a default value.
				Integer.parseInt(settings.getConfig().getString(
						"hub.Menu.Items." + key + ".ID"));
				Integer.parseInt(settings.getConfig().getString(
						"hub.Menu.Items." + key + ".Amount"));
				// A missing Name keeps the default above.
				name = settings.getConfig().getString(
						"hub.Menu.Items." + key + ".Name", name);
				Integer.parseInt(settings.getConfig().getString(
						"hub.Menu.Items." + key + ".Slot"));

			} catch (IllegalArgumentException e) {
				// Any one bad field resets all four fields of this key, including a valid Name.
				settings.getConfig().set("hub.Menu.Items." + key + ".ID", 1);
				settings.getConfig().set("hub.Menu.Items." + key + ".Amount", 1);
				settings.getConfig().set("hub.Menu.Items." + key + ".Name",
						"&4Hello!");
				settings.getConfig().set("hub.Menu.Items." + key + ".Slot", 1);
				settings.saveConfig();
				name = settings.getConfig().getString(
						"hub.Menu.Items." + key + ".Name");
			}

			// Slot is 1-based in the config, so Slot 1 maps to index 0.
			int slot = Integer.parseInt(settings.getConfig().getString(
					"hub.Menu.Items." + key + ".Slot")) - 1;

			// Sets item`s name
			name = name.replaceAll("&", "§");

			// Create item
			item = createItem(Integer.parseInt(settings.getConfig().getString(
					"hub.Menu.Items." + key + ".ID")),
					Integer.parseInt(settings.getConfig().getString(
							"hub.Menu.Items." + key + ".Amount")), name);
			inv.setItem(slot, item);
			Bukkit.getServer().getPluginManager().registerEvents(this, p);
		}
	}

	/**
	 * Builds a stack of the given numeric material ID and amount and sets its display name through
	 * the item meta, which takes effect only once written back with setItemMeta.
	 */
	private ItemStack createItem(int id, int amount, String name) {
		ItemStack stack = new ItemStack(Material.getMaterial(id), amount);
		ItemMeta meta = stack.getItemMeta();
		meta.setDisplayName(name);
		stack.setItemMeta(meta);
		return stack;
	}

	/**
	 * Every caller gets the same Inventory object, built once in the constructor.
	 */
	public void show(Player p) {
		p.openInventory(inv);
	}

}
