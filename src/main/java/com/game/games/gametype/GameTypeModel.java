/*
 * Server reply listing game types, with an error flag beside the list.
 */
package com.game.games.gametype;

import java.util.List;

public class GameTypeModel {
    private boolean error;
    private List<GameTypeDataModel> data;

    public boolean getError() {
        return error;
    }

    public List<GameTypeDataModel> getData() {
        return data;
    }
}
