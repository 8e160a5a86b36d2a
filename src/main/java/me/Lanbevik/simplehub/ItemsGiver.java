/*
 * Places two configured items, a menu item and a hidder item, into a player's inventory using IDs
 * and 1-based slots read as strings from the shared Config singleton, through one shared instance
 * reached by getInstance. When a slot falls outside the inventory, the four settings are reset to
 * built-in defaults, saved and read again before the items are placed a second time.
 */
package me.Lanbevik.simplehub;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ItemsGiver {
	Config settings = Config.getInstance();

	private ItemsGiver() {
	}

	static ItemsGiver instance = new ItemsGiver();

	public static ItemsGiver getInstance() {
		return instance;
	}

	public void giveItems(Player p) {
		// All four values must parse as integers; parsing happens before the try block, so a
		// non-numeric value propagates as NumberFormatException rather than reaching the reset
		// below.
		int menuId = (Integer.parseInt(settings.getConfig().getString(
				"hub.Inventory.Menu.ID")));
		int hidderId = (Integer.parseInt(settings.getConfig().getString(
				"hub.Inventory.Hidder.ID")));
		int menuSlot = (Integer.parseInt(settings.getConfig().getString(
				"hub.Inventory.Menu.Slot")));

		int hidderSlot = Integer.parseInt(settings.getConfig().getString(
				"hub.Inventory.Hidder.Slot"));

		try {
			// Config slots count from 1, so Slot 3 lands at inventory index 2.
			p.getInventory().setItem(
					menuSlot - 1,
					new ItemStack(Material.getMaterial(menuId),
							1));

			p.getInventory().setItem(
					hidderSlot - 1,
					new ItemStack(Material.getMaterial(hidderId),
							1));
		} catch (ArrayIndexOutOfBoundsException ex) {
			// Only an out-of-range slot reaches here; defaults are written as strings so the
			// getString reads below parse them like user values.
			settings.getConfig().set("hub.Inventory.Menu.ID", "345");
			settings.getConfig().set("hub.Inventory.Hidder.ID", "347");
			settings.getConfig().set("hub.Inventory.Menu.Slot", "3");
			settings.getConfig().set("hub.Inventory.Hidder.Slot", "4");
			settings.saveConfig();
			menuId = (Integer.parseInt(settings.getConfig().getString(
					"hub.Inventory.Menu.ID")));
			hidderId = (Integer.parseInt(settings.getConfig().getString(
					"hub.Inventory.Hidder.ID")));

			menuSlot = (Integer.parseInt(settings.getConfig().getString(
					"hub.Inventory.Menu.Slot")));
			hidderSlot = Integer.parseInt(settings.getConfig().getString(
					"hub.Inventory.Hidder.Slot"));
			p.getInventory().setItem(
					menuSlot - 1,
					new ItemStack(Material.getMaterial(menuId),
							1));
			p.getInventory().setItem(
					hidderSlot - 1,
					new ItemStack(Material.getMaterial(hidderId),
							1));
		}
	}
}
