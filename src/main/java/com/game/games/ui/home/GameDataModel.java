/*
 * One game on the home list: its key, title, type, and the openmili and closemili values as
 * strings, which GameListAdapter passes on unchanged.
 */
package com.game.games.ui.home;

public class GameDataModel {
    private String slug;
    private String gametitle;
    private String type;
    private String openmili;
    private String closemili;

    public String getSlug() {
        return slug;
    }

    public String getGametitle() {
        return gametitle;
    }

    public String getType() {
        return type;
    }

    public String getOpenmili() {
        return openmili;
    }

    public String getClosemili() {
        return closemili;
    }
}
