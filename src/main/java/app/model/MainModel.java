package app.model;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import app.data.ListMenuItem;
import app.data.Place;
import app.data.WikiCategoryName;
import app.map.overlay.AppConfig;
import app.map.overlay.AppLog;
import app.map.overlay.DatabaseInitializer;
import app.map.overlay.DownloadStarter;
import app.map.overlay.OfflineMapManager;
import app.map.overlay.RouteHolder;
import app.map.overlay.Router;
import app.map.overlay.SearchService;
import app.util.AppData;

import com.google.gson.Gson;
import com.graphhopper.GHResponse;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.soltato.goa.myobjects.RegionItem;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The main screen's data: the active region's attractions, menus and categories, searches,
 * routes and downloads, each run in the background and handed to the view on the main thread.
 */
public class MainModel {
    public final Context context;
    public final MainView view;
    public final OfflineMapManager offlineMapManager;
    public final SearchService searchService;
    public final Router router;
    public final RouteHolder routeHolder = RouteHolder.getInstance();
    public final CompositeDisposable disposables = new CompositeDisposable();
    public List<Place> attractions = new ArrayList<>();
    public List<Place> filteredAttractions;
    public List<ListMenuItem> menus = new ArrayList<>();
    public List<WikiCategoryName> categories = new ArrayList<>();
    public HashSet<Integer> selectedCatIds = new HashSet<>();
    public LatLngBounds bounds;
    public RegionItem[] regions;
    public RegionItem activeRegion;
    public boolean mapDownloaded;

    public interface MainView {
        void refreshAttractions();

        void refresh();

        void showRoute(GHResponse response);

        Bundle getState();

        void onError();
    }

    public MainModel(Context context, MainView view, OfflineMapManager offlineMapManager) {
        this.context = context;
        this.view = view;
        this.offlineMapManager = offlineMapManager;
        this.router = offlineMapManager.router;
        this.searchService = new SearchService(context);
    }

    /** The active region: its bounds, its bundled map files, then its menus, categories and attractions. */
    public void open() {
        try (InputStream in = context.getAssets().open(AppConfig.getRegionsFile(DatabaseInitializer.getLanguageCode()))) {
            regions = new Gson().fromJson(IOUtils.toString(in, StandardCharsets.UTF_8), RegionItem[].class);
        } catch (IOException e) {
            regions = new RegionItem[0];
        }
        bounds = null;
        activeRegion = null;
        for (RegionItem region : regions) {
            if (region.id.equals(AppData.getActiveAppId())) {
                bounds = LatLngBounds.from(region.boundNorth, region.boundEast, region.boundSouth, region.boundWest);
                activeRegion = region;
            }
        }
        disposables.add(Observable.just(Boolean.TRUE).subscribeOn(Schedulers.io())
                .map(new InternalMapFileRetriever(this)).map(new InternalMapFileLoader(this))
                .map(new ExternalMapFileCopier(this)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OfflineReadyCheck(this), new MainErrorHandler(this)));
        reload();
    }

    /** Loads the menus, the categories and the attractions of the current language again. */
    public void reload() {
        filteredAttractions = null;
        selectedCatIds.clear();
        disposables.add(Observable.just(Boolean.TRUE).subscribeOn(Schedulers.io())
                .map(new MenuListLoader(this)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MenuListConsumer(this), new ErrorLogger()));
        disposables.add(Observable.just(Boolean.TRUE).subscribeOn(Schedulers.io())
                .map(new WikiCategoryLoader(this)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    categories = list;
                    view.refresh();
                }, new AttractionCategoryErrorLogger()));
        disposables.add(Observable.just(Boolean.TRUE).subscribeOn(Schedulers.io())
                .map(new PointsLoader(this, "lang", DatabaseInitializer.getLanguageCode()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AttractionListConsumer(this), new AllAttractionsErrorLogger()));
    }

    public void updateMenus() {
        view.refresh();
    }

