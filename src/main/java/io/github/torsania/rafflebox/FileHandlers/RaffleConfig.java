/*
 * Copies the plugin's default config.yml into its data folder via saveDefaultConfig, leaving an
 * existing file as it is.
 */
package io.github.torsania.rafflebox.FileHandlers;

import io.github.torsania.rafflebox.RaffleBox;

public class RaffleConfig {

    private final RaffleBox plugin;

    public RaffleConfig(RaffleBox plugin) {
        this.plugin = plugin;
    }

    public void loadConfig() {
        plugin.saveDefaultConfig();
    }
}
