/*
 * Pairs the recognised text with the path of its image file and two independent flags, starred and
 * pinned, which can change after creation. Selection is a transient flag for the list's selection
 * mode, so it is not serialized and starts false.
 */
package solmenia.app.translatez.models;

/**
 * A photo and the text recognised in it. Pinned photos make the translator list, starred ones the
 * starred list.
 */
public class PhotoItem {

    private String text;
    private String photoPath;
    private boolean starred;
    private boolean pinned;
    private transient boolean selected;

    public PhotoItem(String text, String photoPath, boolean starred, boolean pinned) {
        this.text = text;
        this.photoPath = photoPath;
        this.starred = starred;
        this.pinned = pinned;
    }

    public String getText() {
        return text;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public boolean isStarred() {
        return starred;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
