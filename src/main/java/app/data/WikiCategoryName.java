package app.data;

/**
 * A row of wiki_category_name: the title of a category in one language.
 */
public class WikiCategoryName {
    public int id;
    public String lang;
    public int catid;
    public String title;
}
