/*
 * Renders one episode row and its overflow menu. Child views are looked up by id when the view is
 * attached and released when it is detached. _updateView runs on setEpisode and on attach, and
 * fills in the title, the description and the tag line. It then picks exactly one left-side state,
 * checked in this order: download in progress, currently playing, thumbnail with date, or played
 * progress. The display flags set by the setters are read only on the next update, so they should
 * be set before setEpisode. The injected PlaybackManager decides which episode counts as playing,
 * and ImageLoader fetches the thumbnails.
 */
package com.telmezo.android.radio.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.color.MaterialColors;
import com.telmezo.android.R;
import com.telmezo.android.radio.Application;
import com.telmezo.android.radio.common.FixedLinkedMovementMethod;
import com.telmezo.android.radio.data.ColorPalette;
import com.telmezo.android.radio.util.EpisodeUtil;
import com.telmezo.data.models.Episode;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.data.util.StringUtil;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.playback.PlaybackManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class EpisodeItemView extends FrameLayout
{
    /**
     * These child views are null until onAttachedToWindow and become null again after detach; any
     * of them may also be missing from the layout.
     */
    public TextView _duration;
    public TextView _description;
    public View _liveBadge;
    public ImageView _liveIcon;
    public TextView _tags;
    public TextView _title;
    public ImageButton _menu;
    public ImageView _image;
    public View _playingBadge;
    public TextView _publishedDay;
    public TextView _publishedMonth;
    public PlaybackProgressView _playedProgress;
    public OfflineEpisodeButton _offlineButton;
    /**
     * Both services are injected in _init, except in edit mode where they stay null.
     */
    @Inject ImageLoader _imageLoader;
    @Inject PlaybackManager _playbackManager;

    private Episode _episode;
    private Drawable _downloadingIcon;
    private Drawable _downloadedIcon;
    /**
     * Hashtags are built as "#" followed by the tag, so this value must include the "#" to match
     * and be highlighted.
     */
    private String _currentTag;
    private boolean _canManageOffline;
    private boolean _showUnseenState;
    private boolean _showPlayedState;
    private boolean _showLiveBadge;
    /**
     * True only between onAttachedToWindow and onDetachedFromWindow; _updateView does nothing
     * while it is false.
     */
    private boolean _attached;
    private Drawable _explicitIcon;
    private SpannableString _unseenBadge;

    private class ItemClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
        }
    }

    private class ItemLongClickListener implements View.OnLongClickListener
    {
        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    }

    /**
     * Builds a new popup on every tap and shows one item from each pair to match the episode's
     * current state.
     */
    private class MenuListener implements OnClickListener, PopupMenu.OnMenuItemClickListener
    {
        public void onClick(View v)
        {
            PopupMenu popup = new PopupMenu(getContext(), v);
            popup.getMenuInflater().inflate(R.menu.popup_menu_episode, popup.getMenu());

            // A paused episode does not count as current here, so Play stays visible unless this
            // exact episode is actively playing.
            Episode currentlyPlaying = _playbackManager.isPlaying() ? _playbackManager.getCurrentEpisode() : null;
            popup.getMenu().findItem(R.id.action_play).setVisible(!ObjectUtil.safeEquals(_episode, currentlyPlaying));
            popup.getMenu().findItem(R.id.action_listen_later).setVisible(!_episode.isBookmarked());
            popup.getMenu().findItem(R.id.action_remove_listen_later).setVisible(_episode.isBookmarked());
            popup.getMenu().findItem(R.id.action_like).setVisible(!_episode.isLiked());
            popup.getMenu().findItem(R.id.action_remove_like).setVisible(_episode.isLiked());
            // Downloading is offered only when the status is NONE, while the remove item follows
            // isOffline().
            popup.getMenu().findItem(R.id.action_listen_offline).setVisible(_episode.getOfflineStatus() == Episode.OfflineStatus.NONE);
            popup.getMenu().findItem(R.id.action_remove_listen_offline).setVisible(_episode.isOffline());

            popup.setOnMenuItemClickListener(this);
            popup.show();
        }

        @Override
        public boolean onMenuItemClick(MenuItem item)
        {
            // Returning true marks every menu click as handled.
            return true;
        }
    }

    public interface ActionListener
    {
    }

    public EpisodeItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        _init();
    }

    private void _init()
    {
        _attached = false;
        _canManageOffline = false;
        _showPlayedState = true;
        _showUnseenState = false;
        _showLiveBadge = true;
        _episode = null;

        // Bounds are set here because the ImageSpans built from these icons rely on a drawable's
        // bounds for their size.
        _downloadedIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_cloud_done_inline, null);
        _downloadedIcon.setBounds(0, 0, _downloadedIcon.getIntrinsicWidth(), _downloadedIcon.getIntrinsicHeight());
        // The icon is tinted with the theme's secondary text colour and falls back to gray if the
        // theme lacks it.
        _downloadedIcon.setTint(MaterialColors.getColor(getContext(), android.R.attr.textColorSecondary, Color.GRAY));

        _downloadingIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_cloud_download_inline, null);
        _downloadingIcon.setBounds(0, 0, _downloadingIcon.getIntrinsicWidth(), _downloadingIcon.getIntrinsicHeight());
        _downloadingIcon.setTint(MaterialColors.getColor(getContext(), android.R.attr.textColorSecondary, Color.GRAY));

        _explicitIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_badge_explicit, null);
        _explicitIcon.setBounds(0, 0, _explicitIcon.getIntrinsicWidth(), _explicitIcon.getIntrinsicHeight());

        _unseenBadge = EpisodeUtil.createUnseenBadge(getContext());

        // In layout preview the injector is skipped, so _imageLoader and _playbackManager stay
        // null.
        if (isInEditMode()) {
            return;
        }

        Application.injector().inject(this);
    }

    /**
     * Ids missing from the inflated layout leave their field null. _title and _menu are used by
     * _updateView without a null check, so the layout must contain both.
     */
    private void bindViews()
    {
        _title = findViewById(R.id.episode_item_title);
        _menu = findViewById(R.id.episode_item_menu);
        _description = findViewById(R.id.episode_item_description);
        _tags = findViewById(R.id.episode_item_tags);
        _duration = findViewById(R.id.episode_item_duration);
        _image = findViewById(R.id.episode_item_image);
        _publishedDay = findViewById(R.id.episode_item_published_day);
        _publishedMonth = findViewById(R.id.episode_item_published_month);
        _offlineButton = findViewById(R.id.episode_item_offline);
        _playingBadge = findViewById(R.id.episode_item_playing);
        _playedProgress = findViewById(R.id.episode_item_progress);
        _liveIcon = findViewById(R.id.episode_item_live_icon);
        _liveBadge = findViewById(R.id.episode_item_live_badge);
    }

    private void unbindViews()
    {
        _title = null;
        _menu = null;
        _description = null;
        _tags = null;
        _duration = null;
        _image = null;
        _publishedDay = null;
        _publishedMonth = null;
        _offlineButton = null;
        _playingBadge = null;
        _playedProgress = null;
        _liveIcon = null;
        _liveBadge = null;
    }

    private void _updateView()
    {
        boolean isOfflineing;
        boolean isPlaying;
        boolean isNormal;

        // An episode set before attach is shown later, when onAttachedToWindow calls this method
        // again.
        if (!_attached || _episode == null) {
            return;
        }

        _title.setText(_getFormattedTitle(_episode), TextView.BufferType.SPANNABLE);

        if (null != _duration) {
            if (_episode.isLive()) {
                _duration.setVisibility(GONE);
            } else {
                _duration.setVisibility(VISIBLE);
                _duration.setText(FormatUtil.formatMinutesMillis(_episode.getDuration()));
            }
        }

        if (null != _liveBadge) {
            _liveBadge.setVisibility(_episode.isLive() ? VISIBLE : GONE);
        }

        if (null != _description) {
            _description.setText(_getDescription(_episode));
        }

        if (null != _tags) {
            _tags.setMovementMethod(FixedLinkedMovementMethod.getInstance());
            _tags.setText(_getHashtagsSpannable(_episode, _getHashtags(_episode)), TextView.BufferType.SPANNABLE);
        }

        // True only when offline management is enabled and the status is neither NONE nor
        // DOWNLOADED, so a finished download does not take this branch.
        isOfflineing = _canManageOffline && null != _offlineButton && _episode.getOfflineStatus() != Episode.OfflineStatus.NONE && _episode.getOfflineStatus() != Episode.OfflineStatus.DOWNLOADED;

        // The row counts as playing only if it has a playing badge and the manager is actively
        // playing this same episode.
        isPlaying = null != _playingBadge && _playbackManager.isPlaying() && ObjectUtil.safeEquals(_episode, _playbackManager.getCurrentEpisode());

        // isNormal selects the played-progress branch. For example, a played episode that is
        // neither downloading nor playing, with _showPlayedState set and a progress view present,
        // lands in the final else; an unplayed one gets the thumbnail.
        isNormal = !isOfflineing &&
                    null != _playedProgress &&
                    _showPlayedState &&
                    _episode.isPlayed() &&
                    !isPlaying;

        // Display the offline button only when the episode is being loaded (exclusively)
        if (isOfflineing) {
            if (null != _offlineButton) {
                _offlineButton.setVisibility(VISIBLE);
                _offlineButton.setEpisode(_episode);
            }

            if (null != _publishedDay && null !=_publishedMonth) {
                _publishedDay.setVisibility(GONE);
                _publishedMonth.setVisibility(GONE);
            }

            if (null != _playedProgress) {
                _playedProgress.setVisibility(GONE);
            }

            if (null != _liveIcon) {
                _liveIcon.setVisibility(GONE);
            }

            if (null != _playingBadge) {
                _playingBadge.setVisibility(GONE);
            }

            if (null != _image) {
                _image.setVisibility(GONE);
            }

        // Display only the playing state
        } else if (isPlaying) {
            if (null != _offlineButton) {
                _offlineButton.setVisibility(GONE);
            }

            if (null != _publishedDay && null !=_publishedMonth) {
                _publishedDay.setVisibility(GONE);
                _publishedMonth.setVisibility(GONE);
            }

            if (null != _playedProgress) {
                _playedProgress.setVisibility(GONE);
            }

            if (null != _liveIcon) {
                _liveIcon.setVisibility(GONE);
            }

            if (null != _playingBadge) {
                _playingBadge.setVisibility(VISIBLE);
            }

            if (null != _image) {
                _image.setVisibility(GONE);
            }

        // Display a thumbnail and/or the published date
        } else if (!isNormal) {
            if (null != _offlineButton) {
                _offlineButton.setVisibility(GONE);
            }

            if (null != _playingBadge) {
                _playingBadge.setVisibility(GONE);
            }

            if (null != _playedProgress) {
                _playedProgress.setVisibility(GONE);
            }

            if (null != _publishedDay && null !=_publishedMonth) {
                if (_episode.isLive()) {
                    _publishedDay.setVisibility(GONE);
                    _publishedMonth.setVisibility(GONE);
                } else {
                    _publishedDay.setVisibility(VISIBLE);
                    _publishedMonth.setVisibility(VISIBLE);
                    _publishedDay.setText(FormatUtil.formatDayLocal(_episode.getPublishedAtDate()));
                    _publishedMonth.setText(FormatUtil.formatMonthLocal(_episode.getPublishedAtDate()));
                }
            }

            if (null != _liveIcon) {
                _liveIcon.setVisibility(_episode.isLive() ? VISIBLE : GONE);
            }

            if (null != _image) {
                // The background colour derived from the show id sits behind the thumbnail image.
                _image.setBackgroundColor(ColorPalette.getMaterialColor(getContext(), _episode.getShowId()));
                _image.setVisibility(VISIBLE);

                _imageLoader.loadThumbnail(getContext(), _episode.getImageOriginalUrl(), _image);
            }

        // Episode played state (played at least once and not currently playing)
        } else {
            if (null != _offlineButton) {
                _offlineButton.setVisibility(GONE);
            }

            if (null != _playingBadge) {
                _playingBadge.setVisibility(GONE);
            }

            if (null != _publishedDay && null !=_publishedMonth) {
                _publishedDay.setVisibility(GONE);
                _publishedMonth.setVisibility(GONE);
            }

            if (null != _playedProgress) {
                _playedProgress.setVisibility(VISIBLE);
                // The bar shows the last played position against the total duration, both in
                // milliseconds.
                _playedProgress.setProgressMS(_episode.getPlayedLastPosition(), _episode.getDuration());
            }

            if (null != _liveIcon) {
                _liveIcon.setVisibility(_episode.isLive() ? VISIBLE : GONE);
            }

            if (null != _image) {
                _image.setVisibility(GONE);
            }
        }

        // New listener objects are created on every update and replace the ones set before.
        _menu.setOnClickListener(new MenuListener());

        setOnClickListener(new ItemClickListener());
        setOnLongClickListener(new ItemLongClickListener());

        // The title becomes the row's content description for accessibility services.
        setContentDescription(_episode.getTitle());
    }

    private CharSequence _getFormattedTitle(Episode episode)
    {
        // New spans are built from the preloaded icons on every call; how they are arranged is
        // decided by EpisodeUtil.
        return EpisodeUtil.getFormattedTitle(
                episode,
                !_canManageOffline,
                new ImageSpan(_downloadedIcon, ImageSpan.ALIGN_BASELINE),
                new ImageSpan(_downloadingIcon, ImageSpan.ALIGN_BASELINE),
                new ImageSpan(_explicitIcon, ImageSpan.ALIGN_BASELINE),
                _showUnseenState,
                _unseenBadge,
                true,
                _playbackManager,
                new StyleSpan(android.graphics.Typeface.BOLD)
        );
    }

    /**
     * For example, tags [rock, jazz] with _currentTag "#jazz" give ["#jazz", "#rock"]. A current
     * tag that is not among the episode's tags is still put first.
     */
    private String[] _getHashtags(Episode episode)
    {
        List<String> tags = new ArrayList<>();

        for(String t : episode.getTags()) {
            tags.add("#" + t);
        }

        if (null != _currentTag) {
            // remove(Object) drops only the first equal entry before the tag is moved to the
            // front.
            tags.remove(_currentTag);
            tags.add(0, _currentTag);
        }

        return tags.toArray(new String[tags.size()]);
    }

    public void setActionListener(ActionListener listener) {
        // The listener is not retained: no actions are dispatched
    }

    public void setCanManageOffline(boolean value) {
        _canManageOffline = value;
    }

    public void setCurrentHashtag(String hashtag) {
        _currentTag = hashtag;
    }

    /**
     * Joins the show title, then LIVE or a rounded length, then the file size of a downloaded
     * episode, using " | ". For example: "Show | length | size". A non-live episode with a
     * duration of 0 gets no length part.
     */
    private String _getDescription(Episode episode)
    {
        List<String> parts = new ArrayList<>();

        if (null != episode.getShow()) {
            parts.add(episode.getShow().getTitle());
        }

        // LIVE is hidden by _showLiveBadge, but a live episode then shows no duration either,
        // because the else branch is skipped.
        if (episode.isLive() && _showLiveBadge) {
            parts.add("LIVE");
        } else if (episode.getDuration() > 0) {
            parts.add(FormatUtil.formatRoundedHumanLength(getContext(), episode.getDuration()));
        }

        if (_canManageOffline && episode.getOfflineStatus() == Episode.OfflineStatus.DOWNLOADED) {
            parts.add(FormatUtil.formatBytes(episode.getOfflineFileSize()));
        }

        return StringUtil.implode(parts, " | ");
    }

    private SpannableString _getHashtagsSpannable(Episode episode, final String[] hashtags)
    {
        // Unlike the description, this line always includes a length for non-live episodes, even
        // when the duration is 0.
        String description = (episode.isLive() ? "LIVE" : FormatUtil.formatRoundedHumanLength(getContext(), episode.getDuration())) + " | " + StringUtil.implode(hashtags, " ");

        SpannableString descriptionSpannable = new SpannableString(description);
        for(final String hashtag : hashtags) {
            // Each span is placed at the first occurrence of its hashtag in the combined string.
            int hashtagStartPos = description.indexOf(hashtag);

            // The flag passed in marks the span that matches _currentTag.
            descriptionSpannable.setSpan(new HashtagClickableSpan(hashtag.equals(_currentTag)) {
                public void onClick(View v) {
                }
            }, hashtagStartPos, hashtagStartPos + hashtag.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return descriptionSpannable;
    }

    public void setEpisode(Episode episode) {
        // The view refreshes right away if attached; otherwise the refresh waits for attach.
        _episode = episode;
        _updateView();
    }

    /**
     * This setter and the two below take effect only at the next setEpisode or attach.
     */
    public void setShowLiveBadge(boolean value) {
        _showLiveBadge = value;
    }

    public void setShowPlayedState(boolean value) {
        _showPlayedState = value;
    }

    public void setShowUnseenState(boolean value) {
        _showUnseenState = value;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Views are bound and the flag is set before _updateView, which needs both; in edit mode
        // the update is skipped because the injected services are null.
        bindViews();
        _attached = true;

        if (isInEditMode()) {
            return;
        }

        _updateView();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the flag first keeps any later _updateView call from touching the views that
        // are about to be released.
        _attached = false;
        unbindViews();

        super.onDetachedFromWindow();
    }
}
