package com.garveren.mylauncher3.model.advertisement;

/**
 * A DefaultItem for one language and country; empty language and country mark the default entry.
 */
public class Items extends DefaultItem {
    private String language;
    private String country;

    public String getLanguage() {
        return language;
    }

    public String getCountry() {
        return country;
    }
}
