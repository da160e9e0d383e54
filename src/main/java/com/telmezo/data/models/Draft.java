/*
 * Holds a locally stored draft: its files, its editing metadata, and two state machines, one for
 * the upload and one for the import. The draft is identified solely by its id, which drives
 * equals, hashCode and every suggested file name, so two objects with the same id compare equal
 * whatever else they hold. The file getters resolve stored file names against the storage
 * directory. The can* methods combine file presence with the two states to decide which actions
 * are allowed.
 */
package com.telmezo.data.models;

import com.telmezo.data.util.FormatUtil;

import java.io.File;
import java.io.Serializable;
import java.util.Date;

public class Draft implements Serializable {
    static final long serialVersionUID = 1L;

    /**
     * Stages of an upload; isError and isRunning split them into disjoint groups, and NONE and
     * DONE belong to neither.
     */
    public enum UploadState {
        NONE,
        PENDING,
        CREATING,
        CREATING_ERROR,
        CREATED,
        UPLOADING,
        UPLOADING_ERROR,
        UPLOADING_ERROR_OVERQUOTA,
        UPLOADED,
        ENCODING,
        ENCODING_ERROR,
        DONE;

        /**
         * True for the four error stages only, the over-quota variant included.
         */
        public boolean isError() {
            switch (this) {
                case CREATING_ERROR:
                case UPLOADING_ERROR:
                case ENCODING_ERROR:
                case UPLOADING_ERROR_OVERQUOTA:
                    return true;

                default:
                    return false;
            }
        }

        /**
         * True for the six in-progress stages from PENDING through ENCODING, so a draft in an
         * error stage counts as not running.
         */
        public boolean isRunning() {
            switch (this) {
                case PENDING:
                case CREATING:
                case CREATED:
                case UPLOADING:
                case UPLOADED:
                case ENCODING:
                    return true;

                default:
                    return false;
            }
        }
    }

    public enum ImportState {
        NONE,
        PENDING,
        IMPORTING,
        ERROR,
        IMPORTED;

        /**
         * Ready means NONE or IMPORTED, with nothing pending, in progress or failed; canPlay and
         * canDelete rely on this.
         */
        public boolean isReady() {
            switch (this) {
                case NONE:
                case IMPORTED:
                    return true;

                default:
                    return false;
            }
        }

        public boolean isError() {
            return (this == ERROR);
        }

        /**
         * PENDING and IMPORTING only; ERROR is neither running nor ready.
         */
        public boolean isRunning() {
            switch(this) {
                case PENDING:
                case IMPORTING:
                    return true;

                default:
                    return false;
            }
        }
    }

    /**
     * Final id that defines the draft's identity and is embedded in every suggested file name.
     */
    private final long _uniqueId;
    /**
     * The creation time is kept both as text and as a Date, and the two setters keep them in step.
     */
    private String _createdAt;
    private Date _createdAtDate;
    /**
     * Audio, samples and image are stored as bare file names and resolved against _storagePath by
     * the file getters.
     */
    private String _audioFilename;
    private String _audioFileExtension;
    private String _samplesFilename;
    private String _imageFilename;
    private long _duration;
    private UploadState _uploadState;
    private ImportState _importState;
    private String _uploadErrorMessage;
    private String _title;
    private String _description;
    private String[] _tags;
    private String _publishedAt;
    private String _autoPublishedAt;
    private String[] _autoshares;
    private int _showId;
    private boolean _explicit;
    private boolean _ihrHidden;
    private Episode.Visibility _visibility;
    private Episode _episode;
    private String _storagePath;

    /**
     * Takes a fresh id built from the clock and a random number; see _generateUniqueId.
     */
    public Draft() {
        this(_generateUniqueId());
    }

    /**
     * Both states start at NONE, so a new draft can be deleted at once but can be played only
     * after an audio file name is set.
     */
    public Draft(long uniqueId) {
        _uniqueId = uniqueId;
        _uploadState = UploadState.NONE;
        _importState = ImportState.NONE;
    }

