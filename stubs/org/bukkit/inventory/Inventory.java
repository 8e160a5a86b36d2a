// Stand-in for the Bukkit API (stubs/, see README): a titled row of slots (index 0 is slot 1).
package org.bukkit.inventory;

import java.util.Arrays;

public class Inventory {
	private final ItemStack[] items;
	private final String name;

	public Inventory(int size, String name) {
		items = new ItemStack[size];
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public ItemStack getItem(int index) {
		return items[index];
	}

	/** An index past the slots throws ArrayIndexOutOfBoundsException. */
	public void setItem(int index, ItemStack item) {
		items[index] = item;
	}

	public ItemStack[] getContents() {
		return items.clone();
	}

	public int firstEmpty() {
		return Arrays.asList(items).indexOf(null);
	}

	public void clear() {
		Arrays.fill(items, null);
	}

	/** The filled slots, numbered from 1. */
	public String toString() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null) {
				text.append(text.length() == 0 ? "" : ", ").append(i + 1).append(": ").append(items[i]);
			}
		}
		return text.length() == 0 ? "empty" : text.toString();
	}
}
