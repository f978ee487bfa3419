/*
 * Server reply listing the games for the home screen, with an error flag.
 */
package com.game.games.ui.home;

import java.util.List;

public class GameModel {
    private boolean error;
    private List<GameDataModel> data;

    public boolean getError() {
        return error;
    }

    public List<GameDataModel> getData() {
        return data;
    }
}
