/*
 * Server reply for the news list: an error flag and the entries.
 */
package com.game.games.news;

import java.util.List;

public class NewsModel {
    private boolean error;
    private List<NewsDataModel> data;

    public boolean getError() {
        return error;
    }

    public List<NewsDataModel> getData() {
        return data;
    }
}