    /**
     * Copies every field and keeps the id, so the copy equals the original. The tags and
     * autoshares arrays are cloned, while the Episode and Date objects are shared by reference.
     */
    public Draft(Draft other) {
        _uniqueId = other._uniqueId;
        _createdAt = other._createdAt;
        _createdAtDate = other._createdAtDate;
        _audioFileExtension = other._audioFileExtension;
        _duration = other._duration;
        _title = other._title;
        _description = other._description;
        _tags = other._tags != null ? other._tags.clone() : null;
        _publishedAt = other._publishedAt;
        _autoPublishedAt = other._autoPublishedAt;
        _autoshares = other._autoshares != null ? other._autoshares.clone() : null;
        _showId = other._showId;
        _explicit = other._explicit;
        _visibility = other._visibility;
        _episode = other._episode;
        _ihrHidden = other._ihrHidden;
        _storagePath = other._storagePath;
        _audioFilename = other._audioFilename;
        _imageFilename = other._imageFilename;
        _samplesFilename = other._samplesFilename;
        _uploadState = other._uploadState;
        _uploadErrorMessage = other._uploadErrorMessage;
        _importState = other._importState;
    }

    public long getDraftId() {
        return _uniqueId;
    }

    public String getCreatedAt() {
        return _createdAt;
    }

    public Date getCreatedAtDate() {
        return _createdAtDate;
    }

    /**
     * Derives the Date by parsing the text as an ISO UTC date-time; null clears both forms.
     */
    public Draft setCreatedAt(String value) {
        _createdAt = value;
        _createdAtDate = (value != null ? FormatUtil.parseISODateTimeUTC(value) : null);
        return this;
    }

    /**
     * Derives the text by formatting the Date as a local ISO date-time; null clears both forms.
     */
    public Draft setCreatedAtDate(Date value) {
        _createdAt = (value != null ? FormatUtil.formatISODateTimeLocal(value) : null);
        _createdAtDate = value;
        return this;
    }

    public long getDuration() {
        return _duration;
    }

    public Draft setDuration(long value) {
        _duration = value;
        return this;
    }

    public String getAudioFilename() {
        return _audioFilename;
    }

    public Draft setAudioFilename(String value) {
        _audioFilename = value;
        return this;
    }

    public String getImageFilename() {
        return _imageFilename;
    }

    public Draft setImageFilename(String value) {
        _imageFilename = value;
        return this;
    }

    /**
     * A null state, as left by setUploadState(null), reads as NONE.
     */
    public UploadState getUploadState() {
        return (_uploadState != null ? _uploadState : UploadState.NONE);
    }

    public Draft setUploadState(UploadState value) {
        _uploadState = value;
        return this;
    }

    public String getUploadErrorMessage() {
        return _uploadErrorMessage;
    }

    public Draft setUploadErrorMessage(String value) {
        _uploadErrorMessage = value;
        return this;
    }

    public String getTitle() {
        return _title;
    }

    public Draft setTitle(String value) {
        _title = value;
        return this;
    }

    public String getDescription() {
        return _description;
    }

    public Draft setDescription(String value) {
        _description = value;
        return this;
    }

    public String[] getTags() {
        return _tags;
    }

    /**
     * Stores the array as passed; only the copy constructor clones it.
     */
    public Draft setTags(String[] value) {
        _tags = value;
        return this;
    }

    public String getPublishedAt() {
        return _publishedAt;
    }

    public String getAutoPublishedAt() {
        return _autoPublishedAt;
    }

    public Draft setPublishedAt(String value) {
        _publishedAt = value;
        return this;
    }

    public Draft setAutoPublishedAt(String value) {
        _autoPublishedAt = value;
        return this;
    }

    public String[] getAutoshares() {
        return _autoshares;
    }

    public Draft setAutoshares(String[] value) {
        _autoshares = value;
        return this;
    }

    public int getShowId() {
        return _showId;
    }

    public Draft setShowId(int value) {
        _showId = value;
        return this;
    }

    public boolean isExplicit() {
        return _explicit;
    }

    public Draft setExplicit(boolean value) {
        _explicit = value;
        return this;
    }

    public Episode.Visibility getVisibility() {
        return _visibility;
    }

    public Draft setVisibility(Episode.Visibility value) {
        _visibility = value;
        return this;
    }

    public Episode getEpisode() {
        return _episode;
    }

    public Draft setEpisode(Episode value) {
        _episode = value;
        return this;
    }

    /**
     * Writes _storagePath, which the file getters use as the parent directory.
     */
    public Draft setStorageDir(String value) {
        _storagePath = value;
        return this;
    }

    public String getStorageDir() {
        return _storagePath;
    }

    public Draft setAudioFileExtension(String value) {
        _audioFileExtension = value;
        return this;
    }

    /**
     * Falls back to mp3 when no extension was set.
     */
    public String getAudioFileExtension() {
        return (_audioFileExtension != null ? _audioFileExtension : "mp3");
    }

