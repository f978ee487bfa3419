/*
 * One news entry from the server: a title and its description text.
 */
package com.game.games.news;

public class NewsDataModel {
    private String title;
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
