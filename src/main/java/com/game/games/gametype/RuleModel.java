/*
 * Server reply carrying a rule text and an error flag.
 */
package com.game.games.gametype;

public class RuleModel {
    private boolean error;
    private String rule;

    public boolean getError() {
        return error;
    }

    public String getRule() {
        return rule;
    }
}
