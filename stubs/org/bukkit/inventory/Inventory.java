// Stand-in of the Bukkit API for building and running here.
package org.bukkit.inventory;

public interface Inventory {
  int getSize();

  ItemStack getItem(int index);

  void setItem(int index, ItemStack item);

  ItemStack[] getContents();

  void setContents(ItemStack[] items);

  int firstEmpty();
}
