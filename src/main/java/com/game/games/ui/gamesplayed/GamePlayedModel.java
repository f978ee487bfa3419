/*
 * Server reply listing bid or win records, with an error flag beside the list.
 */
package com.game.games.ui.gamesplayed;

import java.util.List;

public class GamePlayedModel {
    private boolean error;
    private List<GamePlayedDataModel> data;

    public boolean getError() {
        return error;
    }

    public List<GamePlayedDataModel> getData() {
        return data;
    }
}
