/*
 * Server reply to an action: an error flag and a message to show the user.
 */
package com.game.games.api;

public class StatusErrorModel {
    private boolean error;
    private String status;

    public boolean getError() {
        return error;
    }

    public String getStatus() {
        return status;
    }
}
