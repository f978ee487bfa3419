/*
 * Holds six optional colour strings for the checkout screens. The builder writes directly into one
 * CFTheme it creates up front, and build returns that same object.
 */
package com.cashfree.pg.core.api;

/**
 * Colours of the checkout screens, as strings Color.parseColor accepts (for example "#fc2678").
 */
public class CFTheme {

    private String navigationBarBackgroundColor;
    private String navigationBarTextColor;
    private String buttonBackgroundColor;
    private String buttonTextColor;
    private String primaryTextColor;
    private String secondaryTextColor;

    /**
     * Private, so a theme only comes from CFThemeBuilder; any colour left unset stays null.
     */
    private CFTheme() {
    }

    public String getNavigationBarBackgroundColor() {
        return navigationBarBackgroundColor;
    }

    public String getPrimaryTextColor() {
        return primaryTextColor;
    }

    public static class CFThemeBuilder {

        /**
         * One shared instance: a setter called after build changes the theme already returned, and
         * calling build twice returns the same object.
         */
        private final CFTheme cfTheme = new CFTheme();

        public CFThemeBuilder setNavigationBarBackgroundColor(String color) {
            cfTheme.navigationBarBackgroundColor = color;
            return this;
        }

        public CFThemeBuilder setNavigationBarTextColor(String color) {
            cfTheme.navigationBarTextColor = color;
            return this;
        }

        public CFThemeBuilder setButtonBackgroundColor(String color) {
            cfTheme.buttonBackgroundColor = color;
            return this;
        }

        public CFThemeBuilder setButtonTextColor(String color) {
            cfTheme.buttonTextColor = color;
            return this;
        }

        public CFThemeBuilder setPrimaryTextColor(String color) {
            cfTheme.primaryTextColor = color;
            return this;
        }

        public CFThemeBuilder setSecondaryTextColor(String color) {
            cfTheme.secondaryTextColor = color;
            return this;
        }

        /**
         * Applies no checks, so any string, or null, is kept exactly as given.
         */
        public CFTheme build() {
            return cfTheme;
        }
    }
}