    /**
     * For id 42 and a null extension this yields draft_42_audio.mp3. The stored audio extension is
     * not consulted, so the caller chooses the extension.
     */
    public String getSuggestedAudioFilename(String extension) {
        StringBuilder fileName = new StringBuilder();
        fileName.append("draft_");
        fileName.append(_uniqueId);
        fileName.append("_audio.");
        fileName.append(extension != null ? extension : "mp3");

        return fileName.toString();
    }

    /**
     * Null when no audio file name is set; with a null storage directory the File is built from
     * the name alone.
     */
    public File getAudioFile() {
        if (_audioFilename == null) return null;

        return new File(_storagePath, _audioFilename);
    }

    /**
     * Same scheme as the audio name, with an _image suffix and jpg as the default, e.g.
     * draft_42_image.jpg.
     */
    public String getSuggestedImageFilename(String extension) {
        StringBuilder fileName = new StringBuilder();
        fileName.append("draft_");
        fileName.append(_uniqueId);
        fileName.append("_image.");
        fileName.append(extension != null ? extension : "jpg");

        return fileName.toString();
    }

    public File getImageFile() {
        if (_imageFilename == null) return null;

        return new File(_storagePath, _imageFilename);
    }

    public boolean isIhrHidden() {
        return _ihrHidden;
    }

    public Draft setIhrHidden(boolean value) {
        _ihrHidden = value;
        return this;
    }

    /**
     * Concatenates the current time in whole seconds with a random integer in [0, 1000000) as
     * decimal text and parses the result; seconds 1234567890 with random 4321 give 12345678904321.
     */
    private static long _generateUniqueId() {
        String unique = "" + (System.currentTimeMillis() / 1000L) + (int) (Math.random() * 1000000);
        return Long.parseLong(unique);
    }

    /**
     * True for PENDING, CREATING, CREATED, UPLOADING and every error stage; false for NONE,
     * UPLOADED, ENCODING and DONE.
     */
    public boolean canInterruptUpload() {
        switch (_uploadState) {
            case NONE:
            case UPLOADED:
            case ENCODING:
            case DONE:
                return false;

            default:
                return true;
        }
    }

    public String getSamplesFilename() {
        return _samplesFilename;
    }

    public Draft setSamplesFilename(String value) {
        _samplesFilename = value;
        return this;
    }

    public File getSamplesFile() {
        if (_samplesFilename == null) return null;

        return new File(_storagePath, _samplesFilename);
    }

    /**
     * Always uses the json extension from getSamplesFileExtension, e.g. draft_42_samples.json.
     */
    public String getSuggestedSamplesFilename() {
        return "draft_" + _uniqueId + "_samples." + getSamplesFileExtension();
    }

    public String getSamplesFileExtension() {
        return "json";
    }

    public ImportState getImportState() {
        return (_importState != null ? _importState : ImportState.NONE);
    }

    /**
     * Null is stored as NONE.
     */
    public Draft setImportState(ImportState value) {
        _importState = value != null ? value : ImportState.NONE;
        return this;
    }

    /**
     * Requires an audio file name and an import state of NONE or IMPORTED, so a draft that is
     * still importing or whose import failed cannot be played.
     */
    public boolean canPlay() {
        if (getAudioFile() == null)
            return false;

        return getImportState().isReady();
    }

    /**
     * Blocked while the upload is running. Otherwise it is allowed when the import is ready or
     * failed, so only PENDING or IMPORTING blocks it. For example, upload UPLOADING_ERROR with
     * import ERROR can be deleted.
     */
    public boolean canDelete() {
        if (getUploadState().isRunning())
            return false;

        return getImportState().isReady() || getImportState().isError();
    }

    /**
     * The same rule as canPlay; the upload state is not consulted.
     */
    public boolean canUpload() {
        return canPlay(); // can be uploaded if can be played
    }

    /**
     * The cast keeps the low 32 bits of the id, so equal ids give equal hashes as equals requires.
     */
    public int hashCode() {
        return (int) _uniqueId;
    }

    /**
     * Compares ids only; title, files and states are ignored.
     */
    public boolean equals(Object other) {
        if (!(other instanceof Draft)) return false;
        return _uniqueId == ((Draft) other)._uniqueId;
    }

    public String toString() {
        return "{ draft_id: " + getDraftId() + ", title: " + getTitle() + ", created_at: " + getCreatedAt() + ", upload_state: " + getUploadState() + ", import_state: " + getImportState() + " }";
    }
}
