/*
 * One bid or win record from the server: game title, game type, digit, points and date, all kept
 * as display strings.
 */
package com.game.games.ui.gamesplayed;

public class GamePlayedDataModel {
    private String gametitle;
    private String gametype;
    private String digit;
    private String points;
    private String date;

    public String getGametitle() {
        return gametitle;
    }

    public String getGametype() {
        return gametype;
    }

    public String getDigit() {
        return digit;
    }

    public String getPoints() {
        return points;
    }

    public String getDate() {
        return date;
    }
}
