package app.data;

/**
 * A row of wiki_category: a place that belongs to a category.
 */
public class WikiCategoryRow {
    public int uid;
}
