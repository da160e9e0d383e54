/*
 * Shows one show as a card with a title, a colour-backed thumbnail, a favourite badge and an
 * options menu, filled in only once the card is attached and has a show. Dependencies are injected
 * outside edit mode, and the view binding is made after inflation. A tap opens the show, and the
 * options button opens a popup menu whose items depend on follow and playback state.
 */
package com.telmezo.android.radio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.cardview.widget.CardView;

import com.telmezo.android.R;
import com.telmezo.android.radio.Application;
import com.telmezo.android.radio.NavigationHelper;
import com.telmezo.android.radio.data.ColorPalette;
import com.telmezo.android.radio.databinding.ShowCardCustomItemBinding;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.models.Show;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.playback.PlaybackManager;

import javax.inject.Inject;

public class ShowCardView extends CardView
{
  @Inject ApiClient _api;
  @Inject PlaybackManager _playbackManager;
  @Inject ImageLoader _imageLoader;

  /**
   * Bound in onFinishInflate, so it is null for a card not inflated from XML; _updateView relies
   * on it.
   */
  ShowCardCustomItemBinding binding;

  private Show _show;
  /**
   * Tracks attachment so that _updateView does nothing while the card is detached.
   */
  private boolean _attached;

  public ShowCardView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    _init();
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    binding = ShowCardCustomItemBinding.bind(this);
  }

  @Override
  protected void onDetachedFromWindow()
  {
    _attached = false;
    super.onDetachedFromWindow();
  }

  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();

    // Set before the edit-mode check so the flag stays correct in the editor, where injection was
    // skipped and no update is attempted.
    _attached = true;

    if( isInEditMode() ) {
      return;
    }

    _updateView();
  }

  public void setActionListener(ActionListener listener) {
  }

  private void _init()
  {
    if( isInEditMode() ) {
      return;
    }

    Application.injector().inject(this); // Inject dependencies
  }

  private void _updateView()
  {
    // Both attachment and a show are required; otherwise the call does nothing and the card keeps
    // its previous content.
    if( !_attached || _show == null ) {
      return;
    }

    binding.showCardItemTitle.setText(_show.getTitle());
    // The image view gets a background colour from ColorPalette keyed by show id, and the
    // thumbnail is then loaded into it with show_placeholder passed as the placeholder.
    binding.showCardItemImage.setBackgroundColor(ColorPalette.getMaterialColor(getContext(), _show.getShowId()));
    _imageLoader.loadThumbnail(getContext(), _show.getImageOriginalUrl(), binding.showCardItemImage, R.drawable.show_placeholder);

    binding.showCardBadge.setVisibility(_show.isFavorite() ? VISIBLE : GONE);

    // New listener objects are set on each update; they read _show when clicked, so they act on
    // whatever show is current at that moment.
    setOnClickListener(new OpenShowOnClickListener());
    setOnLongClickListener(new OpenInfoOnclickListener());
    binding.showCardItemOptions.setOnClickListener(new OpenMenuOnClickListener());

    setContentDescription(_show.getTitle());
  }

  private class OpenShowOnClickListener implements OnClickListener
  {
    @Override
    public void onClick(View v)
    {
      NavigationHelper.openShow(getContext(), _show);
    }
  }

  private class OpenInfoOnclickListener implements OnLongClickListener
  {
    @Override
    public boolean onLongClick(View v)
    {
      return false;
    }
  }

  private class OpenMenuOnClickListener implements OnClickListener, PopupMenu.OnMenuItemClickListener
  {
    public OpenMenuOnClickListener()
    {
    }

    @Override
    public void onClick(View v)
    {
      // Create popup
      PopupMenu popup = new PopupMenu(getContext(), v);
      popup.setOnMenuItemClickListener(OpenMenuOnClickListener.this);
      popup.inflate(R.menu.popup_menu_show);

      // Follow and unfollow are shown as opposites of isFavorite. Play is hidden only when
      // playback is running and this show is the loaded container.
      popup.getMenu().findItem(R.id.action_follow).setVisible(!_show.isFavorite());
      popup.getMenu().findItem(R.id.action_remove_follow).setVisible(_show.isFavorite());
      popup.getMenu().findItem(R.id.action_play).setVisible(!(_playbackManager.isPlaying() && _playbackManager.isContainerLoaded(ShowCardView.this._show)));

      // Display popup
      popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
      return true;
    }
  }

  public interface ActionListener
  {
  }
}
