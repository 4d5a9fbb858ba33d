package solmenia.app.translatez.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import solmenia.app.translatez.R;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.enums.Direction;
import solmenia.app.translatez.models.HistoryItem;
import solmenia.app.translatez.models.Language;
import solmenia.app.translatez.models.LanguageSelection;
import solmenia.app.translatez.models.PhotoItem;
import solmenia.app.translatez.models.StarredTranslation;

import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The languages, the selected pair, history, starred translations and photos. Everything is kept
 * on the device as JSON in the app's SharedPreferences; entries are matched by their stored JSON.
 */
public class LanguageManager {

    private static final String HISTORY = "history";
    private static final String STARRED = "starred";
    private static final String PHOTOS = "photos";

    private static LanguageManager instance;

    private final Gson gson = new Gson();
    private final SharedPreferences preferences;
    private final ArrayList<Language> languages;

    private LanguageManager(Context context) {
        preferences = context.getSharedPreferences("languages", Context.MODE_PRIVATE);
        languages = gson.fromJson(new InputStreamReader(context.getResources().openRawResource(R.raw.languages),
                StandardCharsets.UTF_8), new TypeToken<ArrayList<Language>>() {}.getType());
    }

    public static synchronized LanguageManager getInstance() {
        if (instance == null) {
            instance = new LanguageManager(MainApplication.getInstance());
        }
        return instance;
    }

    /**
     * Auto-detect is offered only as a source.
     */
    public ArrayList<Language> getLanguages(Direction direction) {
        ArrayList<Language> result = new ArrayList<>();
        for (Language language : languages) {
            if (direction == Direction.FROM || !language.isAutoDetect()) {
                result.add(language);
            }
        }
        return result;
    }

    /**
     * Null when no language has this code.
     */
    public Language getLanguage(String code) {
        for (Language language : languages) {
            if (language.getCode().equals(code)) {
                return language;
            }
        }
        return null;
    }

    public Language getSelectedLanguage(Direction direction) {
        return getLanguage(preferences.getString(direction.toString(), direction == Direction.FROM ? "en" : "es"));
    }

    public void selectLanguage(LanguageSelection selection) {
        preferences.edit().putString(selection.getDirection(), selection.getCode()).apply();
    }

    /**
     * Newest first.
     */
    public ArrayList<HistoryItem> loadHistory(String mode) {
        return ofMode(load(HISTORY, HistoryItem.class), mode);
    }

    public HistoryItem getLastHistoryItem(String mode) {
        ArrayList<HistoryItem> items = loadHistory(mode);
        return items.isEmpty() ? null : items.get(0);
    }

    public void saveHistory(HistoryItem item) {
        ArrayList<HistoryItem> items = load(HISTORY, HistoryItem.class);
        items.add(0, item);
        save(HISTORY, items);
    }

    public void deleteHistory(List<HistoryItem> items) {
        save(HISTORY, without(load(HISTORY, HistoryItem.class), items));
    }

    public ArrayList<StarredTranslation> getStarredTranslations(String mode) {
        return ofMode(load(STARRED, StarredTranslation.class), mode);
    }

    /**
     * Null when this pair of texts is not starred in these languages and mode.
     */
    public StarredTranslation findStarred(String text, String translation, String fromTag, String toTag, String mode) {
        for (StarredTranslation item : getStarredTranslations(mode)) {
            if (item.getSourceText().equals(text) && item.getTranslatedText().equals(translation)
                    && item.getSourceLanguage().getTag().equals(fromTag) && item.getTargetLanguage().getTag().equals(toTag)) {
                return item;
            }
        }
        return null;
    }

    public void addStarred(StarredTranslation item) {
        ArrayList<StarredTranslation> items = load(STARRED, StarredTranslation.class);
        items.add(0, item);
        save(STARRED, items);
    }

    public void removeStarred(StarredTranslation item) {
        deleteStarred(List.of(item));
    }

    public void deleteStarred(List<StarredTranslation> items) {
        save(STARRED, without(load(STARRED, StarredTranslation.class), items));
    }

    /**
     * The starred list holds starred photos, the translator list pinned ones; newest first.
     */
    public ArrayList<PhotoItem> loadPhotos(boolean starred) {
        ArrayList<PhotoItem> result = new ArrayList<>();
        for (PhotoItem photo : load(PHOTOS, PhotoItem.class)) {
            if (starred ? photo.isStarred() : photo.isPinned()) {
                result.add(photo);
            }
        }
        return result;
    }

    public void savePhoto(PhotoItem photo) {
        ArrayList<PhotoItem> photos = load(PHOTOS, PhotoItem.class);
        photos.add(0, photo);
        save(PHOTOS, photos);
    }

    /**
     * Stores both flags; a photo that is neither starred nor pinned is deleted.
     */
    public void updatePhotoStarred(PhotoItem photo, boolean starred, boolean pinned) {
        if (!starred && !pinned) {
            deletePhoto(photo);
            return;
        }
        ArrayList<PhotoItem> photos = load(PHOTOS, PhotoItem.class);
        for (PhotoItem stored : photos) {
            if (stored.getPhotoPath().equals(photo.getPhotoPath())) {
                stored.setStarred(starred);
                stored.setPinned(pinned);
            }
        }
        save(PHOTOS, photos);
        photo.setStarred(starred);
        photo.setPinned(pinned);
    }

    public void updatePhoto(PhotoItem photo, boolean pinned) {
        updatePhotoStarred(photo, photo.isStarred(), pinned);
    }

    /**
     * Removes the photos from the list shown: the starred list unstars them, the translator list
     * un-pins them.
     */
    public void deletePhotos(List<PhotoItem> photos, boolean starredMode) {
        for (PhotoItem photo : photos) {
            updatePhotoStarred(photo, !starredMode && photo.isStarred(), starredMode && photo.isPinned());
        }
    }

    public void deletePhoto(PhotoItem photo) {
        ArrayList<PhotoItem> photos = load(PHOTOS, PhotoItem.class);
        photos.removeIf(stored -> stored.getPhotoPath().equals(photo.getPhotoPath()));
        save(PHOTOS, photos);
        new File(photo.getPhotoPath()).delete();
    }

    private <T> ArrayList<T> load(String key, Class<T> type) {
        Type listType = TypeToken.getParameterized(ArrayList.class, type).getType();
        return gson.fromJson(preferences.getString(key, "[]"), listType);
    }

    private void save(String key, List<?> items) {
        preferences.edit().putString(key, gson.toJson(items)).apply();
    }

    private static <T extends HistoryItem> ArrayList<T> ofMode(ArrayList<T> items, String mode) {
        items.removeIf(item -> !item.getMode().equals(mode));
        return items;
    }

    /**
     * Removes one stored entry per removed item, so an equal entry that was not removed stays.
     */
    private <T> ArrayList<T> without(ArrayList<T> items, List<? extends T> removed) {
        ArrayList<String> removedJson = new ArrayList<>();
        for (T item : removed) {
            removedJson.add(gson.toJson(item));
        }
        items.removeIf(item -> removedJson.remove(gson.toJson(item)));
        return items;
    }
}
