// Stand-in for the Bukkit API.
package org.bukkit;

public class World {
    /**
     * Only prints the count, particle and location, and ignores the offsets and speed; Bukkit
     * shows the particles in the world.
     */
    public void spawnParticle(Particle particle, Location location, int count, double dx, double dy, double dz, double speed) {
        System.out.println("* " + count + " " + particle + " at " + location);
    }
}
