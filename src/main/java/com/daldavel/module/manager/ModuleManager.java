package com.daldavel.module.manager;

/**
 * Holds the module-wide settings. The logging flag set by the game's activity is what
 * com.daldavel.module.util.Logger reads.
 */
public class ModuleManager {
    private static final ModuleManager instance = new ModuleManager();

    private boolean logged = false;

    public static ModuleManager getInstance() {
        return instance;
    }

    public void setLogged(boolean logged) {
        this.logged = logged;
    }

    public boolean isLogged() {
        return logged;
    }
}