    /** Only the attractions of the chosen categories, all of them when none is chosen. */
    public void filterByCategories() {
        disposables.add(Observable.just(Boolean.TRUE).subscribeOn(Schedulers.io())
                .map(new WikiCategoryIdLoader(this)).map(this::attractionsOfUids)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ListResultConsumer(this), new AttractionFilterErrorLogger(), view::refreshAttractions));
    }

    public List<Place> attractionsOfUids(Set<Integer> uids) {
        if (selectedCatIds.isEmpty()) {
            return attractions;
        }
        List<Place> places = new ArrayList<>();
        for (Place place : attractions) {
            if (uids.contains(place.uid)) {
                places.add(place);
            }
        }
        return places;
    }

    /** Only the attractions of the menu. */
    public void showMenu(String mid) {
        disposables.add(Observable.just(Integer.valueOf(mid)).subscribeOn(Schedulers.io())
                .flatMapSingle(new MenuNameLoader(this)).map(this::attractionsOfMenu)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ListResultConsumer(this), new AttractionFilterErrorLogger(), view::refreshAttractions));
    }

    public List<Place> attractionsOfMenu(Pair<Integer, String> menu) {
        List<Place> places = new ArrayList<>();
        for (Place place : attractions) {
            if (!menu.second.isEmpty() && place.tid == menu.first) {
                places.add(place);
            }
        }
        return places;
    }

    /** Places, addresses and a coordinate matching the query, handed to the consumer. */
    public void search(String query, Consumer<List<Place>> consumer) {
        disposables.add(Observable.just(Boolean.TRUE).subscribeOn(Schedulers.io()).map(new PointSearcher(this, query))
                .map(new AddressSearcher(this, query)).map(new CoordinateParser(this, query))
                .map(places -> new Pair<>(Boolean.TRUE, places)).map(new PairResultMapper(this, query))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> consumer.accept(pair.second), PrefixedErrorLogger.INSTANCE));
    }

    /** Each place once, those whose name starts with the query first. */
    public List<Place> filterByQuery(List<Place> places, String query) {
        Map<Integer, Place> byUid = new LinkedHashMap<>();
        for (Place place : places) {
            byUid.putIfAbsent(place.uid, place);
        }
        List<Place> result = new ArrayList<>(byUid.values());
        String prefix = query.toLowerCase(Locale.ROOT);
        result.sort((p1, p2) -> Boolean.compare(!p1.name.toLowerCase(Locale.ROOT).startsWith(prefix),
                !p2.name.toLowerCase(Locale.ROOT).startsWith(prefix)));
        return result;
    }

    /** The rows of the place in every language. */
    public void loadItem(int uid, Consumer<List<Place>> consumer) {
        disposables.add(Observable.just(Boolean.TRUE).subscribeOn(Schedulers.io())
                .map(new PointsLoader(this, "uid", String.valueOf(uid)))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(consumer, new ErrorLogger()));
    }

    public void buildRoute() {
        disposables.add(Observable.just(Boolean.TRUE).subscribeOn(Schedulers.io())
                .map(new RouteCalculator(this)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::showRoute, new RouteErrorHandler(this)));
    }

    /** The region (an empty one when none) whose bounds hold the point while the active region's don't. */
    public void findRegion(LatLng point, Consumer<RegionItem> consumer) {
        disposables.add(Observable.just(point).subscribeOn(Schedulers.io())
                .map(new NearestRegionFinder(this)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, MainErrorLogger.INSTANCE));
    }

    /** Removes the saved region's map and database. */
    public void removeRegion(String regionId) {
        File leftover = new File(AppData.getDbFolder(), AppConfig.mapFileName(regionId));
        disposables.add(Observable.just(Boolean.TRUE).subscribeOn(Schedulers.io())
                .map(new MapDeleter(this, regionId)).map(new RegionDeleter(this, regionId))
                .doOnNext(new FileDeleter(leftover)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ViewRefreshConsumer(this), MainErrorLogger.INSTANCE));
    }

    /** Starts the download of the region's offline data with its database. */
    public void load(AppConfig config) {
        AppLog.logEvent("Funnel", "{\"" + config.regionId + "\":\"Sqlite Start\"}");
        new DownloadStarter(context, offlineMapManager, offlineMapManager.tracker)
                .startDownload(AppConfig.dbUrl(), AppConfig.dbFileName(), 1);
    }

    /** Fetches the region's newer map from the server, unpacks it and merges it into the map. */
    public void updateMap() {
        File file = new File(AppData.getDbFolder(), AppConfig.mapFileName());
        disposables.add(Observable.just(Boolean.TRUE).subscribeOn(Schedulers.io())
                .map(new MapDownloader(this)).map(new MapUnzipper(this, file))
                .doOnNext(new FileDeleter(file)).map(new StateQueryMapper(this))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(state -> {
            offlineMapManager.mergeRegions();
            AppData.saveCopiedDate(Calendar.getInstance().getTimeInMillis());
            view.refresh();
        }, MainErrorLogger.INSTANCE));
    }
}
