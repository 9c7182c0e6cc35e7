// Stand-in for the Bukkit server API, not the real server: just what RaffleBox calls.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

/**
 * An item's display name and lore.
 */
public class ItemMeta {

    private String displayName;
    private List<String> lore = new ArrayList<>();

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public List<String> getLore() {
        return lore;
    }

    public void setLore(List<String> lore) {
        this.lore = lore;
    }
}
