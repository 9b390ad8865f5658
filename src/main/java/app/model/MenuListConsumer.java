/*
 * Stores the loaded menu items on the model and then calls updateMenus. The order matters because
 * the update reads the list just set.
 */
package app.model;

import java.util.List;

import app.data.ListMenuItem;
import io.reactivex.functions.Consumer;

public final class MenuListConsumer implements Consumer<List<ListMenuItem>> {
    public final MainModel model;

    public MenuListConsumer(MainModel model) {
        this.model = model;
    }

    @Override
    public void accept(List<ListMenuItem> items) {
        model.menus = items;
        model.updateMenus();
    }
}
