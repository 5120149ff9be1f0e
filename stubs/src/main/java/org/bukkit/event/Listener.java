// Stand-in for the Paper API, which no reachable registry serves.
package org.bukkit.event;

public interface Listener {
}
