/*
 * One game type from the server: its key, name, image, fromtype and digit limit, all kept as
 * strings; DefaultBidActivity parses the limit as an integer.
 */
package com.game.games.gametype;

public class GameTypeDataModel {
    private String slug;
    private String gametype;
    private String image;
    private String fromtype;
    private String inputlength;

    public String getSlug() {
        return slug;
    }

    public String getGametype() {
        return gametype;
    }

    public String getImage() {
        return image;
    }

    public String getFromtype() {
        return fromtype;
    }

    public String getInputlength() {
        return inputlength;
    }
}
