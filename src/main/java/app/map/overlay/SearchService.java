package app.map.overlay;

import android.content.Context;

import java.util.ArrayList;

/**
 * Splits search queries into words for the full-text searches.
 */
public class SearchService {
    public final Context context;

    public SearchService(Context context) {
        this.context = context;
    }

    public ArrayList<String> splitQuery(String query) {
        ArrayList<String> words = new ArrayList<>();
        for (String word : query.trim().split("\\s+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return words;
    }
}
