package app.data;

import app.map.overlay.DatabaseInitializer;

/**
 * A menu of list_menu: its id and its name in each language.
 */
public class ListMenuItem {
    public String mid;
    public String mru;
    public String men;
    public String mde;
    public String mfr;
    public String mit;
    public String mpt;
    public String mes;

    /** The name in the current language, the English one when that is missing. */
    public static String getName(ListMenuItem item) {
        String name;
        switch (DatabaseInitializer.getLanguageCode()) {
            case "ru": name = item.mru; break;
            case "de": name = item.mde; break;
            case "fr": name = item.mfr; break;
            case "it": name = item.mit; break;
            case "pt": name = item.mpt; break;
            case "es": name = item.mes; break;
            default: name = item.men;
        }
        return name == null || name.isEmpty() ? item.men : name;
    }
}
