package com.telmezo.data.models;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Summary of one per-user collection of episodes or shows: its type, item count and preview
 * images.
 */
public class UserCollection implements Serializable {

    public enum Type {
        RELEASED_EPISODES,
        BOOKMARKED_EPISODES,
        LIKED_EPISODES,
        OFFLINE_EPISODES,
        PLAYED_EPISODES,
        FAVORITE_SHOWS
    }

    private static final long serialVersionUID = 1L;

    private final Type _type;
    private int _itemsCount;
    /**
     * May be null. The image checks below treat null like an empty list.
     */
    private List<String> _previewImages;

    /**
     * Create an instance.
     *
     * @param type the collection type
     */
    public UserCollection(Type type) {
        _type = type;
    }

    /**
     * Get the collection type.
     *
     * @return the collection type
     */
    public Type getType() {
        return _type;
    }

    /**
     * Get the collection items count.
     *
     * @return the items count
     */
    public int getItemsCount() {
        return _itemsCount;
    }

    /**
     * Set the collection items count.
     *
     * @param count the items count
     * @return the current instance
     */
    public UserCollection setItemsCount(int count) {
        _itemsCount = count;
        return this;
    }

    /**
     * Get the list of images previewing the collection content.
     * It may be null.
     *
     * @return the list of preview images
     */
    public List<String> getPreviewImages() {
        return _previewImages;
    }

    /**
     * Check if this collection has at least one image.
     *
     * @return true if the collection has at least one image, false otherwise
     */
    public boolean hasImages() {
        return _previewImages != null && _previewImages.size() > 0;
    }

    /**
     * Check if this collection has only one image.
     *
     * @return true if the collection has only one image, false otherwise
     */
    public boolean hasOnlyOneImage() {
        return _previewImages != null && _previewImages.size() == 1;
    }

    /**
     * Get the image to be previewed for a specific item.
     *
     * @param index the item index
     * @return the image of the preview item
     */
    public String getPreviewImage(int index) {
        // An index at or past the end returns null instead of throwing. For example, with 2
        // images, index 2 gives null. A negative index still reaches List.get and throws.
        if (_previewImages == null || _previewImages.size() <= index) {
            return null;
        }

        return _previewImages.get(index);
    }

    /**
     * Set the list of images previewing the collection content.
     *
     * @param images the list of images
     * @return the current instance
     */
    public UserCollection setPreviewImages(List<String> images) {
        _previewImages = images;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof UserCollection)) return false;
        return equals((UserCollection)obj);
    }

    public boolean equals(UserCollection collection) {
        if (collection == null) return false;
        // All three fields must match. Objects.equals treats two null image lists as equal, but a
        // null list and an empty list as different.
        return getType() == collection.getType() &&
                getItemsCount() == collection.getItemsCount() &&
                Objects.equals(this.getPreviewImages(), collection.getPreviewImages());
    }

    /**
     * Get the episode "created at" field, that changes according to the collection type.
     *
     * @param episode the episode
     * @return the episode "created at" field value or null otherwise
     */
    public String getCreatedAtFromEpisode(Episode episode) {
        // A null episode throws NullPointerException for every episode type.
        switch (getType()) {
            case BOOKMARKED_EPISODES:
                return episode.getBookmarkedAt();

            case LIKED_EPISODES:
                return episode.getLikedAt();

            case OFFLINE_EPISODES:
                return episode.getOfflineAt();

            case PLAYED_EPISODES:
                return episode.getPlayedAt();

            case RELEASED_EPISODES:
                return episode.getReleasedAt();

            // FAVORITE_SHOWS has no episode timestamp and ends up here.
            default:
                return null;
        }
    }

    @Override
    public int hashCode() {
        // Uses only the type. This stays consistent with equals because equal collections always
        // share a type. Collections of the same type with different counts share a hash.
        return getType().ordinal();
    }

    @Override
    public String toString() {
        return String.format("%s %s", "UserCollection", getType().toString());
    }
}
